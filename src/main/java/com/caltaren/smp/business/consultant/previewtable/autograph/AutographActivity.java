/*
 * Collects a vehicle pre-check filled in on earlier screens, lets the user sign on a drawing
 * canvas, and submits both to the server. initComponent reads the form from the launching intent
 * and places a DrawView in the layout. A tap on the next button saves the signature as a JPEG,
 * derives the option flags and type string in whether(), and calls lodaData. lodaData uploads the
 * file through OSSMgr and registers it with UpLoadFileCase, then submitPreviewTable sends
 * everything with SubmitCase behind a progress dialog. The result sets flags, which the dialog's
 * confirm handler reads to decide whether to close the screens.
 */
package com.caltaren.smp.business.consultant.previewtable.autograph;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.consultant.sign.DrawView;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.submit.usecase.SubmitCase;
import com.caltaren.smp.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.consultant.uploadfile.BFilesList;
import com.caltaren.smp.data.model.consultant.uploadfile.BFilesResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.BitmapUtils;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签字
 */

public class AutographActivity extends BaseActivity implements View.OnClickListener, SweetAlertDialog.OnSweetClickListener {
    //数据来源

    private String mCarMobile;      //车主电话
    private String mCarUserName;    //车主姓名
    private String mPlateNumber;    //车牌号
    private String mDate;           //上牌时间
    private String mKilometre;      //表显里程
    private String mSurface;        //外观完好
    private String mInward;         //内饰完好
    private String mSupply;         //补足电量
    private String mOwnerReplenish; //车主备忘
    private String mEstimateTime;   //预约时间
    private String mMotorcycle_type;//车辆品牌
    private String mShuttleTime;    //交车时间
    private String mSurfaceTime;    //外表问题次数
    private String mInwardTime;     //内表问题次数

    /**
     * Appended as "_N" to the mVioceUrl that submit sends; stays 0 when the "mA" extra is absent.
     */
    private int voiceUrlIndex;      //录音路径后缀
    /**
     * Appended as "_N" to mVioceFile at submit time; read from the "mA1" extra and stays 0 when
     * that extra is absent.
     */
    private int voiceFileIndex;

    private String mStoreId;        //店铺id
    private String mStrType;        //所选类型，逗号分隔

    private String currentTime;     //提交时间

    private String mMUri;           //签字地址路径

    private String mHandPreCheckId;//手动创建的预检单Id

    private String mMcustom;


    /**
     * initComponent replaces these three lists with the intent's lists: stringList feeds mStrType,
     * mStrList holds the option codes checked by whether(), and mData holds the photo paths joined
     * into vipUrls.
     */
    private List<String> stringList = new ArrayList<>();
    private List<String> mStrList = new ArrayList<>();
    private List<String> mData = new ArrayList<>();

    private String mVioceUrl;      //录音文件路径
    private String mVioceFile;      //录音文件路径

    private CustomBackToolbar mToolbar;
    private Button mNext;
    DrawView drawView;
    private LinearLayout mAutograph;

    private String vipUrls;        //照片路径

