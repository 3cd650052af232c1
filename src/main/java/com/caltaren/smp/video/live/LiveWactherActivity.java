/*
 * Runs the viewer side of a live room. On creation it reads the room id, host name and platform
 * from the intent, sets up the video root view and joins the room; once the join succeeds it
 * starts a one-second timer and registers the viewer with the server. Incoming text and custom
 * commands drive the screen: viewer join or leave refreshes the viewer list, host-left swaps in a
 * leave panel, and several command ids move the user up to a video member to co-stream with the
 * host, or back down. The isMai flag, mMicFlag and the popups track that co-stream state, and a
 * createPlatform of "PC" changes which popup and mic-button states are used. Screenshots go
 * through MediaProjection, are uploaded through OSSMgr and then recorded with UpLoadFileCase,
 * while onDestroy tears down listeners and timers and calls exitRoom.
 */
package com.caltaren.smp.video.live;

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
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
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

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smp.data.interactors.video.usecase.UpdateViewerCountCase;
import com.caltaren.smp.data.interactors.video.usecase.ViewerListCase;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.video.BIList;
import com.caltaren.smp.data.model.video.BViewer;
import com.caltaren.smp.data.model.video.BViewerListResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.ilivesdk.MessageObservable;
import com.caltaren.smp.ilivesdk.SendTextDialog;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.utils.SoftKeyBoardListener;
import com.caltaren.smp.video.live.ble.BlePopupWindow;
import com.caltaren.smp.video.live.publisher.LiveMessageAdapter;
import com.caltaren.smp.video.live.publisher.Shotter;
import com.caltaren.smp.video.live.publisher.ViewNameAdapter;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.HintWindow;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVChangeRoleRes;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every button and popup in the screen, telling them apart by view
 * id in onClick. It also receives live text and custom-command callbacks, and it is registered
 * with MessageObservable from initComponent until onDestroy.
 */
public class LiveWactherActivity extends BaseActivity implements View.OnClickListener, ILVLiveConfig.ILVLiveMsgListener {

    private RelativeLayout layout;
    private ImageView mChangeCamera;
    private RecyclerView mMessageList;
    private List<String> mMessageData = new ArrayList<>();
    private LiveMessageAdapter mMessageAdapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout mFooterLl;
    private LinearLayout mLeaveLl;
    private SendTextDialog<LiveWactherActivity> mInputMsgDialog;
    /**
     * Seconds since the room was joined. The runnable adds one to it each tick, and duration2time
     * formats it for the chronometer text.
     */
    private int second;
    private TextView chronometer;
    private TextView mNumber;
    private ToggleButton mImageButton;
    private ToggleButton mBleButton;
    private BlePopupWindow mWindow;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothReceiver blueReceiver;
    private PopupWindow mActive;
    private ImageView mWait;
    private Button mCanleWheat;
    private View mLine;
    private ImageView mImageMicView;
    private PopupWindow mActive1;
    private ImageView mWaits;
    private Button mPCWheat;
    private ImageView mWaitsPc;
    private PopupWindow mActive2;
    /**
     * Platform string taken from the intent. When it equals "PC", the mic icon starts hidden,
     * tapping it while not co-streaming opens the PC popup, and disconnecting hides the icon
     * again. The empty initial value is overwritten in initComponent before initView reads it.
     */
    private String createPlatform = "";
    private AVRootView rootView;
    private PopupWindow mNamepopupWindow;
    private RecyclerView mPopuViewer;
    /**
     * True only between a successful upToVideoMember and a successful downToNorMember. It decides
     * whether tapping the mic opens the disconnect popup, and whether closing, exiting or a phone
     * call sends 2050 to the host or steps the user down.
     */
    private boolean isMai = false;
    /**
     * Holds whichever waiting animation was started most recently. Each of the three
     * initPopupWindow methods replaces it, so the canle_wheat handler stops the latest one.
     */
    private AnimationDrawable animationDrawable = new AnimationDrawable();
    private ImageView mBreakImage;
    private PopupWindow mPopupDisconnect;
    private PopupWindow mPcWindow;
    private TextView mPCTextView;
    private TextView mHintConfirm;
    private TextView mName;
    private View mContentView;
    private AVVideoView mAVVideoView;
    private String mFileName;
    private String mFileUrl;
    private List<BViewer> viewer;
    /**
     * Merged list shown in the viewer popup: all vList entries first, then the iList entries whose
     * nickname matches no vList entry. loadNumber rebuilds it on each call.
     */
    private ArrayList<Object> mViewName = new ArrayList<>();
    private ArrayList<BViewer> mBViewers = new ArrayList<>();
    private ArrayList<BIList> mBIList = new ArrayList<>();
    private TextView mInviteViewer;
    /**
     * Size of the server's vList, shown in mInviteViewer.
     */
    private int number;
    private HintWindow mHintWindow;
    /**
     * Stays 0 until the window first gains focus, then becomes 1, so the hint window is shown only
     * once per activity.
     */
    private int mWindowFlags;
    /**
     * Room number parsed from the intent. Server use cases receive it as is, while joinRoom joins
     * roomId * 10 + 1.
     */
    private int roomId;
    /**
     * Counts mic taps made while not co-streaming. A non-SGM user sends the 2049 request only when
     * the count is exactly 1, so it goes out once until canceling or disconnecting resets the
     * count to 0.
     */
    private int mMicFlag;
    /**
     * Destination id for every C2C custom command sent by sendCmdC2C.
     */
    private String hostName;
    /**
     * Size of the server's iList before duplicates are removed, shown in mNumber as the viewer
     * total.
     */
    private int Totalviewer;
    private LinearLayout mLinearLayout;
    private LinearLayout mLinearThree;
    private LinearLayout mLinearFooter;

