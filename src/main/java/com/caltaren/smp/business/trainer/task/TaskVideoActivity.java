/*
 * Records a timed store-training task as live-room video and uploads the result. Tapping start
 * creates a room; once that succeeds, the view switches to the countdown, the timer starts,
 * recording begins under a generated file name and the task is marked started. Tapping stop chains
 * three asynchronous steps (stop recording, quit the room, upload), each begun only from the
 * previous step's success callback, and the upload outcome shows a toast and closes the screen.
 * The countdown only sets isOverTime, which picks the status string sent with the upload. Closing
 * while recording goes through a confirmation and an abort screen.
 */
package com.caltaren.smp.business.trainer.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.trainer.usecase.StartVideoTaskCase;
import com.caltaren.smp.data.interactors.trainer.usecase.UploadTaskCase;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.HintWindow;
import com.tencent.av.TIMAvManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRecordOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.dramerio.play.support.DateUtils;

import java.util.List;

public class TaskVideoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mDurationTv;
    private TextView mStop;
    private TextView mStart;
    private TextView mCountTime;
    private AVRootView rootView;
    /**
     * Task length in seconds, read from the "taskTime" extra; it sets both the countdown and the
     * duration label.
     */
    private int taskTime;
    private int taskId;
    /**
     * Multiplied by ten to form the room id that both createRoom and StartVideoTaskCase use.
     */
    private int taskStoreId;
    private String storeName;
    private String storeId;
    private ImageView mCamera;
    /**
     * Stays 0 until the first window focus and is then set to 1, so the hint window is shown once
     * per activity instance.
     */
    private int mWindowFlags;
    private HintWindow mHintWindow;
    private String strfileName;
    /**
     * Set only by the timer's onFinish; stop sends the zero string when true and the one string
     * otherwise.
     */
    private boolean isOverTime = false;
    /**
     * Single-element array holding the recording name; filled in startRecord and handed to the
     * upload, so it stays null until a room has been created.
     */
    private String[] fileName;
    /**
     * Set when room creation succeeds; decides whether close exits directly or asks for
     * confirmation first.
     */
    private boolean isStart=false;
    private CountDownTimer timer;

    private void initTimer() {
        // Counts down taskTime seconds in one-second ticks, e.g. 600 gives 600000 ms; the product
        // is computed in int before widening to long. It is started only after the room exists.
        timer = new CountDownTimer(taskTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                refreshText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last tick can come before zero, so onFinish forces the label to 00:00:00.
                refreshText(0);
                isOverTime = true;
            }
        };
    }

    private void initRootView() {
        rootView = (AVRootView) findViewById(R.id.av_trainer_video);
        // Registered before any room exists so the SDK has a view to render into once video
        // starts.
        ILVLiveManager.getInstance().setAvVideoView(rootView);
        rootView.setBackground(R.drawable.background);
        rootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                // Camera 0 is enabled once the sub views exist; the switch button toggles from
                // there.
                ILiveRoomManager.getInstance().enableCamera(0, true);
            }
        });
    }

    @Override
    protected void initComponent() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_task_video);
        // Each of these extras is cast to String and parsed as an int, so a missing or non-numeric
        // value throws here and the screen never opens.
        taskTime = Integer.parseInt((String) getIntent().getExtras().get("taskTime"));
        taskId = Integer.parseInt((String) getIntent().getExtras().get("taskId"));
        taskStoreId = Integer.parseInt((String) getIntent().getExtras().get("taskStoreId"));
        storeName = (String) getIntent().getExtras().get("storeName");
        storeId = (String) getIntent().getExtras().get("storeId");
        mDurationTv = (TextView) findViewById(R.id.tv_trainer_duration_time);
        mStop = (TextView) findViewById(R.id.tv_trainer_stop_live);
        mStart = (TextView) findViewById(R.id.tv_trainer_publisher_live);
        mCamera = (ImageView) findViewById(R.id.iv_trainer_change_camera);
        mCamera.setOnClickListener(this);
        mCountTime = (TextView) findViewById(R.id.chronometer_trainer_time);
        findViewById(R.id.iv_trainer_live_close).setOnClickListener(this);
        // Must run after taskTime is parsed, because the timer's length is fixed when it is
        // constructed.
        initTimer();
        initRootView();
        mHintWindow=new HintWindow(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mCamera.setOnClickListener(this);
        mStart.setOnClickListener(this);
        mStop.setOnClickListener(this);
        // Shows the planned length, e.g. a taskTime of 3725 appends 01:02:05.
        mDurationTv.setText(getString(R.string.task_time) + timeString(taskTime));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_trainer_publisher_live:
                createRoom();
                break;
            case R.id.tv_trainer_stop_live:
                // The stop button only becomes visible in changeView, so this runs only after a
                // room was created.
                stopRecord(isOverTime?getString(R.string.zero):getString(R.string.one));
                break;
            case R.id.iv_trainer_live_close:
                if(!isStart){
                    finish();
                }else {
                    // Confirming opens the abort screen for a result; onActivityResult then
                    // finishes this activity.
                    DialogUtil.confirm(this, "是否确认退出？", getString(R.string.confirm), getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent(TaskVideoActivity.this, AbortMssionActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    });
                }
                break;
            case R.id.iv_trainer_change_camera:
                // Subtracting the active id from one swaps between cameras 0 and 1.
                ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getActiveCameraId());
                break;
        }

    }

    private void createRoom() {
        ILVLiveRoomOption option = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId())
                .videoMode(0)  // 指定视频模式
                .autoFocus(true)   // 指定是否开启自动对焦
                .autoMic(true)   // 指定是否自动打开mic
                .authBits(-1L)
                .videoRecvMode(1); // 指定对端音视频的接收模式
        ILVLiveManager.getInstance().createRoom(taskStoreId * 10, option, new ILiveCallBack() {

            @Override
            public void onSuccess(Object data) {
                // startRecord must run here, because it sets fileName, which the later upload
                // reads.
                changeView();
                isStart=true;
                timer.start();
                startRecord();
                // The result of marking the task started is ignored either way. The API takes the
                // room's id, the one created above.
                new StartVideoTaskCase(taskStoreId * 10).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onFailure(Throwable error) {
                    }

                    @Override
                    public void onSuccess(Object respones) {
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Only logged: isStart stays false and the start button stays visible, so the user
                // can try again.
                LogUtil.d("TaskVideoActivity   createRoom  error" + errCode + errMsg);
            }
        });

    }

    private void changeView() {
        mStart.setVisibility(View.GONE);
        mCamera.setVisibility(View.GONE);
        mDurationTv.setVisibility(View.GONE);
        mCountTime.setVisibility(View.VISIBLE);
        mStop.setVisibility(View.VISIBLE);
    }


    /**
     * The over string is passed unchanged through exitRoom to push.
     */
    private void stopRecord(String over) {
        ILiveRoomManager.getInstance().stopRecordVideo(new ILiveCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                // Hops to the UI thread before quitting the room; the upload sends the name built
                // in startRecord rather than this list.
                runOnUiThread(()->exitAfterStop(over));
            }

            @Override
            public void onError(String s, int i, String s1) {
                // On failure the room stays open and the screen remains, so stop can be tapped
                // again.
                DialogUtil.showError(TaskVideoActivity.this, getString(R.string.mission_failed));
            }

            void exitAfterStop(String over){
                exitRoom(over);
            }
        });
    }

    private void push(String over, String[] fileName) {
        // Sends the task id as a string, storeId, the over flag, the current time formatted by
        // DateUtils and the recording names; success and failure both close the screen.
        new UploadTaskCase("" + taskId, storeId, over, DateUtils.createDate(System.currentTimeMillis()), fileName).execute(new ParseSubscriber<Object>() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                CustomToast.showToast(TaskVideoActivity.this, getString(R.string.mission_failed));
                finish();
            }

            @Override
            public void onSuccess(Object respones) {
                CustomToast.showToast(TaskVideoActivity.this, getString(R.string.mission_success));
                finish();
            }
        });
    }

    private void refreshText(long millisUntilFinished) {
        // Integer division truncates, e.g. 59999 ms shows as 59 seconds.
        int time = (int) (millisUntilFinished / 1000);
        if (mCountTime != null) {
            mCountTime.setText(timeString(time));
        }
    }

    private String timeString(int time) {

        // Worked example for 3725: hour 1, minutes 125 / 60 = 2, seconds 125 % 60 = 5, giving
        // 01:02:05.
        int hour = time / 3600;
        // Pads single digits with a leading zero; hours above 99 simply print more digits.
        String hours = hour > 9 ? "" + hour : "0" + hour;
        int min = (time % 3600) / 60;
        String mins = min > 9 ? "" + min : "0" + min;
        int second = (time % 3600) % 60;
        String seconds = second > 9 ? "" + second : "0" + second;
        return hours + ":" + mins + ":" + seconds;
    }

    private void exitRoom(String over) {
        // Only a successful quit triggers the upload, on the UI thread; on error it is only logged
        // and the screen stays open.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("TaskVideoActivity   quitRoom  onSuccess" + data);
                runOnUiThread(()->pushVideo(over));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.d("TaskVideoActivity   quitRoom  onError" + errCode + errMsg);
            }

            void pushVideo(String over){
                push(over,fileName);
            }
        });

    }

    private void startRecord() {
        ILiveRecordOption option = new ILiveRecordOption();
        // The name joins storeId, taskId and the current date from DateUtil, so it is fixed before
        // the SDK confirms that recording started.
        strfileName = "smartKitty_" +storeId+ "_" + taskId + "_" + DateUtil.createDate(System.currentTimeMillis());
        fileName = new String[]{strfileName};
        option.fileName(strfileName);
        option.classId(0);
        option.recordType(TIMAvManager.RecordType.VIDEO);
        ILiveRoomManager.getInstance().startRecordVideo(option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("TaskVideoActivity   startRecordVideo  onSuccess" + data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Failure is only logged; stop still goes on to upload this name.
                LogUtil.d("TaskVideoActivity   startRecordVideo  onError" + errCode + errMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whatever requestCode or resultCode the abort screen returns.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer may still be running if the screen is left mid-task.
        if (timer != null) {
            timer.cancel();
        }
        // Turns the camera off only when the SDK reports one active, -1 meaning none.
        if (-1 != ILiveRoomManager.getInstance().getActiveCameraId()) {
            ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getActiveCameraId(), false);
        }
        ILVLiveManager.getInstance().onDestory();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // One-shot guard, so later focus changes don't reshow the hint.
            if(mWindowFlags==0) {
                mWindowFlags = 1;
                mHintWindow.mWindow();
                mHintWindow.setVisibility();
            }
        }
    }
}