    /**
     * Each starts at "1"; whether() only ever sets them to "0", so a repeated tap keeps any
     * earlier "0".
     */
    private String hasVideo = "1";
    private String hasOld = "1";
    private String hasClear = "1";
    private String hasVip = "1";
    /**
     * 1 until SubmitCase succeeds, then 0; onClick(SweetAlertDialog) closes the screens only when
     * it is 0, and a failed submit puts it back to 1.
     */
    private int flags = 1;


    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_autograph);

        Intent intent = getIntent();
        mPlateNumber = intent.getStringExtra("mPlateNumber");
        mCarUserName = intent.getStringExtra("mCarUserName");
        mCarMobile = intent.getStringExtra("mCarMobile");
        mDate = intent.getStringExtra("mDate");
        mKilometre = intent.getStringExtra("mKilometre");
        mSurface = intent.getStringExtra("mSurface");
        mInward = intent.getStringExtra("mInward");
        mSupply = intent.getStringExtra("mSupply");
        stringList = intent.getStringArrayListExtra("stringList");
        mOwnerReplenish = intent.getStringExtra("mOwnerRemark");
        mEstimateTime = intent.getStringExtra("mTime");
        mMcustom = intent.getStringExtra("mMcustom");
        mStrList = intent.getStringArrayListExtra("mStrList");

        mData = intent.getStringArrayListExtra("mData");
        mVioceUrl = intent.getStringExtra("mVioceUrl");
        // The default passed is the field's current value, which is 0 on a new instance.
        voiceUrlIndex = intent.getIntExtra("mA", voiceUrlIndex);
        mVioceFile = intent.getStringExtra("mVioceFile");
        voiceFileIndex = intent.getIntExtra("mA1", voiceFileIndex);

        // String.valueOf turns a missing key into the text "null" rather than a null reference,
        // and that text goes into SubmitCase as is.
        currentTime = String.valueOf(intent.getExtras().get("currentTime"));

        mShuttleTime = String.valueOf(intent.getExtras().get("mShuttleTime"));

        mHandPreCheckId = intent.getStringExtra("mHandPreCheckId");

        mMotorcycle_type = intent.getStringExtra("mMotorcycle_type");
        mSurfaceTime = intent.getStringExtra("mSurfaceTime");
        mInwardTime = intent.getStringExtra("mInwardTime");

        mNext = (Button) findViewById(R.id.btn_autograph_next);
        mNext.setOnClickListener(this);

        mToolbar = (CustomBackToolbar) findViewById(R.id.cbt_autograph);
        // Clearing the canvas also empties mMUri, so a URL from an earlier upload is not kept
        // alongside a blank signature.
        mToolbar.getmRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.clear();
                mMUri = "";
            }
        });
        getWH();
        // Uses the first store in the app's store list, so at least one store must be loaded
        // before this screen opens.
        mStoreId = String.valueOf(SmartKittyApp.getInstance().getStoreList().get(0).getId());

    }

    /**
     * Must run after setContentView, because it looks up ll_autograph. getRealMetrics gives the
     * full display size including system bars, and the DrawView is built with that width and
     * height.
     */
    private void getWH() {
        //获取屏幕的宽和高
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getRealMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        mAutograph = (LinearLayout) findViewById(R.id.ll_autograph);
        drawView = new DrawView(this, width, height);
        mAutograph.addView(drawView);
    }

    /**
     * Uploads the signature file, registers it with the server, then submits the pre-check with
     * its URL. mMUri changes only after both steps succeed; on any failure nothing is submitted and
     * a toast says so.
     */
    private void lodaData(final String dataName) {
        // The listener replaces whatever is set on the shared OSSMgr instance, so it has to be set
        // before upload is called. Both callbacks use runOnUiThread before showing toasts or
        // starting the next request.
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.showToast(AutographActivity.this, "文件上传失败！");
                    }
                });
            }

            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server records the object key of the finished OSS put, not the local
                        // path.
                        new UpLoadFileCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), "7", null, "0", "0", request.getObjectKey()).execute(new ParseSubscriber<BFilesResult>() {
                            @Override
                            public void onFailure(Throwable e) {
                                CustomToast.showToast(AutographActivity.this, "文件上传失败！");
                            }

                            @Override
                            public void onSuccess(BFilesResult result) {
                                List<BFilesList> list = new ArrayList<BFilesList>();
                                list.addAll(result.getFileInfo());
                                // Only the first returned file's URL is kept, so this step needs
                                // at least one entry in fileInfo.
                                mMUri = list.get(0).getUrl();
                                submitPreviewTable();
                            }
                        });
                    }
                });
            }
        });
        // The local path has to match the one onClick wrote to, FILE_PATH plus separator plus
        // dataName; the object goes under the "smartcat-app/precheck/" prefix.
        OSSMgr.getInstance().upload(dataName, ConstantMgr.FILE_PATH + File.separator + dataName, "smartcat-app/precheck/");
    }

    /**
     * 上传预览单
     *
     */
    private void submitPreviewTable() {
        // Rebuilt from scratch on each call. For example, mData ["a.jpg","b.jpg"] first gives
        // "a.jpg,b.jpg,", and the trailing comma is then cut to give "a.jpg,b.jpg"; an empty list
        // gives "".
        vipUrls = "";
        for (int j = 0; j < mData.size(); j++) {

            vipUrls = vipUrls + mData.get(j).toString();
            vipUrls = vipUrls + ",";
        }

        if (vipUrls.endsWith(",")) {
            vipUrls = vipUrls.substring(0, (vipUrls.length() - 1));//去除最后符号

        }


        //预览点检单生成时间
        Date did = new Date(System.currentTimeMillis());
        // Formatted with the device's default time zone. This is the moment of submission and is
        // sent separately from the currentTime extra.
        SimpleDateFormat dtdd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String preCheckTime = dtdd.format(did);

        //提交数据库进程提示
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(AutographActivity.this);
        // The confirm button of this dialog is routed to onClick(SweetAlertDialog) below.
        dialog.setConfirmClickListener(this);
        dialog.show();
        // The suffix goes on copies, so a retried submit sends "v_2" again, not "v_2_2".
        String vioceFile = mVioceFile;
        String vioceUrl = mVioceUrl;
        if (!IsEmpty.string(mVioceFile)) {
            vioceFile = mVioceFile + "_" + voiceFileIndex;
        }
        if (!IsEmpty.string(mVioceUrl)) {
            vioceUrl = mVioceUrl + "_" + voiceUrlIndex;
        }

        // mPlateNumber is upper-cased here, so the "mPlateNumber" extra must not be null.
        new SubmitCase(mPlateNumber.toUpperCase(), mCarUserName, mCarMobile, mMotorcycle_type, mShuttleTime, mSurface, mInward, mSupply, vioceFile, mOwnerReplenish, vioceUrl, mKilometre, mStrType,
                mEstimateTime, vipUrls, hasVideo, hasVip, hasOld, hasClear, mMUri, mStoreId, mDate, currentTime, preCheckTime, mHandPreCheckId).execute(new ParseSubscriber<Object>() {
            @Override
            public void onFailure(Throwable e) {
                flags = 1;
                DialogUtil.showError(dialog, "预检单生成失败！");
            }

            @Override
            public void onSuccess(Object object) {
                flags = 0;
                DialogUtil.showSuccess(dialog, "预检单生成成功！");
            }
        });

    }


    /**
     * 判断预览单选项
     */
    private void whether() {
        // Maps option codes to flags: "1" sets hasVideo, "2" hasOld, "3" hasClear and "4" hasVip
        // to "0". An empty mStrList leaves all four at "1".
        for (int i = 0; i < mStrList.size(); i++) {
            if (mStrList.contains("1")) {
                hasVideo = "0";
            }
            if (mStrList.contains("2")) {
                hasOld = "0";
            }
            if (mStrList.contains("3")) {
                hasClear = "0";
            }
            if (mStrList.contains("4")) {
                hasVip = "0";
            }
        }
        // Joins stringList with commas and then adds mMcustom when it is set. For example,
        // ["A","B"] with custom "C" gives "A,B,C".
        mStrType = "";
        for (int i = 0; i < stringList.size(); i++) {
            if ((mStrType) == "") {
                mStrType = stringList.get(i);
            } else
                mStrType = mStrType + "," + stringList.get(i);
        }
        if (!IsEmpty.string(mMcustom)) {
            mStrType = mStrType + "," + mMcustom;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * Handles the next button: snapshot the canvas, write it to disk, prepare the fields, then
     * start the upload chain.
     */
    @Override
    public void onClick(View v) {
        drawView.requestFocus();
        Bitmap paintBitmap = drawView.getPaintBitmap();

        // The file name is a time string plus ".jpg"; lodaData uses the same name for both the
        // local path and the OSS object name.
        String fileName = DateUtils.createTimeStr() + ".jpg";
        BitmapUtils.compressBitmap(paintBitmap, ConstantMgr.FILE_PATH + File.separator + fileName);

        // Must run before lodaData, because submitPreviewTable reads mStrType and the has* flags
        // once the upload chain finishes.
        whether();

        // The pre-check is submitted once the signature upload has succeeded (see lodaData).
        lodaData(fileName);

    }

    /**
     * On success it stores "sign" under the key "sign" and finishes this activity together with
     * the activities below it that share its affinity; on failure it only dismisses the dialog, so
     * the user can try again.
     */
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        if (flags == 0) {
            StorageMgr.set("sign", "sign");
            finishAffinity();

        }
    }
}