    /**
     * 初始化控件
     */
    private void initView() {
        // Binds views and click handlers. It depends on createPlatform already being set, which
        // initComponent does before calling it.
        layout = (RelativeLayout) findViewById(R.id.rl_view);
        mFooterLl = (LinearLayout) findViewById(R.id.iv_live_footer);
        mLeaveLl = (LinearLayout) findViewById(R.id.ll_host_leave);
        mNumber = (TextView) findViewById(R.id.tv_live_watcher_number);
        mMessageList = (RecyclerView) findViewById(R.id.rv_live_message);
        mName = (TextView) findViewById(R.id.tv_live_host_name);
        // The host-name label is filled with the current user's own nickname.
        mName.setText(SmartKittyApp.getInstance().getUserInfo().getNickname());
        chronometer = (TextView) findViewById(R.id.chronometer_live_host_time);
        mLeaveLl.setOnClickListener(this);

        findViewById(R.id.iv_live_close).setOnClickListener(this);
        mImageMicView = (ImageView) findViewById(R.id.iv_live_footer_mic);
        mBreakImage = (ImageView) findViewById(R.id.iv_break);
        mBreakImage.setVisibility(View.GONE);
        mBreakImage.setOnClickListener(this);
        mImageMicView.setOnClickListener(this);
        // In PC rooms the mic icon stays hidden until initPopupWindow2 or the PC accept handler
        // makes it visible again.
        if (!IsEmpty.string(createPlatform)) {
            if (createPlatform.equals("PC")) {
                mImageMicView.setVisibility(View.GONE);
            }
        }
        mChangeCamera = (ImageView) findViewById(R.id.iv_live_change_camera);
        mChangeCamera.setOnClickListener(this);
        findViewById(R.id.iv_live_footer_screen).setOnClickListener(this);
        findViewById(R.id.iv_live_footer_message).setOnClickListener(this);
        mImageButton = (ToggleButton) findViewById(R.id.iv_live_change_barrage);
        mImageButton.setOnClickListener(this);
        mBleButton = (ToggleButton) findViewById(R.id.iv_live_change_ble);
        mBleButton.setOnClickListener(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_live_watcher_message);
        mLinearThree = (LinearLayout) findViewById(R.id.ll_three);
        mLinearFooter = (LinearLayout) findViewById(R.id.iv_live_footer);
        findViewById(R.id.ll).setOnClickListener(this);
        mLine = findViewById(R.id.view);
        // Must run before any message arrives, because refreshRecyclerView uses the adapter and
        // layoutManager created here.
        initRecyclerView();
        mInviteViewer = (TextView) findViewById(R.id.tv_invite_viewer);
        // Runs after mInviteViewer is bound at the line above, since the success callback writes
        // the count into that view.
        loadNumber();
        mHintWindow = new HintWindow(this);
    }

    /**
     * Restores the overlay that setVisible hid. It is called when a screenshot finishes or when
     * capture permission is cancelled.
     */
    private void changeView() {
        mLinearLayout.setVisibility(View.VISIBLE);
        mLinearThree.setVisibility(View.VISIBLE);
        mLinearFooter.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mMessageList.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the chat, footer and info overlays so the screen capture shows only the video.
     */
    private void setVisible() {
        mLinearLayout.setVisibility(View.GONE);
        mLinearThree.setVisibility(View.GONE);
        mLinearFooter.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        mMessageList.setVisibility(View.GONE);

    }

    /**
     * 创建截屏请求的intent
     */
    private Intent createScreenCaptureIntent() {
        // The returned intent asks the user for screen-capture permission, and its result reaches
        // onActivityResult under request code 31.
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);
        return manager.createScreenCaptureIntent();
    }

