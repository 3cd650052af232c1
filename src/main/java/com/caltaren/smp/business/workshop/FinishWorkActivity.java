/*
 * Records a completion video, uploads it to object storage and then reports the work item as
 * finished. loadData reads clickTime and preCheckId from the launching intent. Tapping the photo
 * starts a camera capture into a timestamped file, or plays the uploaded video once an upload has
 * succeeded. onActivityResult compresses the recording and hands it to upLoad, whose success
 * callback stores ObjectKey and sets flags to playback mode. The confirm button sends preCheckId,
 * ObjectKey, clickTime and the current time through FinishWorkCase, and closes with RESULT_FINISH
 * on success.
 */
package com.caltaren.smp.business.workshop;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.workshop.usecase.FinishWorkCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.VideoCompressUtils;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;

public class FinishWorkActivity extends BaseActivity implements View.OnClickListener {
  private FrameLayout mFrameLayout;
  private ImageView mImageView;
  /**
   * Storage key of the uploaded video; it stays null until an upload succeeds and is passed as it
   * is to FinishWorkCase.
   */
  private String ObjectKey;
  private int flags = 0;//0表示录制，1表示播放
  private String preCheckId;
  private String clickTime;
  /**
   * Name of the file the camera writes. It is kept in the saved state because onActivityResult
   * needs it to find the recording if the activity is recreated while the capture app is in front.
   */
  private String fileName;
  private TextView mButton;

  @Override protected void initComponent() {

  }

  @Override protected void loadData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_finish_work);
    // Both extras are read without checks, so the activity must be started with an extras bundle.
    clickTime = (String) getIntent().getExtras().get("clickTime");
    preCheckId = (String) getIntent().getExtras().get("preCheckId");

    mFrameLayout = (FrameLayout) findViewById(R.id.fl_add_videos);
    mImageView = (ImageView) findViewById(R.id.iv_photo);
    mImageView.setOnClickListener(this);

    mButton = (TextView) findViewById(R.id.tv_finish_work_confirm);
    mButton.setOnClickListener(this);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("fileName", fileName);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    fileName = savedInstanceState.getString("fileName");
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK && data != null) {

      // Only a successful capture that returns a result intent goes on to compression and upload;
      // a cancelled capture leaves flags at 0, so the next tap records again.
      VideoCompressUtils.getmInstance()
          .videoCompress(ConstantMgr.FILE_PATH + File.separator + fileName,
              "smartcat-app/precheck/");

      upLoad(fileName);
    }
  }

  private void finishWork() {
    FinishWorkCase mCase = new FinishWorkCase(preCheckId, ObjectKey, clickTime,
        DateUtils.createDate(System.currentTimeMillis()));
    mCase.execute(new ParseSubscriber<Object>() {
      @Override public void onFailure(Throwable e) {
        CustomToast.showToast(FinishWorkActivity.this, "完工失败" + e.getMessage());
      }

      @Override public void onSuccess(Object result) {
        // The result is set and the activity closed on the UI thread, so the caller can react to
        // RESULT_FINISH in its own onActivityResult.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            FinishWorkActivity.this.setResult(ConstantMgr.RESULT_FINISH);
            FinishWorkActivity.this.finish();
          }
        });
      }
    });
  }

  private void upLoad(String filename) {
    final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
    dialog.show();
    // The listener is set on the shared OSSMgr before the upload starts, so this request's
    // callbacks drive this dialog. Both callbacks switch to the UI thread because they touch views
    // and fields.
    OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientExcepion,
          ServiceException serviceException) {
        runOnUiThread(() -> {
          // Resetting flags keeps the next tap on the photo in record mode, so the user can
          // capture again.
          flags = 0;
          DialogUtil.showError(dialog, "文件上传失败！");
        });
      }

      @Override public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        runOnUiThread(() -> {
          DialogUtil.showSuccess(dialog, "文件上传成功！");
          flags = 1;
          ObjectKey = request.getObjectKey();
          // The thumbnail is loaded from the uploaded object's URL, and the player overlay marks
          // the view as playable.
          ImageLoadUtil.loadFromUrl(FinishWorkActivity.this, OSSMgr.getInstance().getUrl(ObjectKey), mImageView);
          mFrameLayout.setBackground(null);
          mFrameLayout.setForeground(
              FinishWorkActivity.this.getResources().getDrawable(R.drawable.layer_list_player));
        });
      }
    });
    OSSMgr.getInstance().upload(filename,
        ConstantMgr.FILE_PATH + File.separator + filename, "smartcat-app/action/");
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_photo:
        if (flags == 0) {
          fileName = DateUtils.createTimeStr() + ".mp4";
          Intent intent = new Intent();
          intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
          intent.putExtra(MediaStore.EXTRA_OUTPUT,
              CommonsUtils.getFileUri(getApplicationContext(),
                  ConstantMgr.FILE_PATH + File.separator + fileName));

          startActivityForResult(intent, 1);
        } else {
          // With flags at 1, a tap streams the uploaded video from its storage URL instead of
          // recording.
          CommonsUtils.playVideo(this, OSSMgr.getInstance().getUrl(ObjectKey));
        }
        break;
      case R.id.tv_finish_work_confirm:
        finishWork();
        break;
    }
  }
}
