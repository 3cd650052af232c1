/*
 * Lets the user attach a typed note, or one captured photo or video, to an event detail and hands
 * them back to the calling screen as an Activity result. Tapping the image slot opens a popup that
 * offers photo or video capture. The capture app writes to a timestamped file under
 * ConstantMgr.FILE_PATH, and onActivityResult uploads that file through the shared OSSMgr
 * singleton. On success the returned object key is kept in mUrl, a thumbnail is shown, and flag
 * switches later taps from capture to preview. The confirm button returns the key and the text,
 * each as an empty string when absent, and finishes.
 */
package com.caltaren.smp.event.eventdetails.addeventdetails;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.utils.BitmapUtils;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.FileUtil;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddEventDetailsActivity extends BaseActivity  implements View.OnClickListener{
    /**
     * Name of the file the current capture writes to. It links the capture Intent, the result
     * handler, the upload and the saved instance state.
     */
    private String fileName;
    Uri photoUri;
    private EditText mEditText;
    private FrameLayout mFrameLayout;
    private ImageView mImageView;
    private Button mButton;
    private String mUrl;
    /**
     * Last character of the uploaded key. "g" marks an image (for example "a.jpg" gives "g" while
     * "a.mp4" gives "4"), and any other value is treated as video.
     */
    private String mLast;//不是图片视频的标识
    /**
     * 0 while nothing has uploaded or after a failure, so a tap on the image starts a capture; 1
     * after a success, so a tap shows or plays the upload.
     */
    private int flag = 0;//是否上传的标识
    private PopupWindow mPopWindow;
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture file name across recreation. The activity may be destroyed while the
        // camera app is in front, and onActivityResult needs the name to find the file.
        outState.putString("fileName", fileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileName = savedInstanceState.getString("fileName");
    }
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_event_details);
        mEditText = (EditText) findViewById(R.id.et_reply);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_addeventails);
        mImageView = (ImageView) findViewById(R.id.iv_photo);
        mImageView.setOnClickListener(this);
        mButton = (Button) findViewById(R.id.add_eventdetails_yes);
        mButton.setOnClickListener(this);
        mEditText.setFilters(new InputFilter[]{emojiFilter});//禁止EditText输入表情符号
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the photo capture and 1 the video capture. A photo is uploaded whether or
        // not a data Intent comes back, and a video only when one does. In both cases the uploaded
        // file is the one at fileName, written through EXTRA_OUTPUT.
        if (requestCode == 0 && resultCode == RESULT_OK ) {
            // Source and destination are the same path, so the captured photo is replaced by its
            // compressed version before it is uploaded.
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator +fileName,ConstantMgr.FILE_PATH + File.separator +fileName);//拍照图片压缩
            upLoad(fileName);
        }else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null){
                upLoad(fileName);
            }
        }
    }

    @Override
    public void onClick(View v) {//点击回传
        switch (v.getId()){
            case R.id.add_eventdetails_yes:
                String mEditStr = String.valueOf(mEditText.getText());
                Intent intent = new Intent();
                // When both are empty the result still carries both extras as empty strings, with
                // the same result code as the filled case, so the caller can tell the cases apart
                // only by the values.
                if (IsEmpty.string(mUrl) && IsEmpty.string(mEditStr)){
                    intent.putExtra("mUrl", "");
                    intent.putExtra("mEditText", "");
                    setResult(ConstantMgr.RESULT_ADD_EVENTDETAILS, intent);
                    LogUtil.e("RESULT_CANCELED");
                }else{
                    if (IsEmpty.string(mUrl)){
                        intent.putExtra("mUrl","");
                        LogUtil.e("没拍照的时候");
                    }else{
                        intent.putExtra("mUrl",mUrl);
                        LogUtil.e("拍照的时候");
                    }
                    if (IsEmpty.string(mEditStr)){
                        intent.putExtra("mEditText", "");
                        LogUtil.e("没输入的时候");
                    }else{
                        LogUtil.e("输入的时候");
                        intent.putExtra("mEditText", mEditStr);
                    }
                    setResult(ConstantMgr.RESULT_ADD_EVENTDETAILS, intent);
                }
                finish();
                break;
            case R.id. iv_photo:
                if (flag == 0) {
                    showWindow();
                } else {
                    // flag becomes 1 only in showUploadSuccess, right next to where mLast is set,
                    // so mLast is non-null here.
                    if (mLast.equals("g")) {
                        Intent intent1 = new Intent(this, EventPhotoActivity.class);//大图显示
                        intent1.putExtra("file", OSSMgr.getInstance().getUrl(mUrl));
                        startActivity(intent1);
                    } else {
                        CommonsUtils.playVideo(this, OSSMgr.getInstance().getUrl(mUrl));//播放视频
                    }
                }
                break;
                case R.id. tv_photos:
                mPopWindow.dismiss();//拍照方法
                // Each capture gets a new timestamped name, so a retake does not overwrite the
                // previous file. The same name is passed to the upload afterwards.
                fileName = DateUtils.createTimeStr() + ".jpg";
                Intent imgUriIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes through this content Uri for the path, and the result handler
                // reads the file back from that same path.
                photoUri = FileUtil.getContentUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName);
                imgUriIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(imgUriIntent, 0);
                break;
            case R.id. tv_video:
                mPopWindow.dismiss();//录像方法
                fileName = DateUtils.createTimeStr() + ".mp4";
                Intent videoIntent = new Intent();
                videoIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                photoUri = FileUtil.getContentUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName);
                videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(videoIntent, 1);
                break;
            default:
                break;
        }

    }
    /**
     * Rejects the whole insertion when any character in it matches the pattern. Returning "" drops
     * the typed or pasted text and a toast is shown, while returning null keeps the input
     * unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);

            if (emojiMatcher.find()) {
                CustomToast.showToast(AddEventDetailsActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };
    private void showWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.video_photos_popuwindows, null);
        // A new popup is built on each call and stored in mPopWindow. The tv_photos and tv_video
        // cases dismiss it before they start a capture.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);// 使其聚集
        // A non-null background lets the focusable popup close on a touch outside it or on a back
        // press.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置各个控件的点击响应
        TextView mPhoto = (TextView) contentView.findViewById(R.id.tv_photos);
        TextView mVideo = (TextView) contentView.findViewById(R.id.tv_video);
        mPhoto.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        mPopWindow.showAtLocation(getWindow().getDecorView().getRootView(),
                Gravity.CENTER, 0, 0);// 显示PopupWindow
    }

    /**
     * Shows a progress dialog, registers the completion callback on the shared OSSMgr, and then
     * starts the upload. The callback has to be registered first so that the result reaches this
     * dialog. Both callbacks move to the UI thread before they touch views or the dialog.
     */
    private void upLoad(String filename){
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.show();

        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(() -> AddEventDetailsActivity.this.showUploadFailure(dialog));

            }

            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                runOnUiThread(() -> AddEventDetailsActivity.this.showUploadSuccess(dialog,request));
            }
        });

        OSSMgr.getInstance().upload(fileName, ConstantMgr.FILE_PATH + File.separator + fileName, "smartcat-app/action/");



    }
    void showUploadSuccess(final SweetAlertDialog dialog, final PutObjectRequest request) {
        DialogUtil.showSuccess(dialog, "文件上传成功！");
        flag = 1;
        // The object key is what is returned; preview and playback load its signed URL.
        mUrl = request.getObjectKey();
        //获取URL倒数第一个字符串
        mLast = mUrl.substring(mUrl.length()-1, mUrl.length());
        // Both branches load the signed URL into the thumbnail. A video also gets a play-icon
        // layer over the frame, and the image branch clears any such layer.
        if (mLast.equals("g")){//sdcard/1.jpg
            ImageLoadUtil.loadFromUrl(this, OSSMgr.getInstance().getUrl(mUrl), mImageView);
            mFrameLayout.setForeground(null);
        }else{
            ImageLoadUtil.loadFromUrl(this, OSSMgr.getInstance().getUrl(mUrl), mImageView);
            mFrameLayout.setForeground(getResources().getDrawable(R.drawable.layer_list_player));
        }
    }

    void showUploadFailure(final SweetAlertDialog dialog) {
        // Leaves the slot in capture mode, so the next tap offers photo or video again.
        flag = 0;
        DialogUtil.showError(dialog, "文件上传失败！");
    }
}