    /**
     * Sends a room group text that starts with the sender's own nickname. For example, nickname N
     * with "加入房间" sends "N加入房间", which receivers show unchanged in onNewTextMsg. Success and
     * failure results are ignored.
     */
    private void sendMessage(String message) {
        ILVText textSendMsg = new ILVText(ILVText.ILVTextType.eGroupMsg, ILiveRoomManager.getInstance().getIMGroupId(),
                SmartKittyApp.getInstance().getUserInfo().getNickname()+message);
        ILVLiveManager.getInstance().sendText(textSendMsg, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * 发送消息
     */
    private void sendCmdC2C(int id, String param) {
        // Sends a one-to-one custom command to hostName. The param carries any extra text, such as
        // the requester label for 2049, and results are ignored.
        ILVCustomCmd cmd = new ILVCustomCmd();
        cmd.setCmd(id);        //设置消息的自定义cmd
        cmd.setType(ILVText.ILVTextType.eC2CMsg);
        cmd.setParam(param);
        cmd.setDestId(hostName);
        ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * 群消息
     */
    private void sendCmdGroup(int id, String param) {
        // Broadcasts a custom command to the whole room group. It is used for the join (1) and
        // leave (2) ids, which the same room's clients handle as cases 1 and 2 of onNewCustomMsg.
        ILVCustomCmd cmd = new ILVCustomCmd();
        cmd.setCmd(id);        //设置消息的自定义cmd
        cmd.setType(ILVText.ILVTextType.eGroupMsg);
        cmd.setParam(param);
        ILVLiveManager.getInstance().sendCustomCmd(cmd, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * 展示弹框
     */
    private void initPopupWindow() {
        // Shows the waiting popup after a co-stream request. Case 1798 dismisses it when the host
        // accepts, and canle_wheat dismisses it when the user cancels.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        View view = LayoutInflater.from(this).inflate(R.layout.popup_live_apply_watcher, null);
        mWait = (ImageView) view.findViewById(R.id.iv_wait);
        mWait.setBackground(getResources().getDrawable(R.drawable.animation_live_list));
        animationDrawable = (AnimationDrawable) mWait.getBackground();
        animationDrawable.start();
        mCanleWheat = (Button) view.findViewById(R.id.canle_wheat);
        mCanleWheat.setOnClickListener(this);
        mActive = new PopupWindow(this);
        mActive.setContentView(view);
        // Height is 180 dp converted to pixels, so a density of 2.75 gives (int) 495.0 = 495 px.
        // The width spans the whole screen.
        mActive.setHeight((int) (180 * density));
        mActive.setWidth(dm.widthPixels);
        // Focusable and not closed by outside touches, so only its own button or the accept
        // command removes it.
        mActive.setOutsideTouchable(false);
        mActive.setFocusable(true);
        mActive.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Confirmation popup shown when the mic is tapped while co-streaming. Its btn_canle button
     * leads to downToNorMember in onClick.
     */
    private void initPopupWindow1() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        View view = LayoutInflater.from(this).inflate(R.layout.popup_canle, null);
        mWaits = (ImageView) view.findViewById(R.id.iv_waits);
        mWaits.setBackground(getResources().getDrawable(R.drawable.animation_live_list));
        animationDrawable = (AnimationDrawable) mWaits.getBackground();
        animationDrawable.start();
        // mCanleWheat is reused for this popup's button. onClick still tells the two buttons apart
        // because their ids differ.
        mCanleWheat = (Button) view.findViewById(R.id.btn_canle);
        mCanleWheat.setOnClickListener(this);
        mActive1 = new PopupWindow(this);
        mActive1.setContentView(view);
        mActive1.setHeight((int) (180 * density));
        mActive1.setWidth(dm.widthPixels);
        mActive1.setOutsideTouchable(false);
        mActive1.setFocusable(true);
        mActive1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 展示PCpopupWindow
     */
    private void initPopupWindow2() {
        // Popup for a PC-room co-stream invitation. Its pc_btn_canle button accepts the invitation
        // and upgrades the role in onClick.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        View view = LayoutInflater.from(this).inflate(R.layout.popup_pc, null);
        mWaitsPc = (ImageView) view.findViewById(R.id.pc_iv_waits);
        mWaitsPc.setBackground(getResources().getDrawable(R.drawable.animation_live_list));
        animationDrawable = (AnimationDrawable) mWaitsPc.getBackground();
        animationDrawable.start();
        mPCWheat = (Button) view.findViewById(R.id.pc_btn_canle);
        mPCWheat.setOnClickListener(this);
        mActive2 = new PopupWindow(this);
        mActive2.setContentView(view);
        mActive2.setHeight((int) (180 * density));
        mActive2.setWidth(dm.widthPixels);
        mActive2.setOutsideTouchable(false);
        mActive2.setFocusable(true);
        mActive2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Reveals the mic icon, which starts hidden in PC rooms, and shows its waiting state.
        mImageMicView.setVisibility(View.VISIBLE);
        mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_22));

    }

    /**
     * 断开连麦弹框
     */
    private void mDisconnectWindow() {
        // Bottom popup with disconnect and cancel text buttons, both routed to onClick with this
        // activity as listener.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        View viewContent = LayoutInflater.from(this).inflate(R.layout.popup_disconnect, null);
        TextView disconnectView = (TextView) viewContent.findViewById(R.id.tv_live_disconnect);//断开连麦
        TextView cancleView = (TextView) viewContent.findViewById(R.id.tv_live_canle);//取消
        disconnectView.setOnClickListener(this);
        cancleView.setOnClickListener(this);
        mPopupDisconnect = new PopupWindow(this);
        mPopupDisconnect.setContentView(viewContent);
        mPopupDisconnect.setHeight((int) (180 * density));
        mPopupDisconnect.setWidth(dm.widthPixels);
        mPopupDisconnect.setOutsideTouchable(false);
        mPopupDisconnect.setFocusable(true);
        mPopupDisconnect.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


    }

    /**
     * recyclerview初始化
     */
    private void initRecyclerView() {
        // The adapter is built over mMessageData. refreshRecyclerView appends to that list and
        // then notifies the adapter.
        mMessageAdapter = new LiveMessageAdapter(mMessageData);
        layoutManager = new LinearLayoutManager(this);
        mMessageList.setLayoutManager(layoutManager);
        mMessageList.setAdapter(mMessageAdapter);
    }

    /**
     * Appends one line and scrolls to the last index. With five messages already listed, the new
     * one goes to position 5, which is scrolled into view.
     */
    public void refreshRecyclerView(String string) {
        mMessageData.add(string);
        mMessageAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(mMessageData.size() - 1);
    }

    @Override
    protected void initComponent() {

        // Window flags are set before setContentView so the screen stays on and fullscreen during
        // playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_watcher);
        rootView = (AVRootView) findViewById(R.id.av_live_view);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        // The roomId extra is read as a String and parsed. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException here.
        roomId = Integer.parseInt((String) getIntent().getExtras().get("roomId"));
        hostName = (String) getIntent().getExtras().get("hostName");
        createPlatform = (String) getIntent().getExtras().get("createPlatform");
        // The matching deleteObserver call is in onDestroy.
        MessageObservable.getInstance().addObserver(this);
        // initRootView also calls joinRoom, so the join request goes out before initView binds the
        // remaining views.
        initRootView();
        initView();
        // The message list is hidden while the soft keyboard is up. When the keyboard closes, the
        // input dialog is dismissed and the list returns.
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

    /**
     * 负责加入房间
     */
    private void joinRoom() {
        // Joins with camera and mic off, so the user enters as a plain viewer. upToVideoMember
        // enables both later when co-streaming starts.
        ILVLiveRoomOption option = new ILVLiveRoomOption("")
                .videoMode(1)//普通视频场景
                .autoCamera(false)
                .autoMic(false);
        // The joined room id is derived from roomId. For example, an intent value "57" joins room
        // 571.
        ILVLiveManager.getInstance().joinRoom(roomId * 10 + 1, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Starts the once-per-second timer that drives the elapsed-time label.
                handler.postDelayed(runnable, 1000);
                // Announces the join to the room as a text line and as group command 1, which
                // other clients use to refresh their viewer lists.
                sendMessage("加入房间");
                sendCmdGroup(1, "");
                // Registers this user as a viewer with status "0" (exitRoom sends "1"). On success
                // it refreshes the viewer counts and checks Bluetooth.
                new UpdateViewerCountCase(roomId, SmartKittyApp.getInstance().getUserInfo().getPkId() + "", "0", null).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        loadNumber();
                        mJudgeState();
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A failed join shows a toast and closes the screen, and onDestroy then runs
                // exitRoom.
                CustomToast.showToast(LiveWactherActivity.this, "加入房间失败！");
                finish();
            }
        });
    }

    /**
     * Fetches the room's two viewer lists and rebuilds the counts and mViewName from them. Failure
     * only shows a toast and leaves the previous data in place.
     */
    private void loadNumber() {
        new ViewerListCase(roomId).execute(new ParseSubscriber<BViewerListResult>() {
            @Override
            public void onSuccess(BViewerListResult viewerListResult) {
                // All three lists are emptied first, so a repeated call rebuilds them rather than
                // appending to the old contents.
                if (mViewName.size() > 0) {
                    mViewName.clear();
                }
                if (mBViewers.size() > 0) {
                    mBViewers.clear();
                }
                if (mBIList.size() > 0) {
                    mBIList.clear();
                }
                number = viewerListResult.getvList().size();
                Totalviewer = viewerListResult.getiList().size();
                mInviteViewer.setText(String.valueOf(number));
                mNumber.setText(String.valueOf(Totalviewer));
                for (int i = 0; i < viewerListResult.getvList().size(); i++) {
                    mBViewers.add(viewerListResult.getvList().get(i));
                }
                for (int i = 0; i < viewerListResult.getiList().size(); i++) {
                    mBIList.add(viewerListResult.getiList().get(i));
                }
                // Removes each iList entry whose nickname matches any vList entry, and j--
                // re-checks the index that shifted into place. For example, vList [A] and iList
                // [A, B, A] leave iList as [B], so mViewName becomes [A, B].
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
                CustomToast.showToast(LiveWactherActivity.this, "房间人员列表拉取失败");
            }
        });
    }

    /**
     * 判断蓝牙功能
     */
    private void mJudgeState() {
        // With no Bluetooth adapter, the BLE button is hidden and no BlePopupWindow is made.
        // Otherwise the popup is created, and its data is loaded only if the adapter is already
        // enabled.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            mBleButton.setVisibility(View.GONE);
            return;
        }
        mWindow = new BlePopupWindow(LiveWactherActivity.this, bluetoothAdapter, layout);
        if (bluetoothAdapter.isEnabled()) {
            mBleButton.setVisibility(View.VISIBLE);
            mWindow.mData();
        } else {
            mBleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for a window without a title bar after the base onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Request code 31 matches requestScreenShot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 31:
                if (resultCode == RESULT_OK && data != null) {
                    // Shotter captures the screen using the granted permission. When capture
                    // finishes, the overlay is restored and the file path and name are stored
                    // before the upload starts.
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
                } else {
                    // A resultCode of 0 equals RESULT_CANCELED. The overlay is restored and the
                    // user is asked to grant permission and try again.
                    if (resultCode == 0) {
                        changeView();
                        CustomToast.showToast(LiveWactherActivity.this,"你取消了授权，请您重新赋予权限后重试！");
                    } else {
                        CustomToast.showToast(LiveWactherActivity.this,"截图失败！");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求截屏权限
     */
    public void requestScreenShot() {
        // Screen capture uses MediaProjection, so it is only requested on Lollipop or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            startActivityForResult(createScreenCaptureIntent(), 31);
        }else{
            CustomToast.showToast(this, "版本过低，无法截屏！");
        }
    }
    /**
     * The listener is set on the shared OSSMgr before upload is called, so the result of this
     * upload reaches these callbacks.
     */
    private void upLoad(String mFileName) {
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                // OSS callbacks are posted to the UI thread before they show toasts or start the
                // follow-up use case.
                LiveWactherActivity.this.runOnUiThread(() -> saveScreenShot(request));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LiveWactherActivity.this.runOnUiThread(() -> CustomToast.showToast(LiveWactherActivity.this, "截图失败！"));
            }

            void saveScreenShot(PutObjectRequest request) {
                // After the file is stored, the object key is recorded against the user through
                // UpLoadFileCase, and a success or failure toast follows.
                new UpLoadFileCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), "4", "", "0", "0", request.getObjectKey()).execute(new ParseSubscriber() {
                    @Override
                    public void onFailure(Throwable e) {
                        CustomToast.showToast(LiveWactherActivity.this, "截图失败！");
                    }

                    @Override
                    public void onSuccess(Object o) {
                        CustomToast.showToast(LiveWactherActivity.this, "截图成功！");
                    }
                });
            }
        });
        // Uploads using the name passed in and the mFileUrl field set in onActivityResult, under
        // the given folder prefix.
        OSSMgr.getInstance().upload(mFileName, mFileUrl, "smartcat-app/action/");
    }
    @Override
    public void onNewOtherMsg(TIMMessage message) {

    }

