/*
 * Runs the host side of a live video room: a full-screen camera preview, a start button that
 * creates the room, server-side recording, a running clock, a chat list and co-host (连麦) handling
 * through custom commands. Tapping start calls createRoom, whose success callback starts recording
 * and the one-second timer, sets isStart and, once StartLiveCase succeeds, checks Bluetooth.
 * Incoming messages reach onNewTextMsg and onNewCustomMsg through the MessageObservable
 * registration. Co-host state lives in applyList, onApplyList, mInt and mTureNumber, and
 * setImageViewNumber rebuilds the derived parts. Leaving a started room goes stopRecord, then
 * exitGroup, then exitRoom, then finish.
 */
package com.caltaren.smp.video.live.publisher;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.video.usecase.StartLiveCase;
import com.caltaren.smp.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smp.data.interactors.video.usecase.UpdateViewerCountCase;
import com.caltaren.smp.data.interactors.video.usecase.ViewerListCase;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.video.BIList;
import com.caltaren.smp.data.model.video.BViewer;
import com.caltaren.smp.data.model.video.BViewerListResult;
import com.caltaren.smp.data.model.video.apply.BApply;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.ilivesdk.MessageObservable;
import com.caltaren.smp.ilivesdk.SendTextDialog;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.utils.SoftKeyBoardListener;
import com.caltaren.smp.video.live.ble.BlePopupWindow;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.HintWindow;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.av.TIMAvManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRecordOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 直播活动
 */
