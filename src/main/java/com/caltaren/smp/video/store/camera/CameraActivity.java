/*
 * Plays one camera's video, either live or recorded playback. The user can pan by swiping, zoom,
 * change rate and speed, take screenshots and recordings that are uploaded, and call store phone
 * numbers. initComponent reads the intent in judgeSource to pick live or playback, then setCamera
 * and play start the player; onResume repeats setCamera and play, while the seek bar, the date row
 * and the date picker move within a day through seek. Time is kept as mChooseDateMills, the start
 * of the selected day, plus mHmsMills, the offset within it; screenshot and recording timestamps
 * add the time since buffering last ended. Player callbacks and the auto-hide thread reach the
 * views only through the two Handlers.
 */
package com.caltaren.smp.video.store.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.CompoundButton;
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
import com.caltaren.smp.data.interactors.video.usecase.ControlPZCase;
import com.caltaren.smp.data.interactors.video.usecase.StorePhoneCase;
import com.caltaren.smp.data.interactors.video.usecase.WeiMaUploadFileCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.consultant.uploadfile.WeiMaFileResult;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.data.model.video.BPhoneResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventcreate.EventCreateActivity;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.DatePickerDialog;
import com.caltaren.smp.widget.PlayLoadView;
import com.caltaren.smp.widget.UluSeekTimeBar;
import com.caltaren.smp.widget.WhiteDialog;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.UluVideoHistory;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：视频播放界面
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, View.OnTouchListener,
                                                            UluSeekTimeBar.OnTouchToMoveListener, DatePickerDialog.OnDateSetListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Message codes for mPlayerHandler, posted from the player's buffering callback; they must
     * differ from hSTOP and hQuit, which go to the same handler.
     */
    private static final int hGONE = 0xE0;
    private static final int hVISIBLE = 0xE1;
    private ImageView mVideotape;
    private ImageView mScreenshot;
    private TextView mFlash;
    private RelativeLayout mControlLl;
    private LinearLayout mLocalLl;
    private RecyclerView mDateRe;
    private LinearLayout mTimeLL;
    private ToggleButton mControl;
    private ToggleButton mVoice;
    private ImageView mFull;
    private ImageView mScreenView;
    private ImageView mZoomIn;
    private ImageView mZoomOut;

    private CustomBackToolbar mToolbar;
    private Chronometer mChronometer;

    /**
     * 播放控件
     */
    private UluPlayerView mUluPlayView;
    /**
     * 播放动画
     */
    private PlayLoadView mLoading;
    /**
     * 播放区域
     */
    private RelativeLayout mSurface;
    /**
     * 时间轴
     */
    private UluSeekTimeBar mSeekBar;

    /**
     * 播放token
     */
    private String mToken = "YOUR_DRAMERIO_TOKEN";

    /**
     * 开始录像时间
     */
    private long mVideoTime;

    /**
     * 是否录像判断
     */
    private boolean mIsRecord = false;

    /**
     * 云监控对象
     */
    private UluCamera mCamera = new UluCamera();

    /**
     * Wall-clock time when buffering last ended, set on hGONE; screenshot and recording timestamps
     * add now minus this to the selected day and offset.
     */
    private long startTime;
    /**
     * Start of the selected day in epoch ms; the seek bar and every seek add mHmsMills to it to
     * get an absolute time.
     */
    private long mChooseDateMills;
    /**
     * Offset in ms within the selected day of the position being played; set by the intent, the
     * seek bar, the date row and the date picker.
     */
    private long mHmsMills;

    /**
     * 日期时间展示
     */
    private ArrayList<String> mDateList = new ArrayList<>();
    /**
     * 历史记录存储
     */
    private ArrayList<Long> mHistoryList = new ArrayList<>();
    /**
     * 日期选择适配器
     */
    private DateChooseAdapter adapter;
    /**
     * 判断视频源
     */
    private boolean mIsPlayBack;

    /**
     * 设备名称
     */
    private String mDeviceName;

    /**
     * 触摸坐标
     */
    private float mCurPosX;
    private float mCurPosY;
    private float mPosX;
    private float mPosY;
    /**
     * True while the play toggle holds the stream paused; onTouch then ignores swipes, and hGONE
     * clears it again when buffering ends.
     */
    private boolean stop = false;

    /**
     * 设备对象
     */
    private BDevice device;

    /**
     * Display metrics captured in initComponent and used to size the phone popup.
     */
    private DisplayMetrics mMetrics;

    /**
     * 截屏照片访问地址
     */
    private String mUrl;

    /**
     * 切换倍速播放
     */
    int flag = 1;

    /**
     * 快放速度
     */
    PlayControl.Speed mSpeed= PlayControl.Speed.Acceleration;
    /**
     * Server id of the last uploaded screenshot, set on registration success; the event button
     * refuses to open until it is non-null and parses it as an int.
     */
    private String mFileId;
    private ImageView mSpeedPlay;
    private String mStoreName;
    private String mStoreId;

    private String recordFileName; //录像文件绝对路径
    private TextView mRateTextView;
    /**
     * Rate given to the camera: 700 while the label reads 高清, 1000 for 超清; seeks reuse the current
     * value.
     */
    private int mRate = 700;
    /**
     * Built once the store phone request returns, on success or failure; until then the toolbar
     * button does nothing.
     */
    private PopupWindow mPhone;
    /**
     * Set by the popup row tapped; onRequestPermissionsResult also dials it after the permission
     * is granted.
     */
    private String currentPhone;
    private String salePhone;
    private String marketPhone;
    private String afterPhone;

    /**
     * 切换横竖屏
     */
    private void ChangeLandscape() {
        // Requests the orientation opposite to the current one: undefined counts as landscape and
        // goes to portrait, square leaves it unchanged. onConfigurationChanged then lays out the
        // surface and returns to sensor orientation.
        switch (this.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_SQUARE:
                break;
        }
    }

    /**
     * 拨打当前选中的电话，没有权限时先申请
     */
    private void callPhone() {
        // Without CALL_PHONE it asks for it on API 23 and later and leaves dialing to
        // onRequestPermissionsResult; below API 23 nothing happens. With the permission it dials
        // currentPhone at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPhone)));
        }
    }

    /**
     * 根据横竖屏调整播放区域布局
     */
    private void changeSurfaceLandscape(boolean isLandscape) {
        // Reads the display size at call time, so the result depends on the rotation already
        // having taken effect, as in onConfigurationChanged.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Landscape hides the toolbar and the date row and lets the surface fill the whole display
        // with no margins.
        if (isLandscape) {
            mToolbar.setVisibility(View.GONE);
            mLocalLl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
            lp.setMargins(0, 0, 0, 0);
            mSurface.setLayoutParams(lp);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            mLocalLl.setVisibility(View.VISIBLE);
            // Portrait keeps full width at a 16:9 height with a 50 dp top margin. Example: 1080 px
            // wide at density 3 gives 1080*9/16 = 607 px high and a margin of (int)(150.5) = 150
            // px.
            float scale = getResources().getDisplayMetrics().density;
            int height = (int) (50 * scale + 0.5f);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 9 / 16);
            lp.setMargins(0, height, 0, 0);
            mSurface.setLayoutParams(lp);
        }
    }

    /**
     * 控制变焦
     */
    private void control(String and) {
        // Sends the zoom command for this device's video serial and channel. The caller disables
        // the pressed button and both callbacks re-enable both buttons, so a button cannot be
        // pressed again until the request returns.
        new ControlPZCase(device.getVideoSn(),device.getChannelNo(),and).execute(new ParseSubscriber<Object>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mZoomIn.setClickable(true);
                mZoomOut.setClickable(true);
                CustomToast.showToast(CameraActivity.this, "请求失败,请重试！");
            }

            @Override
            public void onSuccess(Object o) {
                mZoomIn.setClickable(true);
                mZoomOut.setClickable(true);
            }
        });
    }

    /**
     * 根据当前月份调用不同的闰年逻辑
     */
    private int dayNumber() {
        // Returns how many days before today the date row reaches, chosen by the current month: 30
        // for months 1, 2, 4, 6, 8, 9 and 11, 29 for 5, 7, 10 and 12, and for month 3 28 in a leap
        // year, else 27. initDate adds one, so in June the row holds 31 dates.
        Calendar calendar = Calendar.getInstance();
        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH) + 1;
        int day = 0;
        if (nMonth == 1) {
            day = 30;
        } else if (nMonth == 2 || nMonth == 4 || nMonth == 6 || nMonth == 8 || nMonth == 9 || nMonth == 11) {
            day = 30;
        } else if (nMonth == 5 || nMonth == 7 || nMonth == 10 || nMonth == 12) {
            day = 29;
        } else {
            if (isRunNian(nYear)) {
                day = 28;
            } else {
                day = 27;
            }
        }
        return day;
    }

    /**
     * 截屏后进入创建事件
     */
    private void doHint(){
        // Shown after a screenshot is registered. Confirming opens event creation with a BFile
        // built from mFileId and mUrl, stamped with the current time, and stops the player;
        // mFileId must parse as an int.
        new WhiteDialog(this, "图片上传成功是否创建事件?", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                String now = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(CameraActivity.this, EventCreateActivity.class);
                BFile bFile = new BFile();
                bFile.setFileId(Integer.parseInt(mFileId));
                bFile.setFileUrl(mUrl);
                bFile.setStoreName(mStoreName);
                bFile.setDeviceName(mDeviceName);
                bFile.setCreateTime(now);
                bFile.setStoreId(mStoreId);
                intent.putExtra("mList",bFile);
                intent.putExtra("device",device);
                CameraActivity.this.startActivity(intent);
                if (mUluPlayView != null){
                    mUluPlayView.stop();
                }
            }
        }).show();
    }

    /**
     * 消失
     */
    private void hide() {
        // Run from MainHandler when the auto-hide countdown fires; it only hides, and showing
        // again is left to onTouch on ACTION_DOWN.
        if (mControlLl.getVisibility() == View.VISIBLE) {
            mControlLl.setVisibility(View.GONE);
        }

    }

    /**
     * 加载时间
     */
    private void initDate(long date) {
        // This appends dayNumber()+1 date strings, counting i down to 0, so the entry for offset 0
        // comes last. Each entry is the start of its day, which the callers take it for.
        mDateList.clear();
        // Example: with dayNumber() = 30 the loop runs i = 30 down to 0 and adds 31 entries, each
        // built from date's day start (date minus its offset).
        for (int i = dayNumber(); i >=0 ; i--) {
            mDateList.add(DateUtil.createDate(date - DateUtils.UTC2Hms(date), i));
        }
        // The selected day becomes the last entry, the one for offset 0, which matches the
        // position the adapter preselects.
        mChooseDateMills = DateUtil.convertoDate(mDateList.get(mDateList.size() - 1));
        initDateRecycler();
    }

    /**
     * 初始化日期RecyclerView
     */
    private void initDateRecycler() {
        // A horizontal row that preselects and scrolls to the last entry; taps on items come back
        // to OnItemClick with their position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new DateChooseAdapter(mDateList);
        adapter.setItemClickListener(this);
        adapter.setCurrentPosition(mDateList.size() - 1);
        layoutManager.scrollToPositionWithOffset(mDateList.size() - 1, 0);
        mDateRe.setLayoutManager(layoutManager);
        mDateRe.setAdapter(adapter);
    }

    /**
     * Binds the toolbar; a tap on its right view goes to onClick, which opens the store phone
     * popup.
     */
    private void initToolbar() {
        mToolbar = (CustomBackToolbar) findViewById(R.id.toolbar_camera_activity);
        mToolbar.getmRightIv().setOnClickListener(this);
    }

    /**
     * 闰年规律
     */
    private boolean isRunNian(int year) {
        // Gregorian leap-year rule: 2024 and 2000 are leap years, 1900 is not.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断视频源,依据不同源加载不同视频
     */
    private void judgeSource() {
        // The intent must carry a "source" extra: "device" means live from now with the passed
        // BDevice, "file" means playback at the file's recorded time with a BDevice rebuilt from
        // the BFile fields.
        long dateMillis = 0l;
        Intent intent = getIntent();
        if (!IsEmpty.object(intent.getExtras().get("storeName"))){
            mStoreName=String.valueOf(intent.getExtras().get("storeName"));
        }
        if (!IsEmpty.object(intent.getExtras().get("mStoreId"))){
            mStoreId = String.valueOf(intent.getExtras().get("mStoreId"));
        }
        if (intent.getExtras().get("source").equals("device")) {
            device = (BDevice) intent.getExtras().get("device");
            dateMillis = System.currentTimeMillis();
            mDeviceName = device.getdName();
            mIsPlayBack = false;
        }
        if (intent.getExtras().get("source").equals("file")) {
            BFile bFile = (BFile) intent.getExtras().get("file");
            device = new BDevice();
            device.setdName(bFile.getDeviceName());
            // The NVR serial and channel are copied only when present; seek then uses them in
            // place of the video serial.
            if (bFile.getNvrSn()!=null && !bFile.getNvrSn().equals("")){
                device.setNvrSn(bFile.getNvrSn());
                device.setNvrChannelId(bFile.getNvrChannelId());
            }
            device.setDefaultStream(bFile.getDefalutStream());
            device.setVideoSn(bFile.getVideoSn());
            device.setChannelNo(String.valueOf(bFile.getChennelNo()));
            device.setDeviceId(bFile.getDeviceId());
            dateMillis = DateUtils.convertoDate(bFile.getCurrentTime());
            mIsPlayBack = true;
        }
        // Splits the start time into day start and offset; initDate then sets mChooseDateMills
        // again from its last date entry.
        mHmsMills = DateUtils.UTC2Hms(dateMillis);
        mChooseDateMills = dateMillis - mHmsMills;
        initDate(dateMillis);
        setCamera();
        play();
    }

    /**
     * 播放视频
     */
    private void play() {
        // The loading animation stays until the player reports code 502. The play listener is set
        // again after every initPlayer call.
        mLoading.showAnimationLoading();
        mUluPlayView.initPlayer(mCamera);
        setPlayListener();
        mSeekBar.moveTimeToPoint(mHmsMills);
        // Live: plays at once and marks the seek bar span as 0 to the current time's offset.
        if (!mIsPlayBack) {
            mUluPlayView.play();
            mHistoryList.clear();
            mHistoryList.add(0l);
            mHistoryList.add(DateUtils.UTC2Hms(System.currentTimeMillis()));
            mSeekBar.setHistoryTimes(mHistoryList);
            mSeekBar.setSelectedDate(mChooseDateMills);
        } else {
            // Playback: queries the day's history, then seek() replays from mChooseDateMills +
            // mHmsMills.
            queryHistory(DateUtils.getCalendarByMillisecond(mChooseDateMills),DateUtils.getCalendarByMillisecond(mChooseDateMills+UluSeekTimeBar.MILLISECONDS_24));
            seek();
        }
    }

    /**
     * Returns whatever the history query returns; the listener is empty, so results are not used
     * here and the callers set the seek bar span themselves.
     */
    private boolean queryHistory(Calendar startDate, Calendar endDate) {
        return UluVideoHistory.getInstance().queryVideoHistory(mCamera, startDate,endDate, new OnUluHistoryListener() {
            @Override
            public void OnHistoryList(String s, int i, int i1, int i2, int[] ints, int[] ints1) {
            }});
    }

    /**
     * 跳转到选中日期的时间点回放
     */
    private void seek() {
        // Playback from here on, so a resume (play()) plays back again rather than going live.
        mIsPlayBack = true;
        // The span ends at the current offset when the selected day equals today's start, computed
        // as now minus its offset, and covers the full 24 hours for any other day.
        mSeekBar.setSelectedDate(mChooseDateMills);
        mHistoryList.clear();
        mHistoryList.add(0l);
        long nowMills=System.currentTimeMillis();
        long curMills=DateUtils.UTC2Hms(nowMills);
        if (mChooseDateMills==(nowMills-curMills)){
            mHistoryList.add(curMills);
        }else{
            mHistoryList.add(UluSeekTimeBar.MILLISECONDS_24);
        }
        // stop() ends any recording without uploading it before the player is rebuilt.
        stop();
        mSeekBar.setHistoryTimes(mHistoryList);
        // NVR serial and channel take precedence over the video serial when present, and the
        // channel string must parse as an int; rate 0 is set after setCamera for playback.
        if (device.getNvrSn()!=null && !device.getNvrSn().equals("")){
            mCamera.setCamera(device.getNvrSn(),Integer.parseInt(device.getNvrChannelId()),mRate);
        }else{
            mCamera.setCamera(device.getVideoSn(),Integer.parseInt(device.getChannelNo()),mRate);
        }
        mCamera.setRate(0);
        mUluPlayView.initPlayer(mCamera);
        setPlayListener();
        // Seeks to the absolute time built from the selected day start plus the current offset.
        mUluPlayView.seekToDate(DateUtils.getCalendarByMillisecond(mChooseDateMills+mHmsMills));
    }

    /**
     * 跳转到指定时间回放
     *
     * @param cal 日期
     */
    private void seek(Calendar cal) {
        // Same rebuild as seek() but jumps to an absolute time without touching the selected date
        // or the seek bar span; onTouchToResult uses it for drags.
        mIsPlayBack = true;
        stop();
        if (device.getNvrSn()!=null && !device.getNvrSn().equals("")){
            mCamera.setCamera(device.getNvrSn(),Integer.parseInt(device.getNvrChannelId()),mRate);
        }else{
            mCamera.setCamera(device.getVideoSn(),Integer.parseInt(device.getChannelNo()),mRate);
        }
        mCamera.setRate(0);
        mUluPlayView.initPlayer(mCamera);
        setPlayListener();
        mUluPlayView.seekToDate(cal);
    }

    /**
     * Always uses the video serial and channel, never the NVR ones, with the current mRate and the
     * logged-in user as owner; each live restart calls it right before play(). The channel must
     * parse as an int.
     */
    private void setCamera(){
        mCamera.setCamera(device.getVideoSn(),Integer.parseInt(device.getChannelNo()),mRate);
        mCamera.setToken(mToken);
        // This requires getUserInfo() to return a logged-in user; its pkId becomes the owner.
        mCamera.setOwner(String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId()));
    }

    /**
     * 设置点击事件
     */
    private void setOnclick() {
        // Every listener routes back to this activity: seek bar drags end in onTouchToResult, the
        // two toggles in onCheckedChanged, touches on the player in onTouch.
        mVideotape.setOnClickListener(this);
        mScreenshot.setOnClickListener(this);
        mFlash.setOnClickListener(this);
        mUluPlayView.setOnTouchListener(this);
        mFull.setOnClickListener(this);
        mZoomOut.setOnClickListener(this);
        mZoomIn.setOnClickListener(this);
        mSeekBar.setOnTouchToMoveListener(this);
        mControl.setOnCheckedChangeListener(this);
        mVoice.setOnCheckedChangeListener(this);
    }

    /**
     * 播放回调
     */
    private void setPlayListener() {
        // Only posts messages to mPlayerHandler instead of touching views: code 501 in i2 shows
        // the loading animation, 502 hides it, and any other code is ignored.
        mUluPlayView.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnPlayState(String s, int i, int i1, int i2, String s1) {
                Message msg = new Message();
                switch (i2) {
                    case 501:
                        // 开始缓冲
                        msg.what =hVISIBLE;
                        mPlayerHandler.sendMessage(msg);
                        break;
                    case 502:
                        // 缓冲结束
                        msg.what =hGONE;
                        mPlayerHandler.sendMessage(msg);
                        break;
                }
            }
            @Override
            public void OnStatusMsg(int i, String s) {

            }
        });
    }


    /**
     * Codes for mPlayerHandler beside hGONE and hVISIBLE; onTouch posts hSTOP to end a pan.
     */
    private static final int hSTOP = 1;
    private static final int hQuit = 2;
    /**
     * Created as a field on the main thread, so its messages run there. hGONE also records
     * startTime and clears the paused flag; hSTOP stops camera movement; hQuit stops the player
     * and shows the replace animation.
     */
    private Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hGONE:
                    mLoading.loadingSuccess();
                    startTime = System.currentTimeMillis();
                    stop=false;
                    break;
                case hVISIBLE:
                    mLoading.showAnimationLoading();
                    break;
                case hSTOP:
                    mUluPlayView.stopPTZ();
                    break;
                case hQuit:
                    mUluPlayView.stop();
                    mLoading.showAnimationReplace();
                    break;
            }
        }
    };

    /**
     * 初始化门店电话弹窗
     */
    private void showPhoneWindow() {
        //1,获取门店电话弹层的xml布局
        View view = LayoutInflater.from(this).inflate(R.layout.popup_store_phone, null);
        //2,获取布局文件的相关控件
        TextView tv_sale = (TextView) view.findViewById(R.id.tv_popup_phone_sale);
        TextView tv_market = (TextView) view.findViewById(R.id.tv_popup_phone_market);
        TextView tv_after = (TextView) view.findViewById(R.id.tv_popup_phone_after);
        LinearLayout ll_close = (LinearLayout) view.findViewById(R.id.ll_popup_phone_close);
        //3,给相关控件添加点击事件
        tv_sale.setOnClickListener(this);
        tv_market.setOnClickListener(this);
        tv_after.setOnClickListener(this);
        // The numbers are null when the phone request failed, and the rows then show no text.
        tv_sale.setText(salePhone);
        tv_market.setText(marketPhone);
        tv_after.setText(afterPhone);
        ll_close.setOnClickListener(this);
        //4,新建一个PopupWindow
        mPhone = new PopupWindow(this);
        //5,给popupWindow设置内容
        mPhone.setContentView(view);
        //6,给popupWindow设置宽度
        mPhone.setWidth((int) (mMetrics.widthPixels - 140 * mMetrics.density));
        // Width is the screen width less 140 dp, height 180 dp; e.g. 1080 px at density 3 gives
        // 660 by 540 px.
        mPhone.setHeight((int) (180 * mMetrics.density));
        //7,给popupWindow设置背景
        mPhone.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_all)));
        //8,设置外部是否可触焦点
        mPhone.setOutsideTouchable(false);
        //9,获取焦点
        mPhone.setFocusable(true);
    }

    /**
     * Started in loadData and interrupted in onDestroy.
     */
    private CountTimeThread mCountTimeThread;

    /**
     * 控制栏自动隐藏计时器
     */
    private class CountTimeThread extends Thread {

        /**
         * Controls hide after 5000 ms without a touch; the check runs once per second, so hiding
         * comes 5 to 6 s after the last reset.
         */
        private final long maxVisibleTime = 5 * 1000;
        private long startVisibleTime;

        public CountTimeThread() {
            // A daemon thread, so it does not keep the process's JVM from exiting.
            this.setDaemon(true);
        }

        /**
         * Called by onTouch on each ACTION_DOWN to restart the countdown.
         */
        public synchronized void reset() {
            startVisibleTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            startVisibleTime = System.currentTimeMillis();
            while (true) {
                // After firing, the countdown restarts, so the hide message repeats every 5 to 6
                // s; hide() does nothing when the bar is already gone.
                if (startVisibleTime + maxVisibleTime < System.currentTimeMillis()) {
                    mHandler.sendHideControllMessage();
                    startVisibleTime = System.currentTimeMillis();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // onDestroy interrupts the thread to end it.
                    return;
                }
            }
        }
    }

    /**
     * Each call creates a new thread, and only the latest is kept for interruption.
     */
    private void startCountTimeThread() {
        mCountTimeThread = new CountTimeThread();
        mCountTimeThread.start();
    }

    /**
     * Built on the main thread, so hide() runs there even though the timer thread sends the
     * message.
     */
    private MainHandler mHandler = new MainHandler(this);

    /**
     * Holds the activity weakly so pending messages do not keep it alive; once the reference is
     * cleared, messages are dropped.
     */
    private static class MainHandler extends Handler {
        private final int MSG_HIDE = 0x1;
        private WeakReference<CameraActivity> weakRef;

        public MainHandler(CameraActivity activity) {
            this.weakRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraActivity act = weakRef.get();
            if (act != null) {
                switch (msg.what) {
                    case MSG_HIDE:
                        act.hide();
                        break;
                }
            }
            super.handleMessage(msg);
        }

        public void sendHideControllMessage() {
            // Uses obtainMessage so the message targets this handler and comes from the shared
            // pool.
            obtainMessage(MSG_HIDE).sendToTarget();
        }
    }

    private void stop(){
        // A running recording is stopped and its UI reset without uploading.
        if (mIsRecord) {
            mUluPlayView.stopRecord();
            mVideotape.setBackground(getResources().getDrawable(R.drawable.xq_video));
            mTimeLL.setVisibility(View.GONE);
            mChronometer.stop();
        }
        // Playback stops and the record flag is cleared whether or not a recording was running.
        mUluPlayView.stop();
        mIsRecord = false;
    }

    /**
     * 上传截图或录像
     */
    private void upLoad(final String source, final String createTime, final String fileName) {
        // The source string decides the kind: equal to R.string.four means screenshot, anything
        // else recording, and the dialog title and result wording follow it.
        final String title = source.equals(getString(R.string.four)) ? getString(R.string.upload_device_screen) : getString(R.string.upload_device_record);
        final SweetAlertDialog pDialog = DialogUtil.getProgressDialog(this, title);
         final String format = source.equals(getString(R.string.four)) ? getString(R.string.device_screen) : getString(R.string.device_record);
        pDialog.show();
        // The completion callback is registered on the shared OSSMgr before the upload starts.
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                LogUtil.d("ObjectKey  " + request.getObjectKey());
                // After the object upload succeeds, the object key is registered with the server
                // under the device id, source, user id and createTime; the switch to the UI thread
                // lets the dialog and follow-up code touch views.
                runOnUiThread(() -> {
                        String fileId = ""+device.getDeviceId();
                        String accountId = ""+ SmartKittyApp.getInstance().getUserInfo().getPkId();
                        new WeiMaUploadFileCase(fileId,source,accountId,createTime,request.getObjectKey()).execute(new ParseSubscriber<WeiMaFileResult>() {
                            @Override
                            public void onFailure(Throwable e) {
                                DialogUtil.showError(pDialog, format + getString(R.string.failed));
                                super.onFailure(e);
                            }

                            @Override
                            public void onSuccess(WeiMaFileResult weiMaFileResult) {
                                // A screenshot keeps the object key and returned file id for event
                                // creation and asks whether to create one; a recording just shows
                                // success.
                                if (format.equals(getString(R.string.device_screen))){
                                    pDialog.dismiss();
                                    mUrl = request.getObjectKey();
                                    mFileId=weiMaFileResult.getFileId();
                                    doHint();
                                }else{
                                    DialogUtil.showSuccess(pDialog, format + getString(R.string.success));
                                }
                            }
                        });
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failed object upload shows the failure on the same dialog, and nothing is
                // registered with the server.
                runOnUiThread(() -> DialogUtil.showError(pDialog, format + getString(R.string.failed)));
            }
        });
        // Reads the local file from ConstantMgr.FILE_PATH joined with the bare file name passed
        // in.
        OSSMgr.getInstance().upload(fileName, ConstantMgr.FILE_PATH + File.separator + fileName, "smartcat-app/user/");
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Today: the offset is the current time's offset capped at 28800000 ms (8 hours), so 06:00
        // stays 06:00 and 10:00 becomes 08:00, and the span ends at now.
        if (DateUtils.equalSameDay(System.currentTimeMillis(), DateUtil.convertoDate(mDateList.get(position)))) {
            mChooseDateMills = DateUtil.convertoDate(mDateList.get(position));
            queryHistory(DateUtils.getZeroClock(),DateUtils.getNow());
            mLoading.showAnimationLoading();
            adapter.setCurrentPosition(position);
            mHmsMills = DateUtils.UTC2Hms(System.currentTimeMillis()) > 28800000L ? 28800000L : DateUtils.UTC2Hms(System.currentTimeMillis());
            mHistoryList.clear();
            mHistoryList.add(0l);
            mHistoryList.add(DateUtils.UTC2Hms(System.currentTimeMillis()));
            mSeekBar.setHistoryTimes(mHistoryList);
            mSeekBar.moveTimeToPoint(mHmsMills);
            seek();
        } else {
            // Past day: the offset is fixed at 28800000 ms and the span covers the whole day; a
            // date later than now is ignored.
            if (System.currentTimeMillis() > DateUtil.convertoDate(mDateList.get(position))) {
                mChooseDateMills = DateUtil.convertoDate(mDateList.get(position));
                mHmsMills = 28800000L;
                queryHistory(DateUtils.getCalendarByMillisecond(mChooseDateMills),DateUtils.getCalendarByMillisecond(mChooseDateMills+UluSeekTimeBar.MILLISECONDS_24));
                mLoading.showAnimationLoading();
                adapter.setCurrentPosition(position);
                mHistoryList.clear();
                mHistoryList.add(0l);
                mHistoryList.add(UluSeekTimeBar.MILLISECONDS_24);
                mSeekBar.setHistoryTimes(mHistoryList);
                mSeekBar.moveTimeToPoint(mHmsMills);
                seek();
            }
        }
    }

    @Override
    protected void initComponent() {
        // Views must be bound before judgeSource, which starts playback and uses mLoading,
        // mSeekBar and mDateRe; listeners and the toolbar are attached afterwards.
        setContentView(R.layout.activity_camera);
        mVideotape = (ImageView) findViewById(R.id.iv_camera_videotape);
        mScreenshot = (ImageView) findViewById(R.id.iv_camera_screenshot);
        mFlash = (TextView) findViewById(R.id.tv_camera_play_flush);
        mControlLl = (RelativeLayout) findViewById(R.id.ll_camera_play_control);
        mUluPlayView = (UluPlayerView) findViewById(R.id.camera_play_view);
        mSeekBar = (UluSeekTimeBar) findViewById(R.id.camera_play_seek);
        mLoading = (PlayLoadView) findViewById(R.id.camera_play_loading);
        mSurface = (RelativeLayout) findViewById(R.id.camera_play_surface);
        mLocalLl = (LinearLayout) findViewById(R.id.ll_camera_play_local);
        mDateRe = (RecyclerView) findViewById(R.id.rv_camera_play_date);
        mTimeLL = (LinearLayout) findViewById(R.id.ll_camera_play_record);
        mControl = (ToggleButton) findViewById(R.id.tb_camera_play_play);
        mVoice = (ToggleButton) findViewById(R.id.tb_camera_play_voice);
        mFull = (ImageView) findViewById(R.id.iv_camera_play_full);
        mZoomIn = (ImageView) findViewById(R.id.iv_camera_play_in);
        mZoomOut = (ImageView) findViewById(R.id.iv_camera_play_out);
        mChronometer = (Chronometer) findViewById(R.id.chronometer_camera_play_record);
        mScreenView = (ImageView) findViewById(R.id.iv_printscreen);
        mScreenView.setOnClickListener(this);
        mMetrics = getResources().getDisplayMetrics();
        mSpeedPlay = (ImageView) findViewById(R.id.iv_speed_play);
        mSpeedPlay.setOnClickListener(this);
        mRateTextView= (TextView) findViewById(R.id.tv_rate);
        mRateTextView.setOnClickListener(this);
        judgeSource();
        setOnclick();
        initToolbar();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // For sources other than "device", after 2 s on a Timer thread it queries today's history
        // and toggles orientation once.
        startCountTimeThread();
        if (!getIntent().getStringExtra("source").equals("device")) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                   queryHistory(DateUtils.getZeroClock(),DateUtils.getNow());
                    ChangeLandscape();
                }
            }, 2000);
        }
        // The phone popup is built on both outcomes, with null numbers on failure, and that
        // enables the toolbar button.
        new StorePhoneCase(device.getDeviceId()).execute(new ParseSubscriber<BPhoneResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                showPhoneWindow();
            }
            @Override
            public void onSuccess(BPhoneResult bPhoneResult) {
                salePhone = bPhoneResult.getPhoneInfo().getSalesTel();
                marketPhone = bPhoneResult.getPhoneInfo().getMarketTel();
                afterPhone = bPhoneResult.getPhoneInfo().getHaseeTel();
                showPhoneWindow();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The play toggle pauses when checked and resumes when unchecked, keeping the stop flag
        // that onTouch checks in step; the voice toggle enables audio when checked.
        switch (compoundButton.getId()){
            case R.id.tb_camera_play_play:
                if (isChecked) {
                    mUluPlayView.pause();
                    stop=true;
                } else {
                    mUluPlayView.resume();
                    stop=false;
                }
                break;
            case R.id.tb_camera_play_voice:
                if (isChecked) {
                    mUluPlayView.enableAudio();
                } else {
                    mUluPlayView.disableAudio();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_speed_play:
                // flag cycles 1, 2, 4, 8, 1: steps to 2, 4 and 8 each send mSpeed and show the
                // matching icon, and the step back to 1 sends Normal; a value outside the cycle
                // does nothing.
                switch (flag){
                    case 1:
                        flag=2;
                        mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_2));
                        mUluPlayView.setPlayerControl(mSpeed);
                        break;
                    case 2:
                        flag=4;
                        mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_4));
                        mUluPlayView.setPlayerControl(mSpeed);
                        break;
                    case 4:
                        flag=8;
                        mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_8));
                        mUluPlayView.setPlayerControl(mSpeed);
                        break;
                    case 8:
                        flag=1;
                        mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_1));
                        mUluPlayView.setPlayerControl(PlayControl.Speed.Normal);
                        break;
                }
                break;
            case R.id.iv_camera_play_in:
                // 变焦
                control("5");
                // The pressed button stays unclickable until control() gets a response.
                mZoomIn.setClickable(false);
                break;
            case R.id.iv_camera_play_out:
                // 变焦
                control("6");
                mZoomOut.setClickable(false);
                break;
            case R.id.tv_rate:
                // 切换高清、超清
                String rate = mRateTextView.getText().toString();
                // Swaps 高清 (700) and 超清 (1000) and restarts through setCamera and play so the new
                // rate applies; any other label is left as it is.
                if (rate.equals("高清")){
                    mRateTextView.setText("超清");
                    mRate=1000;
                    if (mUluPlayView != null) {
                        mUluPlayView.stop();
                    }
                    setCamera();
                    play();
                }else {
                    if (rate.equals("超清")){
                        mRateTextView.setText("高清");
                        mRate=700;
                        if (mUluPlayView != null) {
                            mUluPlayView.stop();
                        }
                        setCamera();
                        play();
                    }
                }
                break;
            case R.id.iv_camera_play_full:
                ChangeLandscape();
                break;
            case R.id.iv_printscreen:
                // Needs a screenshot registration to have set mFileId; then builds the same BFile
                // as doHint but leaves the player running.
                if (mFileId == null) {
                    CustomToast.showToast(this, getString(R.string.video_screenshot_first));
                    break;
                }
                String now = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(CameraActivity.this, EventCreateActivity.class);
                BFile bFile = new BFile();
                bFile.setFileId(Integer.parseInt(mFileId));
                bFile.setFileUrl(mUrl);
                bFile.setStoreName(mStoreName);
                bFile.setDeviceName(mDeviceName);
                bFile.setCreateTime(now);
                bFile.setStoreId(mStoreId);
                intent.putExtra("mList",bFile);
                intent.putExtra("device",device);
                CameraActivity.this.startActivity(intent);
                break;
            case R.id.tv_camera_play_flush:
                // Back to live: re-enables the rate toggle, hides the speed button, rebuilds the
                // date row from today, sets the span to 0..now's offset and restarts live play.
                mRateTextView.setClickable(true);
                mIsPlayBack = false;
                mSpeedPlay.setVisibility(View.GONE);
                initDate(System.currentTimeMillis());
                mHmsMills = DateUtils.UTC2Hms(System.currentTimeMillis());
                mChooseDateMills = System.currentTimeMillis() - mHmsMills;
                mHistoryList.clear();
                mHistoryList.add(0l);
                mHistoryList.add(mHmsMills);
                mSeekBar.setHistoryTimes(mHistoryList);
                if (mUluPlayView != null) {
                    mUluPlayView.stop();
                }
                setCamera();
                play();
                break;
            case R.id.iv_camera_screenshot:
                // The timestamp is the playing position, not the tap time: day start + offset +
                // time since buffering ended. E.g. day start D, offset 10:00:00 and buffering
                // ended 30 s ago give D + 10:00:30.
                String createTime = DateUtils.createDate(mChooseDateMills + mHmsMills + System.currentTimeMillis() - startTime);
                String printScreenPath = ConstantMgr.FILE_PATH + File.separator + DateUtils.createTimeStr() + ".jpg";
                // Uploads only when the player reports that it wrote the file, and passes on just
                // the file name.
                if (mUluPlayView.getScreenShot(printScreenPath)) {
                    String file=new File(printScreenPath).getName();
                    upLoad(getString(R.string.four),createTime,file);
                }
                break;
            case R.id.iv_camera_videotape:
                // Each tap flips the state; the start time uses the same playing-position formula
                // as screenshots.
                mIsRecord = !mIsRecord;
                if (mIsRecord) {
                    mVideotape.setBackground(getResources().getDrawable(R.drawable.xq_video_1));
                    mVideoTime = mChooseDateMills + mHmsMills + System.currentTimeMillis() - startTime;
                    mTimeLL.setVisibility(View.VISIBLE);
                    String recordPath = ConstantMgr.FILE_PATH + File.separator + DateUtils.createTimeStr() + ".mp4";
                    recordFileName = recordPath;
                    // The chronometer starts only when the player reports the recording started.
                    if (mUluPlayView.startRecord(recordPath)) {
                        mChronometer.setBase(SystemClock.elapsedRealtime());
                        mChronometer.start();
                    }
                } else {
                    mVideotape.setBackground(getResources().getDrawable(R.drawable.xq_video));
                    if (mUluPlayView.stopRecord()) {
                        mTimeLL.setVisibility(View.GONE);
                        mChronometer.stop();
                        // Recordings longer than 18000 ms (18 s) are uploaded with their start
                        // time; shorter ones only show the length error.
                        long interval =SystemClock.elapsedRealtime() - mChronometer.getBase();
                        if (interval > 18000){
                            String file=new File(recordFileName).getName();
                            upLoad(getString(R.string.five),DateUtils.createDate(mVideoTime),file);
                        }else{
                            DialogUtil.showError(CameraActivity.this,getString(R.string.device_record_limited)).show();
                        }
                        mVideoTime = 0l;
                    }
                }
                break;
            case R.id.ll_popup_phone_close:
                mPhone.dismiss();
                break;
            case R.id.tv_popup_phone_sale:
                currentPhone = salePhone;
                callPhone();
                break;
            case R.id.tv_popup_phone_market:
                currentPhone = marketPhone;
                callPhone();
                break;
            case R.id.tv_popup_phone_after:
                currentPhone =afterPhone;
                callPhone();
                break;
            case R.id.iv_toolbar_right:
                // The popup exists once the store phone request has returned; a tap before that does nothing.
                if (mPhone != null) {
                    mPhone.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0, 0);
                }
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes fullscreen with the surface filling the display, and portrait restores
        // the bars; SENSOR then lets the device rotate freely again after a ChangeLandscape
        // request.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeSurfaceLandscape(true);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            changeSurfaceLandscape(false);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onDateSet(String json) {
        // The picked date becomes the day start with offset 28800000 ms and seek() plays it.
        // initDate then rebuilds the row around that date and resets mChooseDateMills to its last
        // entry, and the span becomes the whole day minus 1 ms, replacing the one seek() set.
        mChooseDateMills = DateUtil.convertoDate(json);
        mHmsMills = 28800000L;
        queryHistory(DateUtils.getCalendarByMillisecond(mChooseDateMills),DateUtils.getCalendarByMillisecond(mChooseDateMills+ UluSeekTimeBar.MILLISECONDS_24));
        seek();
        initDate(DateUtil.convertoDate(json));
        mHistoryList.clear();
        mHistoryList.add(0l);
        mHistoryList.add((UluSeekTimeBar.MILLISECONDS_24-1));
        mSeekBar.setHistoryTimes(mHistoryList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any recording and playback, then interrupts the timer thread, whose run() returns
        // on interruption.
        stop();
        mCountTimeThread.interrupt();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission itself rather than requestCode or grantResults, and dials
        // currentPhone when it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            this.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPhone)));
        } else {
           CustomToast.showToast(this, getString(R.string.phone_permission_denied));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume stops and restarts the stream; play() chooses live or playback from
        // mIsPlayBack.
        if (mUluPlayView != null) {
            mUluPlayView.stop();
        }
        setCamera();
        play();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch restarts the auto-hide countdown and shows the controls.
                mPosX = event.getX();
                mPosY = event.getY();
                mCountTimeThread.reset();
                if (mControlLl.getVisibility() !=View.VISIBLE) {
                    mControlLl.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取移动时的X，Y坐标
                mCurPosX = event.getX();
                mCurPosY = event.getY();
                // Swipes are ignored while paused. Movement is measured from the ACTION_DOWN
                // point, the larger axis wins and must exceed 50 px: rightward calls left(5),
                // leftward right(5), downward up(5), upward down(5).
                if (!stop) {
                    if (Math.abs(mCurPosX - mPosX) > Math.abs(mCurPosY - mPosY)) {
                        // 向右滑动
                        if (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX - mPosX) > 50)) {
                            mUluPlayView.left(5);
                        }
                        // 向左滑动
                        else if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > 50)) {
                            mUluPlayView.right(5);
                        }
                    } else {
                        // 向下滑动
                        if (mCurPosY - mPosY > 0 && (Math.abs(mCurPosY - mPosY) > 50)) {
                            mUluPlayView.up(5);
                        }
                        // 向上滑动
                        else if (mCurPosY - mPosY < 0 && (Math.abs(mCurPosY - mPosY) > 50)) {
                            mUluPlayView.down(5);
                        }
                    }
                    // Each MOVE event that passes the pause check, even one under 50 px, posts
                    // hSTOP, which calls stopPTZ one second later.
                    Message msg = new Message();
                    msg.what = hSTOP;
                    mPlayerHandler.sendMessageDelayed(msg, 1000);
                }
                break;
        }
        // Returning true consumes the gesture, so this view keeps receiving MOVE events after
        // DOWN.
        return true;
    }

    /**
     * Drag progress and preparation are ignored; only onTouchToResult acts on the seek bar.
     */
    @Override
    public void onTouchToExecute(long mills) {
    }

    @Override
    public void onTouchToPrepare(long mills) {
    }

    @Override
    public void onTouchToResult(long mills) {
        // mills is an offset within the selected day and becomes the current offset, which
        // screenshot and recording timestamps add to. A point more than 10 s in the past switches
        // to playback with the rate toggle locked to "高清". Anything later returns to live play.
        mHmsMills = mills;
        // Example: with day start D and mills for 09:00, if now is later than D + 09:00:10 it
        // plays back from D + 09:00.
        if(mChooseDateMills+mills+10000<System.currentTimeMillis()){
            mRateTextView.setText("高清");
            mRateTextView.setClickable(false);
            mSpeedPlay.setVisibility(View.VISIBLE);
            mLoading.showAnimationLoading();
            Date date = new Date();
            date.setTime(mChooseDateMills+mills);
            seek(DateUtils.getCalendarByMillisecond(mChooseDateMills+mills));
            // Shows the 1x speed icon for the new playback.
            mSpeedPlay.setBackground(getResources().getDrawable(R.drawable.kj_1));
        }else{
            // Live: mIsPlayBack is cleared, so play() plays live, and setCamera and play() restart
            // the stream at the current rate.
            mIsPlayBack = false;
            mSpeedPlay.setVisibility(View.GONE);
            mRateTextView.setClickable(true);
            if (mUluPlayView!=null){
                mUluPlayView.stop();
            }
            setCamera();
            play();
        }
    }
}
