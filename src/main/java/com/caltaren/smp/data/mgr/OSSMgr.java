/*
 * Uploads files to an OSS bucket and signs download URLs through one lazily created singleton that
 * wraps a single OSSClient. init has to run before getUrl or upload, since both use the client it
 * creates. Later init calls keep the first client and ignore any new endpoint or credentials. Each
 * upload builds an object key from the caller's folder prefix, a media folder picked by file
 * suffix, a per-user year and month folder, and the file name. It then starts an asynchronous put
 * whose outcome goes to the listener set by setListener.
 */
package com.caltaren.smp.data.mgr;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;

import java.util.Calendar;

//oss相关
public class OSSMgr {
    public static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    public static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    public static final String bucketName = "com-caltaren-smartcat";//bucket
    //不同路径
    public static final String OVERLOOK = "smartcat-app/overlook/";//巡检文件
    public static final String PRECHECK = "smartcat-app/precheck/";//预检文件
    public static final String USRE = "smartcat-app/user/";//个人
    public static final String ANTITHEIF = "smartcat-app/antitheif/";//防盗
    public static final String LIVE = "smartcat-app/live/";//直播
    public static final String ACTION = "smartcat-app/action/";//申批文件
    public static final String TASK = "smartcat-app/task/";//任务调度文件
    public static final String OUTLOOK = "smartcat-app/outWork/";//外勤
    private OSSClient oss;
    /**
     * Only one listener is held. Each setListener replaces the previous one.
     */
    private OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener;//回调
    /**
     * Holds the handle of the most recent upload only. Starting another upload overwrites it.
     */
    OSSAsyncTask task;

    /**
     * Picks the media folder from the name's suffix. "clip.mp4" gives video/, "a.wav" gives
     * radio/, and every other name, image or not, falls through to pic/. endsWith is
     * case-sensitive, so "A.MP4" also lands in pic/.
     */
    private String getThird(String requestCode) {
        if (requestCode.endsWith("mp4")) {
            return "video/";
        }
        if (requestCode.endsWith("wav")) {
            return "radio/";
        }
        if (requestCode.endsWith("jpg")) {
            return "pic/";
        } else if (requestCode.endsWith("jpeg")) {
            return "pic/";
        } else if (requestCode.endsWith("png")) {
            return "pic/";
        } else if (requestCode.endsWith("gif")) {
            return "pic/";
        } else {
            return "pic/";
        }
    }

    /**
     * Builds android/<pkId>/<year>/<month>/ for the current user. Calendar.MONTH counts from 0,
     * hence the +1, and months below 10 get a leading zero, so month 3 of year Y gives .../Y/03/.
     * It relies on SmartKittyApp having user info loaded.
     */
    private String getFour() {
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;//月
        String monthString = "";
        if (month < 10) {
            monthString = "0" + month;
        } else {
            monthString = "" + month;
        }
        return "android/" + SmartKittyApp.getInstance().getUserInfo().getPkId() + "/" + Calendar.getInstance().get(Calendar.YEAR) + "/" + monthString + "/";
    }

    private OSSMgr() {
    }

    /**
     * Holder idiom: the instance is created when OssInstance is first touched by getInstance, and
     * class loading makes that creation happen once across threads.
     */
    private static class OssInstance {
        private static final OSSMgr instance = new OSSMgr();
    }

    public static OSSMgr getInstance() {
        return OssInstance.instance;
    }

    public void setListener(OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        this.listener = listener;
    }

    /**
     * 获取Oss图片的URL
     *
     * @param objectName
     * @return
     */
    public String getUrl(String objectName) {
        // Stays null when signing throws a ClientException, so callers must handle a null URL.
        String url = null;
        try {
            // 设定URL过期时间为64800秒（18 小时）。
            url = oss.presignConstrainedObjectURL(bucketName, objectName, 18 * 3600);
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return url;
    }

    public OSSMgr init(Context context, String endPoint, String key, String secret) {
        // Guards against rebuilding the client, so only the first successful init decides the
        // endpoint and credentials.
        if (oss == null) {
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(key, secret);
            ClientConfiguration conf = new ClientConfiguration();
            // The SDK retries a failed request up to five more times before reporting failure.
            conf.setMaxErrorRetry(5);
            // For an IP endpoint the SDK sends ipWithHeader as the Host header ("bucket.host:port").
            conf.setIpWithHeader(bucketName + "." + Uri.parse(endPoint).getAuthority());
            oss = new OSSClient(context, endPoint, credentialProvider, conf);
        }
        // Returns the singleton so that init can be chained straight into upload or getUrl.
        return OssInstance.instance;
    }

    public void upload(String requestCode, String path, String backUp) {
        // With backUp "smartcat-app/precheck/" and requestCode "x.jpg", the key becomes
        // smartcat-app/precheck/pic/android/<pkId>/<year>/<MM>/x.jpg. path is the local file that
        // is sent.
        PutObjectRequest task1 = new PutObjectRequest(bucketName, backUp + getThird(requestCode) + getFour() + requestCode, path);
        task = oss.asyncPutObject(task1, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The listener field is read when the callback fires, not when the upload starts,
                // so the listener set at completion time is the one notified. A null listener is
                // skipped.
                if (!IsEmpty.object(listener)) listener.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The listener is told first. The local stack trace and the service error details
                // are then logged whatever the listener did.
                if (!IsEmpty.object(listener)) listener.onFailure(request, clientExcepion, serviceException);
                if (clientExcepion != null) {
                    // 请求异常
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.d("ErrorCode" + serviceException.getErrorCode());
                    LogUtil.d("RequestId" + serviceException.getRequestId());
                    LogUtil.d("HostId" + serviceException.getHostId());
                    LogUtil.d("RawMessage" + serviceException.getRawMessage());
                }
            }

        });
    }
}