public class LiveVideoActivity extends BaseActivity implements View.OnClickListener,
        ILVLiveConfig.ILVLiveMsgListener, ItemClickDataListener<BApply> {
    private TextView mStart; // 开启直播

    private ImageView mCameraChange;
    private ToggleButton mImageButton;
    private ToggleButton mBleButton;

    private TextView mDuration; // 设置直播时长
    private TextView mName; // 设置房主名字
    private TextView chronometer; // 设置计时器

    private LinearLayoutManager layoutManager; // 布局管理器
    private LiveMessageAdapter mMessageAdapter; // 消息适配器
    private RecyclerView mMessageList; // 消息列表
    private ImageView mMic; // 开启关闭连麦
    private TextView mNumber;
    private SendTextDialog<LiveVideoActivity> mInputMsgDialog;

    private LinearLayout mTimeLl; // 时间
    private LinearLayout mThree; // 包括 name number
    private View mLine; // 消息列表分割线
    private LinearLayout mBottomLayout; // 底部视图

    /**
     * Planned length from the "duration" extra, shown through duration2time, which reads it as
     * seconds.
     */
    private int duration;
    /**
     * Elapsed seconds of the live session. It starts at 0 and the runnable adds one per tick.
     */
    private int second; // 计时器

    /**
     * The same list object backs LiveMessageAdapter, so appending here and notifying is enough to
     * show a message.
     */
    private List<String> mMessageData = new ArrayList<>(); // 消息集合
    /**
     * Every co-host applicant. Its active flag marks acceptance and is the source that
     * setImageViewNumber recounts from. initPopupWindow replaces this field with a new
     * deduplicated list.
     */
    private List<BApply> applyList = new ArrayList<>(); // 申请连麦集合
    private PopupWindow mApplyPopup; // 连麦弹出框

    /**
     * Ids of active applicants. setImageViewNumber rebuilds it, and the floating buttons remove
     * single ids from it.
     */
    private List<String> onApplyList = new ArrayList<>(); // 连麦

    private ImageView mWait; // 连麦等待图标
    private TextView mHintConfirm; // 弹窗
    private PopupWindow mPcWindow; // 弹窗
    private PopupWindow mActive; // 接受连麦弹窗
    private Button mYesWheat;

    private ImageView mSuspend1; // 观看中图标1
    private ImageView mSuspend2; // 观看中图标2
    private ImageView mSuspend3; // 观看中图标3

    private RecyclerView mPopuViewer; // 人员列表集合
    private TextView mInviteViewer; // 显示人员列表
    private PopupWindow mNamepopupWindow;
    private ApplyPopupAdapter mPopupAdapter;

    private RecyclerView mApplyList; // 申请列表
    private AVRootView rootView;
    private TextView mPCTextView;

    private AnimationDrawable animationDrawable = new AnimationDrawable(); // 连麦等待动画
    private AVVideoView mAVVideoView;
    private View mContentView;

    /**
     * Holds BViewer entries followed by BIList entries, so its element type is Object. loadNumber
     * rebuilds it on each successful fetch.
     */
    private ArrayList<Object> mViewName = new ArrayList<>(); // 观众集合
    private String mNickName; // 连麦昵称
    /**
     * Set when command 2049 arrives. The canle_wheat button accepts this applicant.
     */
    private BApply mApply; // 连麦弹窗中的申请人
    /**
     * Stays 0 until the first window focus and is then set to 1, so the hint window shows only
     * once.
     */
    private int mWindowFlags; // 标志
    /**
     * Grows by one for each 1798 sent. It shrinks on 2050, on 2063, on 2 for an active sender, and
     * when a 1798 send fails. The accept paths compare it with 3.
     */
    private int mInt; // 已同意连麦数量
    private int mTureNumber; // 连麦中人数
    // 根布局
    private RelativeLayout layout;

    private BluetoothAdapter bluetoothAdapter;
    private BlePopupWindow mWindow;

    private String fileName;

    private int roomId; // 房间号

    /**
     * Becomes true only in createRoom's success callback. The back and close paths finish at once
     * while it is false, and ask for confirmation once it is true.
     */
    private boolean isStart = false; // 是否开启直播

    private BluetoothReceiver blueReceiver;

    private HintWindow mHintWindow;

    private ArrayList<BIList> mBIList = new ArrayList<>();
    private ArrayList<BViewer> mBViewers = new ArrayList<>();
    /**
     * mFileName and mFileUrl are filled from Shotter in onActivityResult before upLoad reads them.
     */
    private String mFileName;
    private String mFileUrl;

    /**
     * number is the size of the vList, shown in mInviteViewer. Totalviewer is the size of the
     * iList, shown in mNumber. Both are counted before loadNumber removes duplicate nicknames.
     */
    private int number;
    private int Totalviewer;

    /**
     * Keeps the screen on and full screen, then reads the room extras. Both extras must be present
     * as String values holding decimal integers, for example "42" becomes 42. A missing extra, a
     * non-String value or a non-numeric text throws here, before any view is wired.
     */
    @Override
    protected void initComponent() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_video);
        roomId = Integer.parseInt((String) getIntent().getExtras().get("roomId"));
        duration = Integer.parseInt((String) getIntent().getExtras().get("duration"));
        // Pairs with deleteObserver in onDestroy. Without it no chat or custom command reaches
        // this activity.
        MessageObservable.getInstance().addObserver(this); // 观察者模式
        // rootView must be set up here, because setSuspendXy and the floating-button clicks read
        // its sub-views.
        initRootView(); // 视频视图
        initView(); // 初始化控件

        // While the soft keyboard is open the message list is hidden. On close, the input dialog
        // is dismissed and the list shown again.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mMessageList.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                if (mInputMsgDialog != null) {
                    mInputMsgDialog.dismiss();
                }
                mMessageList.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Removing the observer stops messages reaching a destroyed activity. Clearing the handler
     * stops the self-reposting clock runnable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageObservable.getInstance().deleteObserver(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Request code 31 must match the code used in requestScreenShot. On RESULT_OK with data, the
     * capture runs and its callback restores the overlays hidden by setVisible, stores the file
     * url and name, then uploads. A result of 0 (RESULT_CANCELED) restores the overlays and asks
     * for permission again. Any other outcome only shows the failure toast, and changeView is not
     * called there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 31:
                if (resultCode == RESULT_OK && data != null) {
                    final Shotter shotter = new Shotter(this, resultCode, data);
                    shotter.startScreenShot(new Shotter.OnShotListener() {
                        @Override
                        public void onFinish() {
                            changeView();
                            mFileUrl = shotter.getUrl();
                            mFileName = shotter.getFileName();
                            upLoad(mFileName);
                        }
                    });
                    return;
                } else if (resultCode == 0) {
                    changeView();
                    CustomToast.showToast(this, "你取消了授权，请您重新赋予权限后重试！");
                    return;
                }
                CustomToast.showToast(this, "截图失败！");
                break;
        }
    }

    /**
     * A new receiver is registered on every onStart and unregistered in onStop, so Bluetooth state
     * updates arrive only while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        blueReceiver = new BluetoothReceiver();
        IntentFilter intent = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(blueReceiver, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ILVLiveManager.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(blueReceiver);
    }

    /**
     * Before the room is started back simply finishes. Afterwards it goes through a confirmation
     * dialog.
     */
    @Override
    public void onBackPressed() {
        if (!isStart) {
            finish();
        } else {
            SweetAlertDialog confirmDialog = DialogUtil.getConfirmDialog(this, "该直播结束后无法再次开启，是否确认退出直播？");
            confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Recording stops first, and the activity closes from exitGroup's callbacks.
                    stopRecord();
                    exitGroup();
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_live_publisher_live:
                // 创建房间
                createRoom();
                break;
            case R.id.iv_live_change_camera:
                // Toggles between camera ids 0 and 1. With the front camera (id 1, as set in
                // createRoom) active, 1 - 1 selects id 0.
                ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getActiveCameraId());
                break;
            case R.id.iv_live_close:
                if (!isStart) {
                    finish();
                } else {
                    SweetAlertDialog confirmDialog = DialogUtil.getConfirmDialog(this, "确认退出直播？");
                    confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // This path does not call finish() itself. The activity closes only
                            // from exitGroup's callbacks.
                            stopRecord();
                            exitGroup();
                        }
                    });
                    confirmDialog.show();
                }
                break;
            case R.id.iv_live_change_barrage:
                // A checked toggle hides the barrage with INVISIBLE, which keeps its layout space,
                // and unchecking shows it again.
                mMessageList.setVisibility(mImageButton.isChecked() ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.iv_live_footer_message:
                // A new dialog is built on each tap and widened to the full display width before
                // it is shown.
                mInputMsgDialog = new SendTextDialog<>(LiveVideoActivity.this, R.style.input_dialog,
                        LiveVideoActivity.this);
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = mInputMsgDialog.getWindow().getAttributes();
                p.width = d.getWidth(); // 宽度设置为屏幕宽度
                mInputMsgDialog.getWindow().setAttributes(p);
                mInputMsgDialog.setCancelable(true);
                mInputMsgDialog.show();
                break;
            case R.id.iv_live_footer_mic:
                // The list stays hidden while the applicant popup is open. That popup's dismiss
                // listener makes it visible again.
                mMessageList.setVisibility(View.GONE);
                initPopupList();
                break;
            case R.id.ll: // 观众
                mMessageList.setVisibility(View.GONE); // 消息窗口
                iniViewerPopupWindow();
                break;
            case R.id.iv_live_change_ble: // 蓝牙
                // mWindow exists only after mJudgeState found a Bluetooth adapter, which happens
                // after the live start succeeds, so earlier taps do nothing.
                if (mWindow != null) {
                    mWindow.mData();
                }
                break;
            case R.id.iv_live_footer_screen: // 截屏
                // The overlays are hidden first so the capture shows only the video.
                // onActivityResult restores them.
                setVisible();
                requestScreenShot();
                break;
            case R.id.hint_confirm:
                // mPcWindow is the window built when command 2065 arrives.
                mPcWindow.dismiss();
                break;
            case R.id.canle_wheat: // 连麦
                if (mInt < 3) {
                    // Accepts the applicant the popup names. mInt counts accepted co-hosts and is
                    // capped at 3, one for each floating button. Command 1798 goes only to an
                    // applicant not yet active, so a second tap does not send it again.
                    BApply apply = mApply;
                    if (!apply.isActive()) {
                        ILVCustomCmd cmd = new ILVCustomCmd();
                        cmd.setCmd(1798);
                        cmd.setType(ILVText.ILVTextType.eC2CMsg);
                        cmd.setDestId(apply.getId());
                        apply.setActive(true);
                        sendCmd(cmd);
                        mInt++;
                    }
                    // The request popup closes whether or not a command was sent.
                    mActive.dismiss();
                    // This loop adds to the previous mTureNumber without resetting it.
                    // setImageViewNumber after the branch resets and recounts, so the final button
                    // placement comes from that call.
                    for (int i = 0; i < applyList.size(); i++) {
                        if (applyList.get(i).isActive()) {
                            mTureNumber++;
                            onApplyList.add(applyList.get(i).getId());
                        }
                    }
                    switch (mTureNumber) {
                        case 1:
                            setSuspendXy(1, mSuspend1);
                            break;
                        case 2:
                            setSuspendXy(1, mSuspend1);
                            setSuspendXy(2, mSuspend2);
                            break;
                        case 3:
                            setSuspendXy(1, mSuspend1);
                            setSuspendXy(2, mSuspend2);
                            setSuspendXy(3, mSuspend3);
                            break;
                    }
                } else {
                    CustomToast.showToast(this, "连麦数量最多为3个");
                }

                // Runs in both branches, so the floating buttons and mic icon follow applyList
                // even when the limit toast was shown.
                setImageViewNumber();
                break;
            case R.id.iv_dd_gd1: // 第一个浮动按钮
                // Sends 2057 to the accepted user shown in small view 1 and drops that user from
                // onApplyList only. The active flag in applyList is left unchanged, so the next
                // setImageViewNumber puts the id back.
                ILVCustomCmd cmd = new ILVCustomCmd();
                cmd.setCmd(2057);
                cmd.setType(ILVText.ILVTextType.eC2CMsg);
                String shown = rootView.getViewByIndex(1).getIdentifier();
                if (onApplyList.contains(shown)) {
                    cmd.setDestId(shown);
                    sendCmd(cmd);
                    onApplyList.remove(shown);
                }
                break;
            case R.id.iv_dd_gd2: // 第二个浮动按钮
                // Same as the first button, for the user shown in sub-view 2.
                cmd = new ILVCustomCmd();
                cmd.setCmd(2057);
                cmd.setType(ILVText.ILVTextType.eC2CMsg);
                shown = rootView.getViewByIndex(2).getIdentifier();
                if (onApplyList.contains(shown)) {
                    cmd.setDestId(shown);
                    sendCmd(cmd);
                    onApplyList.remove(shown);
                }
                break;
            case R.id.iv_dd_gd3: // 第三个浮动按钮
                // Same as the first button, for the user shown in sub-view 3.
                cmd = new ILVCustomCmd();
                cmd.setCmd(2057);
                cmd.setType(ILVText.ILVTextType.eC2CMsg);
                shown = rootView.getViewByIndex(3).getIdentifier();
                if (onApplyList.contains(shown)) {
                    cmd.setDestId(shown);
                    sendCmd(cmd);
                    onApplyList.remove(shown);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 悬浮按钮定位到小屏幕上
     */
    private void setSuspendXy(final int position, final ImageView image) {
        mAVVideoView = rootView.getViewByIndex(position);
        mAVVideoView.setGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // After a swap a different user sits at index `position`. The floating button
                // reads the identifier at tap time, so it acts on whoever is shown there at that
                // moment.
                rootView.swapVideoView(0, position);
                return super.onSingleTapConfirmed(e);
            }
        });
        int height = mAVVideoView.getHeight();
        int width = mAVVideoView.getWidth();
        int posLeft = mAVVideoView.getPosLeft();
        int posTop = mAVVideoView.getPosTop();
        int imageAngle = mAVVideoView.getImageAngle();
        int imageHeight = mAVVideoView.getImageHeight();
        LogUtil.e("小屏幕的位置：y轴" + mAVVideoView.getPosTop() + "x轴" + mAVVideoView.getPosLeft());
        LogUtil.e("小屏幕的宽高：宽" + mAVVideoView.getWidth() + "高" + mAVVideoView.getHeight());

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(image.getLayoutParams());
        params.setMargins(mAVVideoView.getPosLeft() + 110, mAVVideoView.getPosTop() + 400, 0, 0);//（左，顶，右，底）
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
        image.setLayoutParams(layoutParams);
        image.setVisibility(View.VISIBLE);
        image.setOnClickListener(this);
    }

    /**
     * 观看状态
     */
    private void setImageViewNumber() {
        // onApplyList and mTureNumber are rebuilt from the active flags in applyList, so they
        // always follow that list. Floating button N sits on sub-view index N and cuts the user
        // shown there. A count outside 0 to 3 leaves the buttons as they were.
        onApplyList.clear();
        mTureNumber = 0;
        for (int i = 0; i < applyList.size(); i++) {
            if (applyList.get(i).isActive()) {
                mTureNumber++;
                onApplyList.add(applyList.get(i).getId());
            }
        }
        switch (mTureNumber) {
            case 0:
                mSuspend1.setVisibility(View.GONE);
                mSuspend2.setVisibility(View.GONE);
                mSuspend3.setVisibility(View.GONE);
                break;
            case 1:
                setSuspendXy(1, mSuspend1);
                mSuspend2.setVisibility(View.GONE);
                mSuspend3.setVisibility(View.GONE);
                break;
            case 2:
                setSuspendXy(1, mSuspend1);
                setSuspendXy(2, mSuspend2);
                mSuspend3.setVisibility(View.GONE);
                break;
            case 3:
                setSuspendXy(1, mSuspend1);
                setSuspendXy(2, mSuspend2);
                setSuspendXy(3, mSuspend3);
                break;
        }
        setMicStatus();

    }

    /**
     * 连麦状态
     */
    private void setMicStatus() {
        if (applyList.size() != 0) {
            if (applyList.size() == onApplyList.size()) {
                mMic.setBackground(getResources().getDrawable(R.drawable.sp_lm));
            } else {
                mMic.setBackground(getResources().getDrawable(R.drawable.dd_lm_22));
            }
        } else {
            mMic.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the five overlay views that setVisible hides. Both the screenshot and createRoom
     * paths use it.
     */
    private void changeView() {
        mTimeLl.setVisibility(View.VISIBLE);
        mThree.setVisibility(View.VISIBLE);
        mMessageList.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the overlays so a screen capture shows only the video.
     */
    private void setVisible() {
        mTimeLl.setVisibility(View.GONE);
        mThree.setVisibility(View.GONE);
        mMessageList.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);

    }

    /**
     * 创建房间
     */
    private void createRoom() {
        // Settings for the host stream. Camera 1 is the front camera that the camera switch
        // toggles away from, and -1L as authBits sets every bit.
        ILVLiveRoomOption option = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId())
                .videoMode(0) // 显示模式
                .cameraId(1) // 前置摄像头
                .autoFocus(true) // 自动聚焦
                .autoMic(true)  // 自动开启麦克风
                .authBits(-1L) // 权限设置
                .videoRecvMode(1); // 视频接受模式
        // The live room id is derived from the page's room number, for example roomId 42 gives
        // 421. On success the overlays are restored, recording starts, the start controls are
        // hidden, the clock's first tick is set for one second later, and isStart is raised. On
        // error only a toast is shown and isStart stays false, so close still just finishes.
        ILVLiveManager.getInstance().createRoom(roomId * 10 + 1, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                changeView();
                startRecord();
                mStart.setVisibility(View.GONE);
                mDuration.setVisibility(View.GONE);
                handler.postDelayed(runnable, 1000);
                isStart = true;
                // Bluetooth setup waits until the server accepts the start.
                new StartLiveCase(roomId).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        mJudgeState();
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("直播开始失败");
                LogUtil.e(module + errCode + errMsg);
                CustomToast.showToast(LiveVideoActivity.this, "开始直播失败，请退回上一界面后重新进入");
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Wires the views and click handlers, shows the planned duration and host name, keeps the
        // mic and the three floating buttons hidden until applications arrive, and starts the
        // first viewer fetch.
        layout = (RelativeLayout) findViewById(R.id.rl_view);
        mStart = (TextView) findViewById(R.id.tv_live_publisher_live); // 开始直播
        mStart.setOnClickListener(this);
        mCameraChange = (ImageView) findViewById(R.id.iv_live_change_camera);
        mCameraChange.setOnClickListener(this);

        mDuration = (TextView) findViewById(R.id.tv_live_duration_time);
        mDuration.setText(duration2time(duration));
        mName = (TextView) findViewById(R.id.tv_live_host_name);
        mName.setText(SmartKittyApp.getInstance().getUserInfo().getNickname());

        chronometer = (TextView) findViewById(R.id.chronometer_live_host_time); // 记录时间
        mTimeLl = (LinearLayout) findViewById(R.id.ll_host_live_message);
        mThree = (LinearLayout) findViewById(R.id.ll_three);
        mBottomLayout = (LinearLayout) findViewById(R.id.iv_live_footer);
        mLine = findViewById(R.id.view);

        mNumber = (TextView) findViewById(R.id.tv_live_watcher_number);
        mMessageList = (RecyclerView) findViewById(R.id.rv_live_message);
        findViewById(R.id.iv_live_close).setOnClickListener(this); // 关闭直播间
        findViewById(R.id.iv_live_footer_message).setOnClickListener(this); // 发送消息
        findViewById(R.id.ll).setOnClickListener(this); // 观众
        findViewById(R.id.iv_live_footer_screen).setOnClickListener(this); // 截屏
        findViewById(R.id.iv_live_footer_screen).setOnClickListener(this);

        mMic = (ImageView) findViewById(R.id.iv_live_footer_mic);
        mMic.setOnClickListener(this);
        // Hidden until the first co-host application, when initPopupWindow shows it.
        mMic.setVisibility(View.GONE);

        mImageButton = (ToggleButton) findViewById(R.id.iv_live_change_barrage); // 是否屏蔽弹幕
        mImageButton.setOnClickListener(this);
        mBleButton = (ToggleButton) findViewById(R.id.iv_live_change_ble); // 是否蓝牙连接
        mBleButton.setOnClickListener(this);

        initRecyclerView();

        // 连麦浮动按钮
        mSuspend1 = (ImageView) findViewById(R.id.iv_dd_gd1);
        mSuspend2 = (ImageView) findViewById(R.id.iv_dd_gd2);
        mSuspend3 = (ImageView) findViewById(R.id.iv_dd_gd3);
        mSuspend1.setVisibility(View.GONE);
        mSuspend2.setVisibility(View.GONE);
        mSuspend3.setVisibility(View.GONE);

        mInviteViewer = (TextView) findViewById(R.id.tv_invite_viewer);
        loadNumber();
        // Created here but shown only from onWindowFocusChanged, once the window has focus.
        mHintWindow = new HintWindow(this);
    }

    /**
     * 拉取房间人员列表
     */
    private void loadNumber() {
        // Fetches the room's viewer lists, clears and refills the local copies, then drops from
        // the guest list any entry whose nickname matches a viewer. mViewName ends up as the
        // viewers followed by the remaining guests. Failure keeps the old lists and shows a toast.
        new ViewerListCase(roomId).execute(new ParseSubscriber<BViewerListResult>() {

            @Override
            public void onSuccess(BViewerListResult result) {
                if (mViewName.size() > 0) {
                    mViewName.clear();
                }

                if (mBViewers.size() > 0) {
                    mBViewers.clear();
                }

                if (mBIList.size() > 0) {
                    mBIList.clear();
                }

                number = result.getvList().size();
                Totalviewer = result.getiList().size();
                mInviteViewer.setText(String.valueOf(number));
                mNumber.setText(String.valueOf(Totalviewer));

                for (int i = 0; i < result.getvList().size(); i++) { // 观看人员
                    mBViewers.add(result.getvList().get(i));
                }

                for (int i = 0; i < result.getiList().size(); i++) { // 游客
                    mBIList.add(result.getiList().get(i));
                }

                // After a removal, j-- makes the next check look at the element that moved into
                // slot j. For example, viewers [A] and guests [A, A, B] end as [B], with no A
                // skipped.
                for (int i = 0; i < mBViewers.size(); i++) {
                    for (int j = 0; j < mBIList.size(); j++) {
                        if (mBViewers.get(i).getNickname().equals(mBIList.get(j).getNickname())) {
                            mBIList.remove(j);
                            j--;
                        }
                    }
                }
                mViewName.addAll(mBViewers);
                mViewName.addAll(mBIList);
            }

            @Override
            public void onFailure(Throwable e) {
                CustomToast.showToast(LiveVideoActivity.this, "房间人员列表拉取失败");
            }
        });
    }

    /**
     * 初始化视频视图
     */
    private void initRootView() {
        // Registers rootView as the live video surface and sets the size and offset of the small
        // views that co-hosts appear in. setSuspendXy reads their positions later.
        rootView = (AVRootView) findViewById(R.id.av_live_view);
        ILVLiveManager.getInstance().setAvVideoView(rootView);
        rootView.setBackground(R.drawable.background);
        rootView.setGravity(2); // 设置位置
        rootView.setSubMarginY(220); // 移动
        rootView.setSubHeight(450); // 大小
        rootView.setSubWidth(300); // 大小
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter holds mMessageData itself, which refreshRecyclerView appends to.
        mMessageAdapter = new LiveMessageAdapter(mMessageData);
        layoutManager = new LinearLayoutManager(this);
        mMessageList.setLayoutManager(layoutManager);
        mMessageList.setAdapter(mMessageAdapter);
    }

    /**
     * 开启录制功能
     */
    private void startRecord() {
        // The recording name is "smartKitty_<roomId>_<username>", for example
        // "smartKitty_42_host1" for room 42. exitRoom sends the same fileName to the server. Both
        // callbacks are empty, so a failed start is not reported.
        ILiveRecordOption option = new ILiveRecordOption();
        fileName = "smartKitty_" + roomId + "_" + SmartKittyApp.getInstance().getUserInfo().getUsername();
        option.fileName(fileName);
        option.classId(0);
        option.recordType(TIMAvManager.RecordType.VIDEO);
        ILiveRoomManager.getInstance().startRecordVideo(option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /**
     * 结束录制功能
     */
    private void stopRecord() {
        // Both callbacks are empty. The exit paths call exitGroup straight after this without
        // waiting for the result.
        ILiveRoomManager.getInstance().stopRecordVideo(new ILiveCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * 退出房间
     */
    private void exitRoom() {
        // quitRoom runs asynchronously. Only its success reports -1 with the host id and recording
        // name through UpdateViewerCountCase. onDestory is called right after quitRoom is issued,
        // without waiting for that callback. This method is reached only after isStart is true, so
        // fileName has already been set by startRecord.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                new UpdateViewerCountCase(roomId,
                        String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId()),
                        "-1",fileName)
                        .execute(new ParseSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                // 房间人数减少
                            }
                        });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        ILVLiveManager.getInstance().onDestory();
    }

    /**
     * 上传截图
     */
    private void upLoad(String name) {
        // The listener is set on the shared OSSMgr instance before upload starts, and a later call
        // replaces it. The upload callbacks arrive off the main thread. The upload uses the fields
        // mFileName and mFileUrl under the "smartcat-app/action/" prefix. On success the uploaded
        // object key and roomId are registered through UpLoadFileCase.
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                // runOnUiThread moves the follow-up use case and its toasts onto the main thread.
                // An upload failure shows the same failure message.
                runOnUiThread(() -> new UpLoadFileCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), "8", "",
                        "0", String.valueOf(roomId), request.getObjectKey())
                        .execute(new ParseSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                CustomToast.showToast(LiveVideoActivity.this, "截图成功！");
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                CustomToast.showToast(LiveVideoActivity.this, "截图失败！");
                            }
                        }));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                runOnUiThread(() -> CustomToast.showToast(LiveVideoActivity.this, "截图失败！"));
            }
        });
        OSSMgr.getInstance().upload(mFileName, mFileUrl, "smartcat-app/action/");
    }

    /**
     * 显示人员列表
     */
    public void iniViewerPopupWindow() {
        // 屏幕参数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float px = dm.density;

        mContentView = LayoutInflater.from(this).inflate(R.layout.popu_viewer_recycle, null);
        mNamepopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopuViewer = (RecyclerView) mContentView.findViewById(R.id.popu_viewer);
        mPopuViewer.setLayoutManager(new LinearLayoutManager(this));
        ViewNameAdapter adapter = new ViewNameAdapter(mViewName, this);
        mPopuViewer.setAdapter(adapter);

        int[] point = new int[2];
        int v = mViewName.size() < 7 ? mViewName.size() : 7;
        mNamepopupWindow.setHeight((int) (v * 45.5 * px + 0.5));
        mNamepopupWindow.setWidth(dm.widthPixels);
        mNamepopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mNamepopupWindow.setOutsideTouchable(true);
        mNamepopupWindow.setFocusable(true);
        mLine.getLocationOnScreen(point);
        // Placing the popup at mLine's top minus its height makes its bottom edge rest on the
        // divider line.
        mNamepopupWindow.showAtLocation(mLine, Gravity.NO_GRAVITY, point[0], point[1] - mNamepopupWindow.getHeight());

        mNamepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the message list that the ll click hid.
                mMessageList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示连麦列表
     */
    private void initPopupList() {
        // 屏幕参数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float px = dm.density;

        View view = LayoutInflater.from(this).inflate(R.layout.popup_live_recycler, null);
        mApplyList = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        mApplyList.setLayoutManager(new LinearLayoutManager(this));
        mPopupAdapter = new ApplyPopupAdapter(applyList);
        mPopupAdapter.setItemClickDataListener(this);
        mApplyList.setAdapter(mPopupAdapter);
        mApplyPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mApplyPopup.setContentView(view);

        int[] point = new int[2];
        int v = applyList.size() < 7 ? applyList.size() : 7;

        mApplyPopup.setHeight((int) (v * 45.5 * px + 0.5));
        mApplyPopup.setWidth(dm.widthPixels);
        mApplyPopup.setBackgroundDrawable(new ColorDrawable(0));
        mApplyPopup.setOutsideTouchable(false);
        mApplyPopup.setFocusable(true);
        mLine.getLocationOnScreen(point);
        mApplyPopup.showAtLocation(mLine, Gravity.NO_GRAVITY, point[0], point[1] - mApplyPopup.getHeight());
        mApplyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMessageList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 连麦弹窗
     */
    private void initPopupWindow() {
        // After this call applyList holds one entry per id, in id order.
        applyList = removeDuplicteUsers(applyList);
        // 连麦
        if (mApplyPopup != null) {
            mApplyPopup.dismiss();
        }

        mMic.setVisibility(View.VISIBLE);
        mMic.setBackground(getResources().getDrawable(R.drawable.dd_lm_22)); // 声音

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float px = dm.density;
        View view = LayoutInflater.from(this).inflate(R.layout.popup_live_apply_watcher, null);
        mWait = (ImageView) view.findViewById(R.id.iv_wait);
        mWait.setBackground(getResources().getDrawable(R.drawable.animation_live_list));
        animationDrawable = (AnimationDrawable) mWait.getBackground();
        animationDrawable.start();
        mYesWheat = (Button) view.findViewById(R.id.canle_wheat);
        mYesWheat.setText("同意连麦");
        mYesWheat.setOnClickListener(this);
        TextView watcher = (TextView) view.findViewById(R.id.tv_apply_watcher);
        watcher.setText(mNickName + "申请连麦中...");
        watcher.setOnClickListener(this);
        mActive = new PopupWindow(this);
        mActive.setContentView(view);
        // The height is 180 dp in pixels, for example 540 px at density 3.
        mActive.setHeight((int) (180 * px));
        mActive.setWidth(dm.widthPixels);
        mActive.setBackgroundDrawable(new ColorDrawable(0));
        mActive.setOutsideTouchable(false);
        mActive.setFocusable(true);
        mActive.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 消息接收
     */
    @Override
    public void onNewTextMsg(ILVText msg, String SenderId, TIMUserProfile userProfile) {
        // 刷新消息列表
        refreshRecyclerView(msg.getText());
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String SenderId, TIMUserProfile userProfile) {
        // Dispatches on the custom command code. Every branch that changes applyList then calls
        // setImageViewNumber, so the floating buttons and mic icon follow the list.
        switch (cmd.getCmd()) {
            case 2049: // 申请上麦
                // The sender id identifies the applicant and the command parameter is stored as
                // the nickname. contains relies on BApply.equals, and a repeat that it matches is
                // ignored.
                BApply apply = new BApply(SenderId, cmd.getParam(), false);
                if (!applyList.contains(apply)) {
                    applyList.add(apply);
                    mNickName = apply.getNickName();
                    mApply = apply;
                    // Both branches build a new request popup. When one already exists it is
                    // closed first, so only the newest applicant's popup stays on screen.
                    if (mActive != null) {
                        mActive.dismiss();
                        initPopupWindow();
                    } else {
                        initPopupWindow();
                    }
                }
                break;
            case 2050:
                // Removes the first entry with the sender's id. mInt then drops by one whether or
                // not an entry was found.
                for (int i = 0; i < applyList.size(); i++) {
                    if (applyList.get(i).getId().equals(SenderId)) {
                        apply = applyList.get(i);
                        applyList.remove(apply);
                        break;
                    }
                }
                mInt--;
                setImageViewNumber();
                if (mApplyPopup != null) {
                    mApplyPopup.dismiss();
                }
                break;
            case 2061:
                // Removes the sender the same way and closes the request popup, but leaves mInt
                // unchanged.
                for (int i = 0; i < applyList.size(); i++) {
                    if (applyList.get(i).getId().equals(SenderId)) {
                        apply = applyList.get(i);
                        applyList.remove(apply);
                        break;
                    }
                }
                if (mActive != null) {
                    mActive.dismiss();
                }
                setImageViewNumber();
                if (mApplyPopup != null) {
                    mApplyPopup.dismiss();
                }
                break;
            case 2:
                // Reloads the viewer lists and closes both list popups. The sender is removed, and
                // mInt drops only if that sender had been accepted.
                loadNumber();
                if (mNamepopupWindow != null) {
                    mNamepopupWindow.dismiss();
                }
                if (mApplyPopup != null) {
                    mApplyPopup.dismiss();
                }
                for (int i = 0; i < applyList.size(); i++) {
                    if (applyList.get(i).getId().equals(SenderId)) {
                        apply = applyList.get(i);
                        if (apply.isActive()) {
                            mInt--;
                        }
                        applyList.remove(apply);
                        break;
                    }
                }
                setImageViewNumber();
                break;
            case 1: // 人员信息刷新
                loadNumber();
                if (mNamepopupWindow != null) {
                    mNamepopupWindow.dismiss();
                }
                break;
            case 2063:
                // Like command 2, except that mInt drops by one whether or not the sender was
                // found or was active.
                loadNumber();
                if (mNamepopupWindow != null) {
                    mNamepopupWindow.dismiss();
                }
                if (mApplyPopup != null) {
                    mApplyPopup.dismiss();
                }
                for (int i = 0; i < applyList.size(); i++) {
                    if (applyList.get(i).getId().equals(SenderId)) {
                        apply = applyList.get(i);
                        applyList.remove(apply);
                        break;
                    }
                }
                mInt--;
                setImageViewNumber();
                break;
            case 2065:
                // Replaces any earlier message window with a centered one that shows the command
                // parameter. Its confirm view closes it through the hint_confirm case.
                if (mPcWindow != null) {
                    mPcWindow.dismiss();
                }
                View view = LayoutInflater.from(this).inflate(R.layout.pc_dialog, null);
                mPCTextView = (TextView) view.findViewById(R.id.tv_pc);
                mHintConfirm = (TextView) view.findViewById(R.id.hint_confirm);
                mHintConfirm.setOnClickListener(this);
                mPCTextView.setText(cmd.getParam());
                mPcWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPcWindow.setBackgroundDrawable(new ColorDrawable(0));
                mPcWindow.setOutsideTouchable(false);
                mPcWindow.setFocusable(false);
                mPcWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    public void onNewOtherMsg(TIMMessage timMessage) {

    }

    @Override
    public void OnItemClick(View view, BApply apply) {
        if (mInt < 3) {
            if (!apply.isActive()) {
                ILVCustomCmd cmd = new ILVCustomCmd();
                cmd.setCmd(1798);
                cmd.setType(ILVText.ILVTextType.eC2CMsg);
                cmd.setDestId(apply.getId());
                apply.setActive(true);
                sendCmd(cmd);
                mInt++;
            }
            setImageViewNumber();
            mApplyPopup.dismiss();
        } else {
            CustomToast.showToast(this, "连麦数量最多为3个");
            setImageViewNumber();
            mApplyPopup.dismiss();
        }
    }

    /**
     * 刷新列表
     */
    public void refreshRecyclerView(String str) {
        // Appends the text, redraws the whole list and scrolls to the newest entry, for example
        // index 4 when there are 5 messages.
        mMessageData.add(str);
        mMessageAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(mMessageData.size() - 1);
    }

    /**
     * 消息发送
     *
     * @param cmd 自定义消息
     */
    private void sendCmd(ILVCustomCmd cmd) {
        // Success is ignored. If a 1798 fails, the destination's active flag is cleared and mInt
        // lowered for each matching active entry, then the buttons are refreshed, so the send
        // attempt is undone. Failures of other commands are not handled.
        ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (cmd.getCmd() == 1798) {
                    for (BApply apply : applyList) {
                        if (apply.getId().equals(cmd.getDestId()) && apply.isActive()) {
                            apply.setActive(false);
                            mInt--;
                        }
                    }
                    setImageViewNumber();
                }
            }
        });
    }

    private void exitGroup() {
        // Command 4 goes to the whole group. Whether that send succeeds or fails, the activity
        // then leaves the room and finishes.
        ILVCustomCmd cmd = new ILVCustomCmd();
        cmd.setCmd(4); // 退出直播间
        cmd.setType(ILVText.ILVTextType.eGroupMsg);
        ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                exitRoom();
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                exitRoom();
                finish();
            }
        });
    }

    private Intent createScreenCaptureIntent() {
        // The returned intent opens the system's screen-capture consent screen. Its result comes
        // back to onActivityResult.
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return manager.createScreenCaptureIntent();
    }

    public void requestScreenShot() {
        // MediaProjection needs API 21 or higher. On older versions only the toast shows, and the
        // overlays hidden by setVisible stay hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(createScreenCaptureIntent(), 31);
        } else {
            CustomToast.showToast(this, "版本过低，无法截屏！");
        }
    }

    /**
     * Formats seconds as hh:mm:ss, padding each field below 10 with a zero. For example 3725 gives
     * hour 1, then 3725 % 3600 = 125, so minute 2 and second 5, which is "01:02:05". More than 99
     * hours prints every hour digit, for example "100:00:00".
     */
    public String duration2time(int second) {
        int hour = 0, min = 0, sec = 0;
        StringBuilder time = new StringBuilder();
        hour = second / 3600;
        if (hour > 9) {
            time.append(hour);
        } else {
            time.append("0" + hour);
        }
        min = second % 3600 / 60;
        if (min > 9) {
            time.append(":" + min);
        } else {
            time.append(":0" + min);
        }
        sec = second % 3600 % 60;
        if (sec > 9) {
            time.append(":" + sec);
        } else {
            time.append(":0" + sec);
        }
        return time.toString();
    }

    /**
     * The no-argument Handler binds to the thread that creates the activity, so the runnable
     * updates the clock view on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Each run adds one second, shows it and posts itself again one second later. The loop ends
     * only when onDestroy removes the handler's callbacks.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            second++;
            chronometer.setText(duration2time(second));
            handler.postDelayed(this, 1000);
        }
    };


    /**
     * Deduplicates by id through a TreeSet ordered on the id strings. When ids repeat, addAll
     * keeps the first entry and drops later ones. The result is a new list sorted by id, for
     * example ids [b, a, b] give [a, b]. A null id makes compareTo throw.
     */
    public static List<BApply> removeDuplicteUsers(List<BApply> users) {
        Set<BApply> set = new TreeSet<>(new Comparator<BApply>() {
            @Override
            public int compare(BApply o1, BApply o2) {
                return o1.getId().compareTo(o2.getId());
            }
        });
        set.addAll(users);
        return new ArrayList<>(set);
    }

    /**
     * Shows the Bluetooth button when the adapter is on or turning on, and hides it when it is off
     * or turning off. A missing state extra reads as 0, matches no case, and leaves the button
     * unchanged.
     */
    private class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        mBleButton.setVisibility(View.GONE);
                        break;
                    case BluetoothAdapter.STATE_ON:
                    case BluetoothAdapter.STATE_TURNING_ON:
                        mBleButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Judge the bluetooth condition
     */
    private void mJudgeState() {
        // With no adapter the Bluetooth button stays hidden and mWindow stays null. Otherwise the
        // popup is created, and it loads at once only if Bluetooth is already enabled. The
        // receiver keeps the button in step after that.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            mBleButton.setVisibility(View.GONE);
            return;
        }
        mWindow = new BlePopupWindow(this, bluetoothAdapter, layout);
        if (!bluetoothAdapter.isEnabled()) {
            mBleButton.setVisibility(View.GONE);
        } else {
            mBleButton.setVisibility(View.VISIBLE);
            mWindow.mData();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shows the hint window once, on the first focus gain. The flag keeps later focus changes
        // from showing it again.
        if (hasFocus && mWindowFlags == 0) {
            mWindowFlags = 1;
            mHintWindow.mWindow();
        }
    }

}
