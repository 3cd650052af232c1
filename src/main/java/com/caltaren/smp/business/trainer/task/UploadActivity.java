/*
 * Lets a user collect the photos and videos a task asks for, upload each file to OSS, and then
 * submit the task. Tapping a list item opens a bottom popup whose options depend on the task type.
 * The options are camera capture, the device gallery, or a separate album screen. Each result
 * comes back through onActivityResult, where it is compressed if needed and uploaded through the
 * shared OSSMgrs instance. On each upload success, this activity, as the listener, appends to
 * mData and ObjectKeys. The confirm button sends ObjectKeys to the server only once mData holds at
 * least taskFileCount entries.
 */
package com.caltaren.smp.business.trainer.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.trainer.usecase.UploadTaskCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgrs;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.complaints.VideoAlbumActivity;
import com.caltaren.smp.utils.BitmapUtils;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.VideoCompressUtils;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务照片/视频上传
 */
public class UploadActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    /**
     * List showing the collected files; it gets a vertical LinearLayoutManager and the
     * CameraAdapter.
     */
    private RecyclerView mList;
    private TextView    mConfirm;
    /**
     * Shared with CameraAdapter as its data list, so appending here and calling
     * notifyDataSetChanged is how the list refreshes; its size is also the count checked on
     * submit.
     */
    private List<String>    mData = new ArrayList<>();
    private CameraAdapter   mAdapter;
    private TextView         mShootVideo;    //拍视频
    private TextView         mPhotograph;    //拍照
    private LinearLayout     mVideoLayout;
    private LinearLayout     mPhotoLayout;
    /**
     * Recreated on every item click by initBottomWindow, so each dismiss call acts on the most
     * recently shown popup.
     */
    private PopupWindow mWindow;
    private Uri photoUri;
    private RelativeLayout mLayout;
    private TextView mSmartCamera;          //选取智能相机
    private TextView mPhoneCamera;          //选择本地相册
    private TextView mCanle;                //取消
    /**
     * Name of the file a camera capture writes to; the results for request codes 1 and 2 rebuild
     * the path from it, so it must survive until the result arrives.
     */
    private String mFileName;
    private List<String> mCameraList = new ArrayList<>();
    private Uri mFileUri;
    private int currentposition;
    private Map<Integer, Bitmap> mPic = new HashMap<>();
    /**
     * Grows alongside mData in both the upload-success callback and the album result, so each
     * displayed item has a matching entry for submission.
     */
    private List<String> ObjectKeys = new ArrayList<>();//通过集合把objectKey传给后台

    //任务类型：0 照片  1 视频  2 照片和视频
    private int taskType = 10;
    /**
     * The task extras below are read once in initComponent; taskType therefore replaces its
     * initial value before any popup is shown.
     */
    private String taskId;

    //需要提交的图片或视频数
    private int taskFileCount;

    private int taskTime;
    private String storeId;

    /**
     * 底部弹窗的初始化
     *
     */
    private void initBottomWindow() {
        // Builds a fresh popup as wide as the root layout, anchors it at the bottom, and then
        // hides options by task type. Type 0 hides the video row and type 1 hides the photo row.
        // Type 2, or any other value, keeps both rows.
        float scale = getResources().getDisplayMetrics().density;
        View view = LayoutInflater.from(this).inflate(R.layout.lose_score_bottom, null);
        mWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setContentView(view);
        mShootVideo = (TextView) view.findViewById(R.id.tv_shoot_video);        //视频录制
        mShootVideo.setOnClickListener(this);
        mVideoLayout = (LinearLayout) view.findViewById(R.id.video1);

        mPhotoLayout = (LinearLayout) view.findViewById(R.id.photo1);
        mPhotograph = (TextView) view.findViewById(R.id.tv_photograph);         //拍照片
        mPhotograph.setOnClickListener(this);
        mSmartCamera = (TextView)view.findViewById(R.id.tv_smart_camera);
        mSmartCamera.setOnClickListener(this);
        mPhoneCamera = (TextView)view.findViewById(R.id.tv_phone_camera);
        mPhoneCamera.setOnClickListener(this);
        mCanle = (TextView)view.findViewById(R.id.tv_canle);
        mCanle.setOnClickListener(this);
        mWindow.setWidth(mLayout.getWidth());
        mWindow.setBackgroundDrawable(new ColorDrawable(0));// 设置popupView的背景
        mWindow.setOutsideTouchable(true);// 设置popupView外部可点击
        mWindow.setFocusable(true);// 让popupview获取焦点,
        mWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
        switch (taskType) {
            case 0:
                mShootVideo.setVisibility(View.GONE);
                mVideoLayout.setVisibility(View.GONE);

                break;
            case 1:
                // Case 1 is the last branch, so the missing break ends the switch the same way a
                // break would.
                mPhotograph.setVisibility(View.GONE);
                mPhotoLayout.setVisibility(View.GONE);

        }
    }

    /**
     * 相册RecyclerView的初始化及适配器的创建
     */
    private void initRecyclerView() {

        // setTensorNumber passes the required file count to the adapter, so this must run after
        // initComponent has parsed taskFileCount.
        mAdapter = new CameraAdapter(mData);
        mAdapter.setItemClickListener(this);
        mAdapter.setTensorNumber(taskFileCount);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);

    }

    /**
     * 点击相机RecyclerView里的图片
     *
     * @param view
     * @param position
     */
    @Override
    public void OnItemClick(View view, int position) {
        // Any item position opens the same popup; the position is not used.
        initBottomWindow();
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_upload);
        // The task extras must all be present. taskFileCount, taskType and taskTime must be
        // numeric strings, since Integer.parseInt throws on null or non-numeric text.
        taskId = (String) getIntent().getExtras().get("taskId");         //任务ID
        taskFileCount = Integer.parseInt((String)getIntent().getExtras().get("taskFileCount"));
        taskType = Integer.parseInt((String)getIntent().getExtras().get("taskType"));         //0 照片  1 视频  2 照片和视频
        taskTime = Integer.parseInt((String)getIntent().getExtras().get("taskTime"));        //需要拍摄的视频的时长
        storeId = (String) getIntent().getExtras().get("storeId");           //门店ID
        mList = (RecyclerView)findViewById(R.id.rv_task_photo);             //相册
        mConfirm = (TextView)findViewById(R.id.tv_task_photo_confirm);
        mConfirm.setOnClickListener(this);
        mLayout= (RelativeLayout)findViewById(R.id.rl_margin);
        // Registers this activity as the upload callback on the singleton manager; onDestroy
        // clears it again.
        OSSMgrs.getInstance().setListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Runs after initComponent, which has already set up mList and taskFileCount.
        initRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick result. If data or its Uri is null, the caught NullPointerException leaves
        // path null and nothing happens.
        if(requestCode == 5) {
            String path = null;
            try {
                path = data.getData().toString();

            }catch (NullPointerException no) {
                no.printStackTrace();
            }
            if (!IsEmpty.object(path)) {
                // The content Uri is resolved to a file path, and its name decides the branch. A
                // name ending in g or G, such as a.jpg or b.png, is treated as an image. Anything
                // else, such as c.mp4, is treated as a video.
                path = BitmapUtils.getDataColumn(this, data.getData(), null, null);
                mFileName = new File(path).getName();
                if(!mFileName.endsWith("g")&&!mFileName.endsWith("G")) {
                    // Video files are passed to the compressor with the same OSS folder used for
                    // image uploads.
                    VideoCompressUtils.getmInstance().taskvideoCompress(path,"forensics/");
                }else {
                    String compressedPath = ConstantMgr.FILE_PATH + File.separator + mFileName;
                    // The image is compressed into the app's file directory under the same name,
                    // and that copy is uploaded rather than the gallery original.
                    BitmapUtils.compressBitmap(path,compressedPath);
                    OSSMgrs.getInstance().upload(mFileName,compressedPath,"forensics/");
                }
                if (null != mWindow) {
                    mWindow.dismiss();
                }
            }

        }
        // Photo capture result, with or without a result Intent. It
        // compresses and uploads FILE_PATH/mFileName, so it relies on mFileName still holding the
        // name from the last capture started here.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            //压缩本地文件
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH+File.separator+mFileName,ConstantMgr.FILE_PATH+File.separator+mFileName);
            OSSMgrs.getInstance().upload(mFileName,ConstantMgr.FILE_PATH+File.separator+mFileName,"forensics/");

        }
        if (requestCode == 1 && resultCode == RESULT_OK){  //拍摄视频
            // Uses the path the capture intent was told to write to via EXTRA_OUTPUT, since the
            // camera app's result intent is not read here.
            VideoCompressUtils.getmInstance().taskvideoCompress(ConstantMgr.FILE_PATH+File.separator+mFileName,"forensics/");

        }

        // Only the first entry of the returned selection is uploaded.
        if(resultCode == RESULT_OK && requestCode==233 && data!=null){      //上传选中的照片到OSS

            ArrayList<String> selectedPhotoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            File imageFile=new File(selectedPhotoPaths.get(0));
            OSSMgrs.getInstance().upload(imageFile.getName(), selectedPhotoPaths.get(0),"forensics/");
            if (null != mWindow) {
                mWindow.dismiss();
            }
        }

        // Matched on resultCode alone, so any screen returning 88, such as the album screen
        // started with request code 0, lands here. Its entries are added directly to both lists
        // without an OSS upload.
        switch (resultCode) {
            case 88:    //返回的图片列表
                mCameraList = (ArrayList)data.getExtras().get("imageList");
                for (int i = 0; i < mCameraList.size(); i++) {
                    mData.add(mCameraList.get(i).toString());
                    String objectKey = "http://file.example/" + mCameraList.get(i).toString();
                    ObjectKeys.add(objectKey);
                }
                mAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * 点击监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_task_photo_confirm:        //提交
                // Example: with taskFileCount 3 and two items in mData, the toast reports 1 file
                // still missing and submission stops.
                if(mData.size() < taskFileCount) {
                    CustomToast.showToast(this,"尚有" + (taskFileCount - mData.size()) + "张图片或视频未拍摄");
                    return;
                }

                // Converts the collected keys to the array form the use case expects; the string
                // resource and the current timestamp are sent alongside the task and store IDs.
                String[] results = new String[ObjectKeys.size()];
                results = ObjectKeys.toArray(results);

                final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this, getString(R.string.submit_mission));
                dialog.show();
                new UploadTaskCase(taskId, storeId, getString(R.string.one), DateUtils.createDate(System.currentTimeMillis()), results).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        DialogUtil.showError(dialog, getString(R.string.mission_failed));
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        // The activity finishes right after showing success; on failure it stays
                        // open so the user can retry.
                        DialogUtil.showSuccess(dialog, getString(R.string.mission_success));
                        finish();
                    }
                });


                break;
            case R.id.tv_shoot_video:                  //拍摄视频
                // Each capture helper also dismisses the popup, so the extra dismiss here is on an
                // already closed window.
                mShootVideo();
                mWindow.dismiss();
                break;
            case R.id.tv_photograph:                   //拍摄照片
                mPhotograph();
                mWindow.dismiss();
                break;
            case R.id.tv_smart_camera:                 //选取智能相机
                Intent intent = new Intent(this, VideoAlbumActivity.class);
                intent.putExtra("taskType",String.valueOf(taskType));
                // Passes the number of files still needed, for example 3 required minus 1
                // collected gives 2.
                intent.putExtra("mPhotoCount", taskFileCount - mData.size());
                startActivityForResult(intent, 0);
                mWindow.dismiss();
                break;
            case R.id.tv_phone_camera:                  //选择本地相册
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                // setAction replaces ACTION_GET_CONTENT, so the picker actually launches with
                // ACTION_PICK and the MIME type chosen below. For type 2, EXTRA_MIME_TYPES narrows
                // the wildcard type to images and videos. For any other type, no MIME type is set.
                photoPickerIntent.setAction(Intent.ACTION_PICK);
                switch (taskType) {
                    case 0:
                        photoPickerIntent.setType("image/*");
                        break;
                    case 1:
                        photoPickerIntent.setType("video/*");
                        break;
                    case 2:
                        photoPickerIntent.setType("*/*");
                        photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                        break;
                }
                startActivityForResult(photoPickerIntent, 5);
                mWindow.dismiss();
                break;
            case R.id.tv_canle:                         //取消选择
                mWindow.dismiss();
                break;
        }
    }

    //拍摄视频
    private void mShootVideo() {
        mWindow.dismiss();

        // The file name is made from the user's pkId plus a time string, so captures by the same
        // user get distinct names as long as the time string differs.
        mFileName = SmartKittyApp.getInstance().getUserInfo().getPkId() + DateUtils.createTimeStr() + ".mp4";
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        // The output Uri comes from CommonsUtils so the camera app can write into the app's file
        // directory. The result handler for code 1 reads the same path.
        mFileUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(intent, 1);
    }

    //拍摄照片
    private void mPhotograph() {
        mWindow.dismiss();
        mFileName = SmartKittyApp.getInstance().getUserInfo().getPkId() + DateUtils.createTimeStr() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFileUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        // Request code 2 is matched in onActivityResult, which compresses the file in place before
        // uploading it.
        startActivityForResult(intent, 2);
    }

    /**
     * 上传OSS成功的回调
     * @param request
     * @param result
     */
    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // The OSS callback may arrive off the main thread, so both list changes and the adapter
        // refresh are posted to the UI thread.
        runOnUiThread(() -> {
            // The submitted key gets a prefix, while mData gets the URL the manager builds for
            // display. The two lists therefore hold different strings for the same upload.
            String objectKey = "http://cms.example/" + request.getObjectKey();
            ObjectKeys.add(objectKey);
            mData.add(OSSMgrs.getInstance().getUrl(request.getObjectKey()));
            mAdapter.notifyDataSetChanged();
            CustomToast.showToast(this, "提交成功!");
        });
    }

    /**
     * 上传OSS失败的回调
     * @param request
     * @param clientException
     * @param serviceException
     */
    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // Only a toast is shown; neither list changes, so the user must capture or pick the file
        // again.
        runOnUiThread(() -> CustomToast.showToast(this, "文件上传失败!"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be recreated while the camera app is in front; without saving the name,
        // results 1 and 2 would build a path from null.
        outState.putString("mFileName", mFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFileName = savedInstanceState.getString("mFileName");
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton's listener before teardown, so a late upload callback does not
        // reach this destroyed activity.
        OSSMgrs.getInstance().setListener(null);
        super.onDestroy();
    }
}