    @Override
    public void onNewTextMsg(ILVText text, String SenderId, TIMUserProfile userProfile) {
        // The text already begins with the sender's nickname (see sendMessage), so it is shown as
        // is.
        refreshRecyclerView(text.getText());
    }

    /**
     * 展示房主以及和其连麦的用户
     */
    private void setSuspendXy(int BindCamera, ImageView waters) {

        // Takes the small video view at the given index. A single tap on it swaps it with the main
        // view at index 0.
        mAVVideoView = rootView.getViewByIndex(BindCamera);//房主以及和其连麦用户的小悬浮窗
        mAVVideoView.setGestureListener(new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                //切换大小屏幕显示
                rootView.swapVideoView(0,BindCamera);
                return super.onSingleTapConfirmed(e);
            }
        });
        final int pos = mAVVideoView.getHeight();
        final int pos1 = mAVVideoView.getWidth();
        final int pos2 = mAVVideoView.getPosLeft();
        final int pos3 = mAVVideoView.getPosTop();
        final float pos4 = mAVVideoView.getImageAngle();
        final int pos5 = mAVVideoView.getImageHeight();
        LogUtil.e("小屏幕的位置：y轴" + mAVVideoView.getPosTop() + "x轴" + mAVVideoView.getPosLeft());
        LogUtil.e("小屏幕的宽高：宽" + mAVVideoView.getWidth() + "高" + mAVVideoView.getHeight());
        RelativeLayout.LayoutParams params;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(waters.getLayoutParams());
        // Places the given image at the small view's left plus 110 px and top plus 400 px, then
        // hides it until it is needed.
        marginLayoutParams.setMargins(mAVVideoView.getPosLeft() + 110, mAVVideoView.getPosTop() + 400, 0, 0);
        params = new RelativeLayout.LayoutParams(marginLayoutParams);
        waters.setLayoutParams(params);
        waters.setVisibility(View.GONE);
        waters.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the live manager. The phone listener is re-registered
        // on each resume.
        ILVLiveManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ILVLiveManager.getInstance().onResume();
        registerPhoneStateListener();//通话状态监听
    }

    /**
     * 获取用户通话
     */
    private void registerPhoneStateListener() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    // One listener for the screen's life: listening again on every onResume replaces its
    // registration instead of adding another, and onDestroy stops it.
    private final MyPhoneCallListener mPhoneListener = new MyPhoneCallListener();

    /**
     * Steps a co-streaming user down when a call rings or is answered. Like the manual disconnect,
     * it updates the icons, notifies the host with 2050 and resets mMicFlag. The idle state does
     * nothing.
     */
    class MyPhoneCallListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://挂断电话
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK://接听电话
                case TelephonyManager.CALL_STATE_RINGING://电话等待接听
                    if (isMai) {
                        ILVLiveManager.getInstance().downToNorMember("Guest", new ILiveCallBack<ILVChangeRoleRes>() {
                            @Override
                            public void onSuccess(ILVChangeRoleRes data) {
                                mChangeCamera.setVisibility(View.GONE);
                                isMai=false;
                                // In PC rooms the mic icon is also hidden again, matching its
                                // hidden start in initView.
                                if (!IsEmpty.string(createPlatform)) {
                                    if (createPlatform.equals("PC")) {
                                        mImageMicView.setVisibility(View.GONE);
                                        mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                                        CustomToast.showToast(LiveWactherActivity.this,"已断开连麦！");
                                        sendCmdC2C(2050, "");//断开PC连麦发送标识
                                        mBreakImage.setVisibility(View.GONE);//断开APP端连麦
                                        mMicFlag = 0;
                                        return;
                                    }
                                }
                                mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                                CustomToast.showToast(LiveWactherActivity.this,"已断开连麦！");
                                sendCmdC2C(2050, "");//断开PC连麦发送标识
                                mBreakImage.setVisibility(View.GONE);//断开APP端连麦
                                mMicFlag = 0;
                                return;
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {

                            }
                        });
                    }
                    break;
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is registered on each start and unregistered on each stop, so the two
        // calls stay paired.
        blueReceiver = new BluetoothReceiver();
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        registerReceiver(blueReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(blueReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus events after the first one do nothing here, because mWindowFlags is already 1.
        if (hasFocus && mWindowFlags == 0) {
            mWindowFlags = 1;
            mHintWindow.mWindow();
        }
    }

    //蓝牙状态广播
    private class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing state extra reads as 0, which matches no case and changes nothing.
                // Turning on or off shows or hides the BLE button.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        mBleButton.setVisibility(View.GONE);
                        break;
                    case BluetoothAdapter.STATE_ON:
                    case BluetoothAdapter.STATE_TURNING_ON:
                        mBleButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //直播计时
    Handler handler = new Handler();
    /**
     * Adds one second, updates the label and re-posts itself one second later. It keeps running
     * until onDestroy clears the handler's callbacks.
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
     * 计时格式转换
     */
    public String duration2time(int duration) {
        // Splits seconds into zero-padded hours, minutes and seconds. For example, 3725 gives 1 h,
        // 2 min, 5 s, so "01:02:05". Hours above 99 print in full, so 360000 gives "100:00:00".
        int hour = duration / 3600;
        String temp_hour;
        if (hour > 9) {
            temp_hour = "" + hour;
        } else {
            temp_hour = "0" + hour;
        }
        int minute = (duration % 3600) / 60;
        String temp_minute;
        if (minute > 9) {
            temp_minute = "" + minute;
        } else {
            temp_minute = "0" + minute;
        }
        int second = (duration % 3600) % 60;
        String temp_second;
        if (second > 9) {
            temp_second = "" + second;
        } else {
            temp_second = "0" + second;
        }
        String time = temp_hour + ":" + temp_minute + ":" + temp_second;
        return time;
    }

    /**
     * The small-view gravity, margin and size are set before the root view is handed to the live
     * manager, and only then is the room joined.
     */
    private void initRootView() {
        rootView.setGravity(2);
        rootView.setSubMarginY(220);
        rootView.setSubHeight(450);
        rootView.setSubWidth(300);
        ILVLiveManager.getInstance().setAvVideoView(rootView);
        joinRoom();
    }

    @Override
    public void onNewCustomMsg(ILVCustomCmd cmd, String id, TIMUserProfile userProfile) {
        // Dispatches on the custom command id. The join, leave and host-left ids come from group
        // broadcasts, while the others are commands sent to this user.
        switch (cmd.getCmd()) {
            // A viewer joined or left. The counts are refetched, and the open viewer popup is
            // dismissed so the next one is built from the new list.
            case 1://上线消息
                loadNumber();
                if (mNamepopupWindow != null) {
                    mNamepopupWindow.dismiss();
                }

                break;
            case 2://离线消息
                loadNumber();
                if (mNamepopupWindow != null) {
                    mNamepopupWindow.dismiss();
                }
                break;
            // The host left. The footer, count, chat and line are swapped for the leave panel, and
            // in a PC room an active co-stream is ended on the host side with 2050.
            case 4://主播离线消息
                mFooterLl.setVisibility(View.GONE);
                mLeaveLl.setVisibility(View.VISIBLE);
                mNumber.setVisibility(View.GONE);
                mMessageList.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                if (!IsEmpty.string(createPlatform)) {
                    if (createPlatform.equals("PC")) {
                        if (isMai) {
                            sendCmdC2C(2050, "");//断开PC连麦发送标识
                        }
                    }
                }
                break;
            case 1798://邀约成功
                // The host accepted the request. The user becomes a video member with camera and
                // mic on, the waiting popup closes, the mic icon shows the connected state, and
                // the small view is set up at index 1.
                ILVLiveManager.getInstance().upToVideoMember("LiveGuest", true, true, new ILiveCallBack<ILVChangeRoleRes>() {
                    @Override
                    public void onSuccess(ILVChangeRoleRes data) {
                        mChangeCamera.setVisibility(View.VISIBLE);
                        isMai = true;
                        CustomToast.showToast(LiveWactherActivity.this,"连麦成功！");
                        mActive.dismiss();
                        mImageMicView.setBackground(getResources().getDrawable(R.drawable.sp_lm));//连麦标识
                        setSuspendXy(1, mBreakImage);//展示连麦中小窗口
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
                break;
            case 2049: //pc连麦
                // The host invited the user from PC, so the accept popup is shown.
                initPopupWindow2();

                break;
            case 2057://断开连麦
                // The host ended the co-stream. The user steps down to a normal member, both
                // disconnect popups close if open, and the icons and mMicFlag are reset.
                ILVLiveManager.getInstance().downToNorMember("Guest", new ILiveCallBack<ILVChangeRoleRes>() {
                    @Override
                    public void onSuccess(ILVChangeRoleRes data) {
                        mChangeCamera.setVisibility(View.GONE);
                        if (mActive1 != null) {
                            mActive1.dismiss();
                        }
                        if (mPopupDisconnect != null) {
                            mPopupDisconnect.dismiss();
                        }
                        isMai=false;
                        if (!IsEmpty.string(createPlatform)) {
                            if (createPlatform.equals("PC")) {
                                mImageMicView.setVisibility(View.GONE);
                                mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                                CustomToast.showToast(LiveWactherActivity.this,"已断开连麦！");
                                sendCmdC2C(2050, "");//断开PC连麦发送标识
                                mBreakImage.setVisibility(View.GONE);//断开APP端连麦
                                mMicFlag = 0;
                                return;
                            }
                        }
                        mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                        CustomToast.showToast(LiveWactherActivity.this,"已断开连麦！");
                        sendCmdC2C(2050, "");//断开PC连麦发送标识
                        mBreakImage.setVisibility(View.GONE);//断开APP端连麦
                        mMicFlag = 0;
                        return;
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
                break;
            case 2065://pc连麦中
                // Any earlier dialog is dismissed first, so only one is shown. The command param
                // text is displayed on a transparent, centered popup.
                if (mPcWindow != null) {
                    mPcWindow.dismiss();
                }
                View viewDialog = LayoutInflater.from(this).inflate(R.layout.pc_dialog, null);
                mPCTextView = (TextView) viewDialog.findViewById(R.id.tv_pc);
                mHintConfirm = (TextView) viewDialog.findViewById(R.id.hint_confirm);
                mHintConfirm.setOnClickListener(this);
                mPCTextView.setText(cmd.getParam());
                mPcWindow = new PopupWindow(viewDialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                mPcWindow.setBackgroundDrawable(new ColorDrawable(0));
                mPcWindow.setOutsideTouchable(false);
                mPcWindow.setFocusable(false);
                mPcWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_live_change_camera://切换前后摄像头
                // Flips between camera ids 0 and 1: 1 - 0 = 1 and 1 - 1 = 0.
                ILiveRoomManager.getInstance().switchCamera(1 - ILiveRoomManager.getInstance().getActiveCameraId());
                break;
            case R.id.iv_live_close://退出房间
                // In a PC room with an active co-stream, the host is told with 2050 before the
                // screen closes.
                if (!IsEmpty.string(createPlatform)) {
                    if (createPlatform.equals("PC")) {
                        if (isMai) {
                            sendCmdC2C(2050, "");//断开PC连麦发送标识
                        }
                    }
                }
                finish();
                break;
            case R.id.iv_live_footer_message://发送消息
                // A new input dialog is built on each tap and stretched to the full display width.
                mInputMsgDialog = new SendTextDialog<>(this, R.style.input_dialog, this);//dialog样式
                Display d = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = mInputMsgDialog.getWindow().getAttributes();
                p.width = d.getWidth();
                mInputMsgDialog.getWindow().setAttributes(p);
                mInputMsgDialog.setCancelable(true);
                mInputMsgDialog.show();
                break;
            case R.id.iv_live_footer_screen://截屏
                // The overlay is hidden first so the capture excludes it. onActivityResult
                // restores it.
                setVisible();
                requestScreenShot();
                break;

            case R.id.ll_host_leave://主播离开退出房间
                finish();
                break;
            case R.id.iv_live_footer_mic://连麦
                // Mic tap flow. In a PC room while not co-streaming, it opens the PC popup. While
                // co-streaming, it resets mMicFlag and opens the disconnect popup. Otherwise it
                // opens the waiting popup and sends request 2049.
                if (!IsEmpty.string(createPlatform)) {
                    if (createPlatform.equals("PC")) {
                        if (!isMai) {
                            initPopupWindow2();
                            return;
                        }
                    }
                }
                mMicFlag++;
                if(isMai){
                    mMicFlag=0;
                    initPopupWindow1();
                    return;
                }
                initPopupWindow();
                mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_22));
                // SGM users send "SGM员工-" plus their nickname on every tap. Other users send only
                // when mMicFlag is 1: nickname alone with more than one store, otherwise store
                // name, role and nickname joined by "-".
                if (SmartKittyApp.getInstance().getUserInfo().getRoleName().equals("SGM")) {
                    sendCmdC2C(2049, "SGM员工-" +
                            SmartKittyApp.getInstance().getUserInfo().getNickname());
                } else {
                    if (mMicFlag == 1) {
                        if (SmartKittyApp.getInstance().getStoreList().size() > 1) {
                            sendCmdC2C(2049, SmartKittyApp.getInstance().getUserInfo().getNickname());
                        } else {
                            sendCmdC2C(2049, SmartKittyApp.getInstance().getStoreList().get(0).getsName() + "-" +
                                    SmartKittyApp.getInstance().getUserInfo().getRoleName() + "-" +
                                    SmartKittyApp.getInstance().getUserInfo().getNickname());
                        }
                    }
                }
                break;
            case R.id.hint_confirm:
                mPcWindow.dismiss();
                break;
            // Cancels the pending request. It stops the animation, closes the popup, sends 2061
            // with the nickname, and resets the icon and mMicFlag so the next tap sends a fresh
            // request.
            case R.id.canle_wheat://app端取消连麦申请
                animationDrawable.stop();
                mActive.dismiss();
                sendCmdC2C(2061, SmartKittyApp.getInstance().getUserInfo().getNickname());
                mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                mMicFlag = 0;
                break;
            // User-side disconnect. The popup always closes, but the role change and notifications
            // run only if the user is still co-streaming.
            case R.id.btn_canle://app端断开连麦
                if (mActive1 != null) {
                    mActive1.dismiss();
                }
                if (isMai) {
                    ILVLiveManager.getInstance().downToNorMember("Guest", new ILiveCallBack<ILVChangeRoleRes>() {
                        @Override
                        public void onSuccess(ILVChangeRoleRes data) {
                            mChangeCamera.setVisibility(View.GONE);
                            isMai=false;
                            if (!IsEmpty.string(createPlatform)) {
                                if (createPlatform.equals("PC")) {
                                    mImageMicView.setVisibility(View.GONE);
                                    mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                                    CustomToast.showToast(LiveWactherActivity.this,"已断开连麦！");
                                    sendCmdC2C(2050, "");//断开PC连麦发送标识
                                    mBreakImage.setVisibility(View.GONE);//断开APP端连麦
                                    mMicFlag = 0;
                                    return;
                                }
                            }
                            mImageMicView.setBackground(getResources().getDrawable(R.drawable.dd_lm_11));
                            CustomToast.showToast(LiveWactherActivity.this,"已断开连麦！");
                            sendCmdC2C(2050, "");//断开PC连麦发送标识
                            mBreakImage.setVisibility(View.GONE);//断开APP端连麦
                            mMicFlag = 0;
                            return;
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
                }

                break;
            // Accepts the PC invitation. On a successful role upgrade it shows the connected state
            // and replies to the host with 2064.
            case R.id.pc_btn_canle://接受pc连麦
                if (mActive2 != null) {
                    mActive2.dismiss();
                }
                ILVLiveManager.getInstance().upToVideoMember("LiveGuest", true, true, new ILiveCallBack<ILVChangeRoleRes>() {
                    @Override
                    public void onSuccess(ILVChangeRoleRes data) {
                        mChangeCamera.setVisibility(View.VISIBLE);
                        isMai = true;
                        CustomToast.showToast(LiveWactherActivity.this,"连麦成功！");
                        mImageMicView.setVisibility(View.VISIBLE);
                        mImageMicView.setBackground(getResources().getDrawable(R.drawable.sp_lm));//连麦标识
                        setSuspendXy(1, mBreakImage);//展示连麦中小窗口
                        sendCmdC2C(2064, "");
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
                break;
            // mWindow exists only after mJudgeState found an adapter, so the BLE data is refreshed
            // only in that case.
            case R.id.iv_live_change_ble:
                if (mWindow != null) {
                    mWindow.mData();
                }
                break;
            case R.id.iv_live_change_barrage:
                // When checked, the list becomes INVISIBLE rather than GONE, so it keeps its
                // layout space.
                mMessageList.setVisibility(mImageButton.isChecked() ? View.INVISIBLE : View.VISIBLE);
                break;
            // The chat list is hidden while the viewer popup is open. The popup's dismiss listener
            // brings it back.
            case R.id.ll:
                mMessageList.setVisibility(View.GONE);
                iniViewerPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 展示邀约窗口里的数据
     */
    public void iniViewerPopupWindow() {
        // Lists mViewName in a popup just above mLine, with the height fixed to the row count.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        mContentView = LayoutInflater.from(this).inflate(R.layout.popu_viewer_recycle, null);
        mNamepopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mNamepopupWindow.setContentView(mContentView);
        mPopuViewer = (RecyclerView) mContentView.findViewById(R.id.popu_viewer);
        mPopuViewer.setLayoutManager(new LinearLayoutManager(this));
        ViewNameAdapter nameAdapter = new ViewNameAdapter(mViewName, this);
        mPopuViewer.setAdapter(nameAdapter);
        int[] location = new int[2];
        int sign;
        // Height is capped at seven rows of 45.5 dp. For example, 3 viewers at density 2 give
        // (int)(273 + 0.5) = 273 px, and 10 viewers at density 3 are capped at 7, giving
        // (int)(955.5 + 0.5) = 956 px.
        if (mViewName.size() < 7) {
            sign = mViewName.size();
        } else {
            sign = 7;
        }
        int POPUPHeight = (int) ((sign * 45.5 * density) + 0.5);

        mNamepopupWindow.setHeight(POPUPHeight);
        mNamepopupWindow.setWidth(dm.widthPixels);
        mNamepopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mNamepopupWindow.setOutsideTouchable(true);
        mNamepopupWindow.setFocusable(true);
        mLine.getLocationOnScreen(location);
        // The y position is mLine's top on screen minus the popup height, so the popup's bottom
        // edge sits on the line.
        mNamepopupWindow.showAtLocation(mLine, Gravity.NO_GRAVITY, location[0], location[1] - mNamepopupWindow.getHeight());
        mNamepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mMessageList.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the observer and all timer posts, and stops call-state listening, before leaving
        // the room.
        super.onDestroy();
        MessageObservable.getInstance().deleteObserver(this);
        handler.removeCallbacksAndMessages(null);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        exitRoom();
    }

    /**
     * 退出房间注销房间
     */
    private void exitRoom() {
        // The leave text and group command 2 are sent before quitRoom is requested, while the user
        // is still in the room's group. In a PC room an active co-stream is also ended with 2050.
        sendMessage("退出房间");
        sendCmdGroup(2, "");
        if (!IsEmpty.string(createPlatform)) {
            if (createPlatform.equals("PC")) {
                if (isMai) {
                    sendCmdC2C(2050, "");//断开PC连麦发送标识
                }
            }
        }
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // After a successful quit, the viewer record is updated with status "1", the
                // counterpart of the "0" sent on join.
                new UpdateViewerCountCase(roomId, SmartKittyApp.getInstance().getUserInfo().getPkId() + "", "1", null).execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        // The live manager is torn down right after quitRoom is requested, without waiting for its
        // callback.
        ILVLiveManager.getInstance().onDestory();

    }
}
