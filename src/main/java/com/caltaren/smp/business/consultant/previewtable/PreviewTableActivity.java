/*
 * Runs a three-page vehicle reception form, switched by the radio group in onCheckedChanged: plate
 * and owner details; a preview table with surface and interior photo-or-video grids and a
 * recording; and a commission page with service checkboxes, an expected-time wheel picker, up to
 * three gallery photos and a second recording. Typing a valid plate runs ReceivesCase, whose
 * answer either offers to hand over an unfinished car through HandCarCase or fills the owner and
 * phone fields and the popups that pick or delete entries. Each capture or recording goes through
 * optional compression, then upLoadYun to OSSMgr, then an UpLoadFileCase call whose returned URL
 * lands in the matching list or voice field, routed by an integer flag. Submit checks the plate
 * and the expected time and forwards every gathered value as extras to PreSubmissionActivity. When
 * the activity was opened for a waiting car and is destroyed with no submit since the last resume,
 * onDestroy sends OwnerCase for that check.
 */
package com.caltaren.smp.business.consultant.previewtable;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.aigestudio.wheelpicker.WheelPicker;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.consultant.previewtable.carmodel.CarModelSelectActivity;
import com.caltaren.smp.business.consultant.previewtable.caruser.CarUserMobileAdapter;
import com.caltaren.smp.business.consultant.previewtable.caruser.CarUserNameAdapter;
import com.caltaren.smp.business.consultant.previewtable.gallery.GalleryAdapter;
import com.caltaren.smp.business.consultant.previewtable.inwardadapter.InwardAdapter;
import com.caltaren.smp.business.consultant.previewtable.submission.PreSubmissionActivity;
import com.caltaren.smp.business.consultant.previewtable.surfaceadapter.SurfaceAdapter;
import com.caltaren.smp.business.consultant.previewtable.voice.AudioRecordButton;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.deletecarinformation.usecase.DeleteCarINamenformationCase;
import com.caltaren.smp.data.interactors.consultant.deletecarinformation.usecase.DeleteMobileformationCase;
import com.caltaren.smp.data.interactors.consultant.orthogonalturn.usecase.HandCarCase;
import com.caltaren.smp.data.interactors.consultant.owner.usecase.OwnerCase;
import com.caltaren.smp.data.interactors.consultant.receivescar.usecase.ReceivesCase;
import com.caltaren.smp.data.interactors.video.usecase.UpLoadFileCase;
import com.caltaren.smp.data.listener.CompressCompleteListener;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnCancelListener;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.listener.OnDeleteCallBackListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.consultant.cartype.BGroupList;
import com.caltaren.smp.data.model.consultant.orthogonalturn.BHandResult;
import com.caltaren.smp.data.model.consultant.receives.BPhoneList;
import com.caltaren.smp.data.model.consultant.receives.BReceivesList;
import com.caltaren.smp.data.model.consultant.receives.BReceivesResult;
import com.caltaren.smp.data.model.consultant.uploadfile.BFilesList;
import com.caltaren.smp.data.model.consultant.uploadfile.BFilesResult;
import com.caltaren.smp.data.model.consultant.wait.BWaitCarList;
import com.caltaren.smp.data.network.response.Response;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smp.utils.BitmapUtils;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.StringUtil;
import com.caltaren.smp.utils.VideoCompressUtils;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.WhiteDialog;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description: com.caltaren.smp.business.consultant.previewtable.PreviewTableActivity
 */

public class PreviewTableActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ItemClickListener,
        WheelPicker.OnItemSelectedListener, TextWatcher, AudioRecordButton.AudioFinishRecorderListener, OnItemLongClickListener, View.OnFocusChangeListener {
    /**
     * Tab switcher; onCheckedChanged shows exactly one of the three pages below for each known
     * button id.
     */
    private RadioGroup mRadioGroup;
    /**
     * Page for the plate and owner details, shown by the rb_car_information tab.
     */
    private LinearLayout mCarInformation;
    private ScrollView mScrollView;
    private ScrollView mScrollView1;
    /**
     * Bar holding the submit button; it is visible only while the commission page is shown, so
     * submit is reachable only from there.
     */
    private LinearLayout mTableSubmit;
    private Button mSubmit;

    //车牌信息
    private EditText mCarNumber;
    private TextView mCarInformationTime;
    private EditText mNameText;
    private EditText mMobile;
    private LinearLayout mPopuwWidth;
    private LinearLayout mMobileWindowWidth;
    private TextView mNameButton;
    private TextView mCarInformationMobile;
    private TextView mModel;
    /**
     * Waiting-car record passed in as the "mWaitLists" extra; it may be absent, which clears flag.
     * Its plate pre-fills the locked plate field, and its preCheckId is sent by onDestroy.
     */
    private BWaitCarList mWaitLists;
    /**
     * Owner entries for the current plate from the last ReceivesCase answer, cleared and refilled
     * on each answer; name popup positions index into it.
     */
    private List<BReceivesList> mBReceivesLists = new ArrayList<>();
    /**
     * Phones of the selected owner. A lookup fills it from the first owner, and picking a name in
     * the popup replaces it with that owner's phone list.
     */
    private List<BPhoneList> mPhoneLists = new ArrayList<>();
    /**
     * True when a waiting car was passed in; doFlag returns it, and it decides whether loadData
     * locks the plate and whether onDestroy sends OwnerCase.
     */
    private boolean flag = true;
    /**
     * Shared by the name popup and the three long-press popups; the click handlers dismiss
     * whichever of them was built last.
     */
    private PopupWindow mWindow;
    private RecyclerView mRecyclerView;
    /**
     * Inflated root of the popup being built; it is reassigned on each build, so the recycler
     * lookups in initPopuRecyclerView and initMobileRecyclerView must run after the inflate that
     * precedes them.
     */
    private View contentView;
    private CarUserNameAdapter mNameAdapter;
    private int width;
    private CarUserMobileAdapter mMobileAdapter;
    private RecyclerView mMobileRecyclerView;
    /**
     * Indexes of the selected owner and the selected phone; each popup rebuild hands them to its
     * adapter through setLastPosition, and they reset to 0 when the selected entry is deleted.
     */
    private int lastPositon;
    private int lastPositon1;
    private PopupWindow mMobileWindow;

    /**
     * Trimmed, upper-cased plate taken by loadCarUesrData; the hand-over and both delete calls
     * send this value rather than re-reading the field.
     */
    private String mPlateNumber;
    /**
     * Set just before deleteCarName and deleteCarMobile, which send them with the plate to
     * identify the entry to delete.
     */
    private String mCarName;
    private String mCarMobile;


    //预览表
    private EditText mKilometer;
    private RecyclerView mSurfaceRecyclerView;
    private RecyclerView mInwardRecyclerView;
    /**
     * Uploaded URLs of the surface and interior media. A photo entry ends with "jpg"; a video
     * entry is the URL plus "_" and whole seconds. The footview check caps each list at six.
     */
    private List<String> mDataSurface = new ArrayList<>();
    private List<String> mDataInward = new ArrayList<>();
    private SurfaceAdapter mSurfaceAdapter;
    private InwardAdapter mInwardAdapter;
    private PopupWindow mPopWindow;
    private EditText mSaSupply;
    /**
     * Camera output Uri for the latest surface capture; it is overwritten by each new surface
     * photo or video request.
     */
    Uri mSurfaceUrl;

    //委托项目
    private CheckBox mMaintain;
    private CheckBox mMount;
    private CheckBox mService;
    private CheckBox mTrouble;
    private CheckBox mClaimant;
    private CheckBox mFree;
    private CheckBox mWx;
    private CheckBox mZx;
    private CheckBox mXy;
    private CheckBox mGz;
    private EditText mOwnerRemark;
    private EditText mMcustom;
    private RecyclerView mGallery;
    private TextView mTime;
    private GalleryAdapter mGalleryAdapter;
    private WheelPicker dayView;
    private WheelPicker hourView;
    private WheelPicker minuteView;
    private WheelPicker yearView;
    private WheelPicker monthView;
    private AudioRecordButton mButton;
    private List<String> monthDate;
    private Calendar mNowCalendar;
    private String selectedDateTime;
    /**
     * Maps each month label, such as "02月", to its day labels for mYear; February gets 28 or 29
     * entries depending on isRunNian.
     */
    private HashMap<String, List<String>> dayDate;
    private List<String> hourdate;
    private List<String> minuteDate;
    private List<String> yearDate;
    /**
     * Year the current dayDate was built for; setdate overwrites it before building the February
     * list.
     */
    private int mYear;

    private LinearLayout mLayout;
    private LinearLayout mLayout1;
    private TextView mSaTime;
    private ImageView saSpeech;
    private TextView mTextDelete;
    private TextView mDelete;
    private TextView mRemake;
    /**
     * Gallery photo URLs, capped at three by the footview check; the submit sends them as the
     * "mData" extra.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Index of the long-pressed gallery photo; gallery_delete removes it and a retake overwrites
     * it.
     */
    private int mPhotoPosition;
    private AnimationDrawable animationDrawable = new AnimationDrawable();
    private AnimationDrawable animationDrawable1 = new AnimationDrawable();
    /**
     * Recording lengths cut to whole seconds: voiceDurationSec for mButton and voiceDurationSec1
     * for mButton1. Each labels its voice bar, sets the bar width and is sent on submit.
     */
    private int voiceDurationSec;
    private int voiceDurationSec1;
    /**
     * Time the form was opened, as "yyyy/MM/dd HH:mm"; later code turns its slashes into dashes in
     * place. The expected time is checked against it, and it is never refreshed.
     */
    private String mDateTime;
    private TextView mTextDeletes;
    private LinearLayout mLayou;
    private LinearLayout mLayou1;
    private ImageView saSpeechs;
    private TextView mSaTimes;
    private Date mCurDate;
    private AudioRecordButton mButton1;
    /**
     * Playback state of each voice bar: 0 idle, 1 playing. A tap toggles it, and completion or a
     * failed start sets it back to 0.
     */
    private int mFlag = 0;
    private int mFlag1 = 0;
    /**
     * URL of the mButton1 recording, sent as "mVioceFile"; mVioceUrl holds the mButton recording,
     * sent as "mVioceUrl". Each is nulled when its recording is deleted.
     */
    private String mVioceFile;
    private MediaPlayer player = new MediaPlayer();
    private MediaPlayer player1 = new MediaPlayer();
    /**
     * True by default and after each onResume; the submit sets it false, so onDestroy skips
     * OwnerCase if the activity ends after a submit without coming back.
     */
    private boolean hasFinish = true;
    private String mVioceUrl;
    /**
     * Index of the long-pressed surface tile; a retake inserts the new entry here.
     */
    private int mSurfacePosition;
    /**
     * Retake markers: 1 means the next upload replaces the entry at the stored position, and 0
     * means append. Footview taps reset them to 0 and the retake menu items set them to 1.
     */
    private int mPhotoFlags = 0;
    private int mSurfaceFlags = 0;
    private int mInwardFlags = 0;
    private int mInwardPosition;
    /**
     * Id from the "mHandPreCheckId" extra, passed through unchanged to PreSubmissionActivity.
     */
    private String mHandPreCheckId;
    /**
     * Id of the check that is still open for this plate, taken from the lookup answer and sent
     * with the hand-over request.
     */
    private String mUnfinishedPreCheckId;

    /**
     * Shown as the reception time; String.valueOf turns a missing extra into the text "null".
     */
    private String currentTime;
    /**
     * File names, made from DateUtils.createTimeStr plus ".jpg" or ".mp4", for the pending surface
     * and interior captures; onActivityResult builds the local path from them.
     */
    private String fileSurfaceName;
    private String fileInwardName;
    /**
     * mSurfaceBoolean marks that a retake was chosen, and mIntSurface that a capture result
     * arrived. uploadSurfaceFile removes the old entry only when both hold and clears both
     * afterwards; the interior pair works the same way.
     */
    private boolean mSurfaceBoolean = false;
    private int mIntSurface = 0;
    private boolean mInwardBoolean = false;
    private int mIntInward = 0;
    /**
     * Index of the surface and interior entry that a retake removes, copied from the long-press
     * position when the retake is chosen.
     */
    private int mSurfaceSwat;
    private int mInwardSwat;

    /**
     * Builds the UI. setContentView must come first for the lookups, and the intent fields must be
     * read before carInformation, which shows currentTime.
     */
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_preview_table);
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the activity must be started with extras; the
        // waiting-car object itself may be missing.
        mWaitLists = (BWaitCarList) intent.getExtras().get("mWaitLists");
        currentTime = String.valueOf(intent.getExtras().get("currentTime"));
        if (IsEmpty.object(mWaitLists)) {
            flag = false;
        }
        mHandPreCheckId = intent.getStringExtra("mHandPreCheckId");
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_preview_table);
        mRadioGroup.setOnCheckedChangeListener(this);
        mCarInformation = (LinearLayout) findViewById(R.id.linear);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mScrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        mTableSubmit = (LinearLayout) findViewById(R.id.ll_preview_table_submit);
        mSubmit = (Button) findViewById(R.id.btn_preview_table_submit);
        mSubmit.setOnClickListener(this);
        // Order matters: carInformation creates mCarNumber and the owner fields used by loadData,
        // and projectType fills the wheel pickers from the current time.
        carInformation();
        preView();
        projectType();
    }

    /**
     * For a waiting car the plate is locked and pre-filled. setText fires onTextChanged, which
     * already runs a lookup for a valid plate, so only an invalid plate needs the explicit
     * loadCarUesrData call.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        if (doFlag()) {
            mCarNumber.setFocusable(false);
            mCarNumber.setTextColor(getResources().getColor(R.color.deep_gary));
            mCarNumber.setText(mWaitLists.getPlateNumber());
            if (!StringUtil.isPlate(mCarNumber.getText().toString().trim().toUpperCase())) {
                loadCarUesrData();
            }
        } else {
            // A fresh reception leaves the plate editable, and lookups then come from
            // onTextChanged as the user types.
            mCarNumber.setFocusable(true);
            mCarNumber.setTextColor(getResources().getColor(R.color.white));
        }

    }

    //车牌信息
    @SuppressWarnings("ResourceType")
    private void carInformation() {
        mCarNumber = (EditText) findViewById(R.id.et_car_information);
        mCarNumber.addTextChangedListener(this);
        mCarInformationTime = (TextView) findViewById(R.id.tv_car_information_date);
        mCarInformationTime.setText(currentTime);
        mNameText = (EditText) findViewById(R.id.et_car_information_name);
        mNameButton = (TextView) findViewById(R.id.tv_car_information_name);
        mNameButton.setOnClickListener(this);
        mMobile = (EditText) findViewById(R.id.et_car_information_mobile);
        mMobile.setOnClickListener(this);
        mPopuwWidth = (LinearLayout) findViewById(R.id.ll_car_information);
        mMobileWindowWidth = (LinearLayout) findViewById(R.id.ll_car_mobile);
        mCarInformationMobile = (TextView) findViewById(R.id.tv_car_information_mobile);
        mCarInformationMobile.setOnClickListener(this);
        mModel = (TextView) findViewById(R.id.tv_motorcycle_type);
        mModel.setOnClickListener(this);
        mCarNumber.setOnFocusChangeListener(this);
        mNameText.setOnFocusChangeListener(this);
        mMobile.setOnFocusChangeListener(this);
        loadCarUesrData();
    }


    /**
     * Drops a list of the current plate's owners under the name row. The width copies the row's
     * current width, and the height fits at most four rows of 40 dp: three owners at density 2.0
     * give 3 * 40 * 2 + 0.5 = 240.5, truncated to 240 px.
     */
    private void showNamePopupwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_recyclerview_name, null);
        mWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        float density = getResources().getDisplayMetrics().density;
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mPopuwWidth.measure(w, h);
        int height = mPopuwWidth.getWidth();
        mWindow.setWidth(height);
        // Must run after contentView is inflated above, since the recycler is looked up inside it.
        initPopuRecyclerView();
        int num = mBReceivesLists.size() < 4 ? mBReceivesLists.size() : 4;
        mWindow.setHeight((int) (num * 10 * 4 * density + 0.5f));
        mWindow.setContentView(contentView);
        // A non-null background lets outside touches dismiss the window on older platform
        // versions, together with setOutsideTouchable.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
        mWindow.showAsDropDown(mPopuwWidth, -50, 0);
    }

    /**
     * Same layout rules as the name popup, anchored under the mobile row and listing mPhoneLists,
     * capped at four visible rows.
     */
    private void showMobilePopupwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_recyclerview_mobile, null);
        mMobileWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        float density = getResources().getDisplayMetrics().density;
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mMobileWindowWidth.measure(w, h);
        int height = mMobileWindowWidth.getWidth();
        mMobileWindow.setWidth(height);
        initMobileRecyclerView();
        int num = mPhoneLists.size() < 4 ? mPhoneLists.size() : 4;
        mMobileWindow.setHeight((int) (num * 10 * 4 * density + 0.5f));
        mMobileWindow.setContentView(contentView);
        mMobileWindow.setBackgroundDrawable(new BitmapDrawable());
        mMobileWindow.setOutsideTouchable(true);
        mMobileWindow.showAsDropDown(mMobileWindowWidth, -50, 0);
    }

    /**
     * A new adapter is made on each show over the shared owner list, so it reflects the latest
     * lookup. Row clicks come back to OnItemClick as rb_car_user or iv_name_delete.
     */
    private void initPopuRecyclerView() {
        mNameAdapter = new CarUserNameAdapter(mBReceivesLists);
        mNameAdapter.setLastPosition(lastPositon);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popuwindows);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNameAdapter);
        mNameAdapter.setItemClickListener(this);
    }

    /**
     * Phone-list counterpart; its rows report rb_car_user_mobile or iv_mobile_delete to
     * OnItemClick.
     */
    private void initMobileRecyclerView() {
        mMobileAdapter = new CarUserMobileAdapter(mPhoneLists);
        mMobileAdapter.setLastPosition(lastPositon1);
        mMobileRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_mobile_popuwindows);
        mMobileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMobileRecyclerView.setAdapter(mMobileAdapter);
        mMobileAdapter.setItemClickListener(this);
    }

    public boolean doFlag() {
        return flag;
    }

    /**
     * Shown when the lookup reports an open check for this plate. Confirming hands the car over
     * with type 2 and reloads; cancelling closes the activity.
     */
    private void doHint() {
        OnCancelListener cancelListener = new OnCancelListener() {
            @Override
            public void onCancel() {
                PreviewTableActivity.this.finish();
            }
        };

        WhiteDialog whiteDialog = new WhiteDialog(this, "该车辆还未交车,请先交车后再次接车", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                doIgnoreAndHandCar(2);
            }
        });
        whiteDialog.setOnCancelListener(cancelListener);
        whiteDialog.show();
    }

    private void doIgnoreAndHandCar(int type) {
        // Both values come from createDate on the current time; mPlateNumber and mUnfinishedPreCheckId
        // were set by loadCarUesrData.
        String handTime = DateUtils.createDate(System.currentTimeMillis());
        String handDate = DateUtils.createDate(System.currentTimeMillis());
        HandCarCase handCarCase = new HandCarCase(String.valueOf(type), mPlateNumber, mUnfinishedPreCheckId, handDate, handTime);
        // On success the plate is looked up again, so the open-check state clears and the owner
        // fields fill. On failure the exception message is toasted.
        handCarCase.execute(new ParseSubscriber<BHandResult>() {
            @Override
            public void onFailure(Throwable e, Response response) {
                CustomToast.showToast(PreviewTableActivity.this, e.getMessage());
            }

            @Override
            public void onSuccess(BHandResult data) {
                CustomToast.showToast(PreviewTableActivity.this, "已成功交车!");
                loadCarUesrData();

            }
        });
    }

    /**
     * Clears the name and mobile fields before asking, so stale owner data is not left showing
     * while the request runs.
     */
    private void loadCarUesrData() {
        mNameText.setText("");
        mMobile.setText("");
        mPlateNumber = mCarNumber.getText().toString().trim().toUpperCase();
        final String plate = mPlateNumber;
        ReceivesCase receivesCase = new ReceivesCase(mPlateNumber);
        receivesCase.execute(new ParseSubscriber<BReceivesResult>() {
            @Override
            public void onSuccess(BReceivesResult data) {
                // An answer that comes after the plate has changed again is for the old plate.
                if (!plate.equals(mPlateNumber)) {
                    return;
                }
                mBReceivesLists.clear();
                mPhoneLists.clear();

                // "0" means an unfinished check exists; its id is kept for the hand-over, and the
                // owner lists stay empty.
                if (data.getHasFinish().equals("0")) {
                    mUnfinishedPreCheckId = data.getPreCheckId();
                    doHint();
                } else {
                    // The model label is overwritten only by a non-empty car type, so a model
                    // picked earlier survives a lookup that has none.
                    if (!IsEmpty.string(data.getCarType())) {
                        mModel.setText(data.getCarType());
                    }
                    if (!IsEmpty.object(data.getOwnerCarInfo())) {
                        mBReceivesLists.addAll(data.getOwnerCarInfo());
                        // The first owner and that owner's first phone pre-fill the fields,
                        // matching index 0 in both popups.
                        if (mBReceivesLists.size() > 0) {
                            mPhoneLists.addAll(mBReceivesLists.get(0).getPhoneList());

                            mNameText.setText(mBReceivesLists.get(0).getOwnerName());
                            if (mPhoneLists.size() > 0) {
                                mMobile.setText(mPhoneLists.get(0).getOwnerPhone());
                            }
                        }

                        // The name and phone pick buttons show only when there is more than one
                        // entry to choose; with one or none they are invisible but still take up
                        // space.
                        if (mBReceivesLists.size() > 1) {
                            mNameButton.setVisibility(View.VISIBLE);
                        } else {
                            mNameButton.setVisibility(View.INVISIBLE);
                        }
                        if (mPhoneLists.size() > 1) {
                            mCarInformationMobile.setVisibility(View.VISIBLE);
                        } else {
                            mCarInformationMobile.setVisibility(View.INVISIBLE);
                        }
                    }
                }

            }
        });
    }


    /**
     * Only warns with a toast: it returns nothing, so the focus change that called it goes on even
     * with an empty or invalid plate.
     */
    private void checkCarNnumber() {
        if (IsEmpty.string(String.valueOf(mCarNumber.getText()))) {
            CustomToast.showToast(PreviewTableActivity.this, "车牌号不能为空！");
            return;
        } else if (!StringUtil.isPlate(mCarNumber.getText().toString().toUpperCase())) {
            CustomToast.showToast(PreviewTableActivity.this, "车牌号不合法，请重新输入！");
            return;
        }
    }


    //车辆预览表
    private void preView() {
        mSaSupply = (EditText) findViewById(R.id.et_sa_supply);
        mLayou = (LinearLayout) findViewById(R.id.ll_sa_speech1);
        mLayou1 = (LinearLayout) findViewById(R.id.ll_sa_singer1);
        mSaTimes = (TextView) findViewById(R.id.tv_sa_time1);
        saSpeechs = (ImageView) findViewById(R.id.im_saSpeech1);
        mTextDeletes = (TextView) findViewById(R.id.tv_delete1);
        mKilometer = (EditText) findViewById(R.id.kilometer);
        mButton1 = (AudioRecordButton) findViewById(R.id.btn_voice1);
        mButton1.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                //录音秒数
                voiceDurationSec1 = (int) seconds;
                //语音文件路径
                String mFilesName = new File(filePath).getName();
                upLoadYun(mFilesName, filePath, 4);
            }
        });

        mSurfaceRecyclerView = (RecyclerView) findViewById(R.id.rv_surface);
        mInwardRecyclerView = (RecyclerView) findViewById(R.id.rv_inward);
        initSurface();
        initInward();
    }


    /**
     * Three-column grid over mDataSurface. The adapter holds the list itself, so later edits need
     * notifyDataSetChanged. Nested scrolling is off so the enclosing ScrollView does the
     * scrolling.
     */
    private void initSurface() {
        mSurfaceAdapter = new SurfaceAdapter(mDataSurface);
        mSurfaceRecyclerView.setNestedScrollingEnabled(false);
        mSurfaceAdapter.setItemClickListener(this);
        mSurfaceAdapter.setLongClickListener(this);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(false);
        mSurfaceRecyclerView.setLayoutManager(gridLayoutManager);
        mSurfaceRecyclerView.setAdapter(mSurfaceAdapter);

    }

    /**
     * Interior counterpart of initSurface, over mDataInward, with the same taps and long presses
     * routed to this activity.
     */
    private void initInward() {
        mInwardAdapter = new InwardAdapter(mDataInward);
        mInwardRecyclerView.setNestedScrollingEnabled(false);
        mInwardAdapter.setItemClickListener(this);
        mInwardAdapter.setLongClickListener(this);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(false);
        mInwardRecyclerView.setLayoutManager(gridLayoutManager);
        mInwardRecyclerView.setAdapter(mInwardAdapter);

    }


    //拍照拍视频
    private void formatFile() {
        View view = LayoutInflater.from(this).inflate(R.layout.format_file_popuwindows, null);
        mPopWindow = new PopupWindow(view, 800, 280);
        mPopWindow.setContentView(view);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_photos = (TextView) view.findViewById(R.id.tv_photos);
        TextView tv_video = (TextView) view.findViewById(R.id.tv_video);
        tv_photos.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        //设置layout在PopupWindow中显示的位置
        mPopWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Interior chooser; the same layout rules apply, and its tv_photos1 and tv_video1 clicks start
     * request codes 12 and 13.
     */
    private void formatFile1() {
        View view = LayoutInflater.from(this).inflate(R.layout.format_popuwindows, null);
        mPopWindow = new PopupWindow(view, 800, 280);
        mPopWindow.setContentView(view);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_photos = (TextView) view.findViewById(R.id.tv_photos1);
        TextView tv_video = (TextView) view.findViewById(R.id.tv_video1);
        tv_photos.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        //设置layout在PopupWindow中显示的位置
        mPopWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }


    //委托项目
    private void projectType() {
        mMaintain = (CheckBox) findViewById(R.id.cb_maintain);
        mMount = (CheckBox) findViewById(R.id.cb_mount);
        mService = (CheckBox) findViewById(R.id.cb_service);
        mTrouble = (CheckBox) findViewById(R.id.cb_trouble);
        mClaimant = (CheckBox) findViewById(R.id.cb_claimant);
        mFree = (CheckBox) findViewById(R.id.cb_free);
        mWx = (CheckBox) findViewById(R.id.cb_wx);
        mZx = (CheckBox) findViewById(R.id.cb_zs);
        mXy = (CheckBox) findViewById(R.id.cb_xy);
        mGz = (CheckBox) findViewById(R.id.cb_gz);
        mOwnerRemark = (EditText) findViewById(R.id.et_onwer_remark);
        mMcustom = (EditText) findViewById(R.id.et_custom);
        mGallery = (RecyclerView) findViewById(R.id.rv_gallery);

        //时间选择器
        monthView = (WheelPicker) findViewById(R.id.month_time_picker);
        hourView = (WheelPicker) findViewById(R.id.hour_time_picker);
        minuteView = (WheelPicker) findViewById(R.id.minute_time_picker);
        dayView = (WheelPicker) findViewById(R.id.day_time_picker);
        yearView = (WheelPicker) findViewById(R.id.year_time_picker);
        mTime = (TextView) findViewById(R.id.forecast_car_time);

        mButton = (AudioRecordButton) findViewById(R.id.btn_voice);
        mButton.setAudioFinishRecorderListener(this);
        mLayout = (LinearLayout) findViewById(R.id.ll_sa_speech);
        mLayout1 = (LinearLayout) findViewById(R.id.ll_sa_singer);

        mSaTime = (TextView) findViewById(R.id.tv_sa_time);
        saSpeech = (ImageView) findViewById(R.id.im_saSpeech);
        mTextDelete = (TextView) findViewById(R.id.tv_delete);
        monthDate = new ArrayList<>();
        mNowCalendar = Calendar.getInstance();
        dayDate = new HashMap<>();
        hourdate = new ArrayList<>();
        minuteDate = new ArrayList<>();
        yearDate = new ArrayList<>();
        //获取年月日时分
        mYear = mNowCalendar.get(Calendar.YEAR);
        // Wheel positions are zero-based, so the day of month is shifted down by one: the 15th
        // becomes position 14, while MONTH is already zero-based.
        nowMonthId = mNowCalendar.get(Calendar.MONTH);
        nowDayId = mNowCalendar.get(Calendar.DAY_OF_MONTH) - 1;
        hourViewId = mNowCalendar.get(Calendar.HOUR_OF_DAY);
        minusViewId = mNowCalendar.get(Calendar.MINUTE);

        // The same "yyyy/MM/dd HH:mm" shape that onItemSelected builds from the wheel labels, so
        // both strings convert the same way before comparison.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        mCurDate = new Date(System.currentTimeMillis());//获取当前时间
        mDateTime = formatter.format(mCurDate);
        mTime.setText(formatter.format(mCurDate));
        // setMinuteDate must run before setdate, because setdate ends in initDialog, which loads
        // hourdate and minuteDate into the wheels. setMinuteDate appends without clearing, so it
        // runs once.
        setMinuteDate();
        setdate(mYear);

        //Gallery
        initGallery();
    }

    /**
     * Three-column grid over mData; taps open the photo and long presses offer retake or delete.
     */
    private void initGallery() {
        mGalleryAdapter = new GalleryAdapter(mData);
        mGallery.setNestedScrollingEnabled(false);
        mGalleryAdapter.setItemClickListener(this);
        mGalleryAdapter.setLongClickListener(this);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mGallery.setLayoutManager(gridLayoutManager);
        mGallery.setAdapter(mGalleryAdapter);
    }


    /**
     * 设置WheelView可选中的时间
     */
    private int nowMonthId = 0;
    private int nowDayId = 0;
    private int hourViewId = 0;
    private int minusViewId = 0;
    private int yearViewId = 0;

    /**
     * Pushes each label list and stored position into its wheel and registers this activity for
     * selections; the day wheel gets the list for the month at nowMonthId.
     */
    private void initDialog() {
        yearView.setData(yearDate);
        yearView.setSelectedItemPosition(yearViewId);
        yearView.setOnItemSelectedListener(this);

        monthView.setData(monthDate);
        monthView.setSelectedItemPosition(nowMonthId);
        monthView.setOnItemSelectedListener(this);

        dayView.setData(dayDate.get(monthDate.get(nowMonthId)));
        dayView.setSelectedItemPosition(nowDayId);
        dayView.setOnItemSelectedListener(this);

        hourView.setData(hourdate);
        hourView.setSelectedItemPosition(hourViewId);
        hourView.setOnItemSelectedListener(this);

        minuteView.setData(minuteDate);
        minuteView.setSelectedItemPosition(minusViewId);
        minuteView.setOnItemSelectedListener(this);
    }

    /**
     * 判断是否是闰年
     */
    private boolean isRunNian(int year) {
        return (year % 4 == 0 && year % 100 != 0 || year % 400 == 0);
    }

    /**
     * Rebuilds the month labels, each month's day labels for the given year, and a year list of
     * the current year plus the next three, then reloads every wheel. yearViewId becomes the index
     * of the given year, for example 2 for current year + 2. A year outside that range leaves
     * yearViewId unchanged.
     */
    public void setdate(int year) {
        dayDate.clear();
        monthDate.clear();
        yearDate.clear();
        this.mYear = year;


        for (int i = 1; i <= 12; i++) {
            monthDate.add(change(i) + "月");

            // Months 1, 3, 5, 7, 8, 10 and 12 get 31 days, 4, 6, 9 and 11 get 30, and February 28
            // or 29; each list is keyed by the month's label.
            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    List<String> listA = new ArrayList<>();
                    for (int a = 1; a <= 31; a++) {
                        listA.add(change(a) + "日");
                    }
                    dayDate.put(monthDate.get(i - 1), listA);
                    break;

                case 2:
                    List<String> listB = new ArrayList<>();
                    boolean isRunNian = isRunNian(mYear);
                    if (isRunNian) {
                        for (int b = 1; b <= 29; b++) {
                            listB.add(change(b) + "日");
                        }
                    } else {
                        for (int b = 1; b <= 28; b++) {
                            listB.add(change(b) + "日");
                        }
                    }
                    dayDate.put(monthDate.get(i - 1), listB);
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    List<String> listC = new ArrayList<>();
                    for (int c = 1; c <= 30; c++) {
                        listC.add(change(c) + "日");
                    }
                    dayDate.put(monthDate.get(i - 1), listC);
                    break;
            }
        }

        // Four choices, offsets 0 to 3 from the calendar's current year, built in ascending order.
        for (int i = 0; i <= 3; i++) {
            int i1 = mNowCalendar.get(Calendar.YEAR) + i;
            yearDate.add(change(i1) + "年");
            if (this.mYear == i1) {
                yearViewId = yearDate.size() - 1;
            }
        }
        initDialog();

    }

    /**
     * Appends hour labels "00时" to "23时" and minute labels "00分" to "59分"; a wheel position equals
     * the hour or minute value.
     */
    public void setMinuteDate() {
        for (int i = 0; i < 24; i++) {
            hourdate.add(change(i) + "时");
        }
        for (int i = 0; i < 60; i++) {
            minuteDate.add(change(i) + "分");
        }
    }

    /**
     * Pads below ten with a leading zero: 7 gives "07", 12 gives "12", and four-digit years pass
     * unchanged.
     */
    private String change(int time) {
        return time > 9 ? time + "" : "0" + time;
    }


    /**
     * 获取录音后制作返回的音频文件路径
     */
    @Override
    public void onFinish(float seconds, String filePath) {
        //录音秒数
        voiceDurationSec = (int) seconds;
        //语音文件路径
        String mFilesName = new File(filePath).getName();
        upLoadYun(mFilesName, filePath, 5);
    }


    /**
     * One handler for every adapter's item taps, chosen by the tapped view's id. The parameter
     * shadows the field of the same name, so this.lastPositon means the stored owner index.
     */
    @Override
    public void OnItemClick(View view, final int lastPositon) {
        switch (view.getId()) {
            case R.id.iv_footview:
                mPhotoFlags = 0;
                // With at most two photos already present a third may be taken; the capture comes
                // back as request code 0.
                if (mData.size() <= 2) {
                    mFilesName = DateUtils.createTimeStr() + ".jpg";
                    Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
                    mSwatUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFilesName);
                    intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, mSwatUrl);
                    startActivityForResult(intent_photo, 0);
                } else {
                    CustomToast.showToast(PreviewTableActivity.this, "最多只能拍摄3张照片！");
                }

                break;

            case R.id.iv_surface_item:
                // A surface entry ending in "jpg" opens the photo viewer; any other entry is a
                // video whose "_seconds" suffix is cut before playback, so "…mp4_12" plays "…mp4".
                String file = mDataSurface.get(lastPositon);
                if (file.endsWith("jpg")) {
                    Intent intent = new Intent(PreviewTableActivity.this, EventPhotoActivity.class);
                    intent.putExtra("file", file);
                    startActivity(intent);
                } else {
                    CommonsUtils.playVideo(PreviewTableActivity.this, file.substring(0, file.lastIndexOf("_")));
                }
                break;

            case R.id.iv_surface_footview:
                mSurfaceFlags = 0;
                mSurfaceBoolean = false;
                // Allows a sixth entry and no more; resetting both retake markers makes the next
                // upload append.
                if (mDataSurface.size() <= 5) {
                    formatFile();
                } else {
                    CustomToast.showToast(PreviewTableActivity.this, "最多只能拍摄6张照片！");
                }
                break;
            case R.id.iv_inward_item_footview:
                mInwardFlags = 0;
                mInwardBoolean = false;
                if (mDataInward.size() <= 5) {
                    formatFile1();
                } else {
                    CustomToast.showToast(PreviewTableActivity.this, "最多只能拍摄6张照片！");
                }
                break;

            case R.id.iv_inward_item:
                String str = mDataInward.get(lastPositon);
                if (str.endsWith("jpg")) {
                    Intent intent1 = new Intent(PreviewTableActivity.this, EventPhotoActivity.class);
                    intent1.putExtra("file", str);
                    startActivity(intent1);
                } else {
                    CommonsUtils.playVideo(PreviewTableActivity.this, str.substring(0, str.lastIndexOf("_")));
                }
                break;

            case R.id.iv_successive_gallery:
                String file1 = mData.get(lastPositon);
                Intent intent2 = new Intent(PreviewTableActivity.this, EventPhotoActivity.class);
                intent2.putExtra("file", file1);
                startActivity(intent2);
                break;
            // Picking an owner fills the name and that owner's first phone, or an empty mobile
            // field if the owner has none, and switches the phone list to that owner.
            case R.id.rb_car_user:
                mNameText.setText(mBReceivesLists.get(lastPositon).getOwnerName());
                mMobile.setText(mBReceivesLists.get(lastPositon).getPhoneList().size() > 0 ? mBReceivesLists.get(lastPositon).getPhoneList().get(0).getOwnerPhone() : "");
                mPhoneLists = mBReceivesLists.get(lastPositon).getPhoneList();
                this.lastPositon = lastPositon;
                if (mPhoneLists.size() > 1) {
                    mCarInformationMobile.setVisibility(View.VISIBLE);
                } else {
                    mCarInformationMobile.setVisibility(View.INVISIBLE);
                }
                mWindow.dismiss();
                break;
            // deleteCarName runs asynchronously, so the field updates right after it read the list
            // before the removal; the success callback then reloads from the server.
            case R.id.iv_name_delete:
                mPhoneLists = mBReceivesLists.get(lastPositon).getPhoneList();
                if (mPhoneLists.size() > 1) {
                    mCarInformationMobile.setVisibility(View.VISIBLE);
                } else {
                    mCarInformationMobile.setVisibility(View.INVISIBLE);
                }
                // Both branches do the same delete; the first also resets the stored selection to
                // index 0 because the selected entry is the one going away.
                if (this.lastPositon == lastPositon) {
                    this.lastPositon = 0;
                    mCarName = mBReceivesLists.get(lastPositon).getOwnerName();
                    deleteCarName(lastPositon);
                    if (mBReceivesLists.size() > 0) {
                        mNameText.setText(mBReceivesLists.get(0).getOwnerName());
                        mMobile.setText(mBReceivesLists.get(0).getPhoneList().size() > 0 ? mBReceivesLists.get(0).getPhoneList().get(0).getOwnerPhone() : "");
                    } else {
                        mNameText.setText("");
                        mMobile.setText("");
                    }
                    mWindow.dismiss();
                } else {
                    mCarName = mBReceivesLists.get(lastPositon).getOwnerName();
                    deleteCarName(lastPositon);
                    if (mBReceivesLists.size() > 0) {
                        mNameText.setText(mBReceivesLists.get(0).getOwnerName());
                        mMobile.setText(mBReceivesLists.get(0).getPhoneList().size() > 0 ? mBReceivesLists.get(0).getPhoneList().get(0).getOwnerPhone() : "");
                    } else {
                        mNameText.setText("");
                        mMobile.setText("");
                    }
                    mWindow.dismiss();
                }

                break;
            // Picks a phone from the current owner's list and remembers its index for the next
            // popup.
            case R.id.rb_car_user_mobile:
                mMobile.setText(mPhoneLists.get(lastPositon).getOwnerPhone());
                this.lastPositon1 = lastPositon;
                mMobileWindow.dismiss();
                break;
            // Same pattern as the name delete, sending the owner name and phone of the chosen
            // entry; the deleted selection resets to index 0.
            case R.id.iv_mobile_delete:
                if (this.lastPositon1 == lastPositon) {
                    this.lastPositon1 = 0;
                    mCarName = mPhoneLists.get(lastPositon).getOwnerName();
                    mCarMobile = mPhoneLists.get(lastPositon).getOwnerPhone();
                    deleteCarMobile(lastPositon);
                    if (mPhoneLists.size() > 0) {
                        mMobile.setText(mPhoneLists.get(0).getOwnerPhone());
                    } else {
                        mMobile.setText("");
                    }
                    mMobileWindow.dismiss();

                } else {
                    mCarName = mPhoneLists.get(lastPositon).getOwnerName();
                    mCarMobile = mPhoneLists.get(lastPositon).getOwnerPhone();
                    deleteCarMobile(lastPositon);
                    if (mPhoneLists.size() > 0) {
                        mMobile.setText(mPhoneLists.get(0).getOwnerPhone());
                    } else {
                        mMobile.setText("");
                    }
                    mMobileWindow.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * On success the entry is removed locally, then loadCarUesrData clears and refills both lists
     * from the server, and the popup's adapter is told the data changed.
     */
    private void deleteCarMobile(final int position) {
        DeleteMobileformationCase deleteMobileformationCase = new DeleteMobileformationCase(mPlateNumber, mCarName, mCarMobile);
        deleteMobileformationCase.execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object data) {
                mPhoneLists.remove(position);
                loadCarUesrData();
                mMobileAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Name counterpart of deleteCarMobile: it removes the owner entry locally, then reloads the
     * plate and refreshes the name popup.
     */
    private void deleteCarName(final int position) {
        DeleteCarINamenformationCase deleteCarINamenformationCase = new DeleteCarINamenformationCase(mPlateNumber, mCarName);
        deleteCarINamenformationCase.execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object data) {
                mBReceivesLists.remove(position);
                loadCarUesrData();
                mNameAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Opens a two-item retake or delete popup above the pressed tile, twice the tile's width. The
     * horizontal shift follows the tile's grid column so the popup stays inside the grid: for a
     * 300 px tile at position 4 (column 1) the popup is 600 px wide and shifted 150 px left,
     * centred over the tile.
     */
    @Override
    public void OnItemLongClick(View view, final int position) {
        switch (view.getId()) {
            case R.id.iv_surface_item:
                contentView = LayoutInflater.from(this).inflate(R.layout.remake_delete, null);
                mWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                width = metrics.widthPixels;
                float density = getResources().getDisplayMetrics().density;
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(w, h);
                int height = view.getWidth();
                mWindow.setWidth(height * 2);
                mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                // tv_surface is the retake item and tv_surface1 the delete item; both are handled
                // in onClick using mSurfacePosition.
                mRemake = (TextView) contentView.findViewById(R.id.tv_surface);
                mRemake.setOnClickListener(this);
                mDelete = (TextView) contentView.findViewById(R.id.tv_surface1);
                mDelete.setOnClickListener(this);
                mWindow.setContentView(contentView);
                mWindow.setBackgroundDrawable(new BitmapDrawable());
                mWindow.setOutsideTouchable(true);
                mSurfacePosition = position;
                switch (mSurfacePosition) {
                    case 0:
                        // Vertical offset lifts the popup by the tile's height plus 50 dp, so it
                        // sits above the tile instead of dropping below it.
                        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (50 * density)));
                        break;
                    case 1:
                        mWindow.showAsDropDown(view, -(height / 2), -(view.getHeight() + (int) (50 * density)));
                        break;
                    case 2:
                        mWindow.showAsDropDown(view, -height, -(view.getHeight() + (int) (50 * density)));
                        break;
                    case 3:
                        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (50 * density)));
                        break;
                    case 4:
                        mWindow.showAsDropDown(view, -(height / 2), -(view.getHeight() + (int) (50 * density)));
                        break;
                    case 5:
                        mWindow.showAsDropDown(view, -height, -(view.getHeight() + (int) (50 * density)));
                        break;
                    // Positions beyond 5 cannot occur, because the footview stops the list at six
                    // entries.
                    default:
                        break;
                }
                break;
            case R.id.iv_inward_item:
                contentView = LayoutInflater.from(this).inflate(R.layout.remake_delete1, null);
                mWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                DisplayMetrics metrics1 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(metrics1);
                width = metrics1.widthPixels;
                float density1 = getResources().getDisplayMetrics().density;
                int w1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(w1, h1);
                int height1 = view.getWidth();
                mWindow.setWidth(height1 * 2);
                mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                // Interior items tv_inward (retake) and tv_inward1 (delete), handled in onClick
                // using mInwardPosition.
                mRemake = (TextView) contentView.findViewById(R.id.tv_inward);
                mRemake.setOnClickListener(this);
                mDelete = (TextView) contentView.findViewById(R.id.tv_inward1);
                mDelete.setOnClickListener(this);
                mWindow.setContentView(contentView);
                mWindow.setBackgroundDrawable(new BitmapDrawable());
                mWindow.setOutsideTouchable(true);
                mInwardPosition = position;
                switch (mInwardPosition) {
                    case 0:
                        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (50 * density1)));
                        break;
                    case 1:
                        mWindow.showAsDropDown(view, -(height1 / 2), -(view.getHeight() + (int) (50 * density1)));
                        break;
                    case 2:
                        mWindow.showAsDropDown(view, -height1, -(view.getHeight() + (int) (50 * density1)));
                        break;
                    case 3:
                        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (50 * density1)));
                        break;
                    case 4:
                        mWindow.showAsDropDown(view, -(height1 / 2), -(view.getHeight() + (int) (50 * density1)));
                        break;
                    case 5:
                        mWindow.showAsDropDown(view, -height1, -(view.getHeight() + (int) (50 * density1)));
                        break;
                    default:
                        break;
                }
                break;
            // Gallery tiles use the same placement; only positions 0 to 2 exist because the
            // gallery is capped at three photos.
            case R.id.iv_successive_gallery:
                contentView = LayoutInflater.from(this).inflate(R.layout.gallery_delete, null);
                mWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                DisplayMetrics metrics2 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(metrics2);
                width = metrics2.widthPixels;
                float density2 = getResources().getDisplayMetrics().density;
                int w2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(w2, h2);
                int height2 = view.getWidth();
                mWindow.setWidth(height2 * 2);
                mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                mRemake = (TextView) contentView.findViewById(R.id.rephotograph);
                mRemake.setOnClickListener(this);
                mDelete = (TextView) contentView.findViewById(R.id.gallery_delete);
                mDelete.setOnClickListener(this);
                mWindow.setContentView(contentView);
                mWindow.setBackgroundDrawable(new BitmapDrawable());
                mWindow.setOutsideTouchable(true);
                mPhotoPosition = position;
                switch (mPhotoPosition) {
                    case 0:
                        mWindow.showAsDropDown(view, 0, -(view.getHeight() + (int) (50 * density2)));
                        break;
                    case 1:
                        mWindow.showAsDropDown(view, -(height2 / 2), -(view.getHeight() + (int) (50 * density2)));
                        break;
                    case 2:
                        mWindow.showAsDropDown(view, -height2, -(view.getHeight() + (int) (50 * density2)));
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs on every edit, including the setText in loadData. A valid plate triggers a lookup;
     * anything else clears the owner fields so they never show another plate's data.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtil.isPlate(mCarNumber.getText().toString().trim().toUpperCase())) {
            loadCarUesrData();
        } else {
            mNameText.setText("");
            mMobile.setText("");
        }

        // Warns only once seven or more characters are typed, so a plate still being entered is
        // not flagged as invalid.
        if (mCarNumber.getText().toString().length() >= 7) {
            if (!StringUtil.isPlate(mCarNumber.getText().toString().toUpperCase())) {
                CustomToast.showToast(PreviewTableActivity.this, "车牌号不合法，请重新输入！");
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_information_name:
                showNamePopupwindow();
                break;
            case R.id.tv_car_information_mobile:
                showMobilePopupwindow();
                break;
            case R.id.tv_motorcycle_type:
                startActivityForResult(new Intent(PreviewTableActivity.this, CarModelSelectActivity.class), 1);
                break;

            // When the wheel was never touched, the expected time defaults to the open time; both
            // strings use dashes, and equal times pass because the check is strictly "earlier
            // than".
            case R.id.btn_preview_table_submit:
                mDateTime = mDateTime.replace("/", "-");
                if (IsEmpty.string(selectedDateTime)) {
                    selectedDateTime = mDateTime;
                }
                selectedDateTime = selectedDateTime.replace("/", "-");

                long cutDate = DateUtil.convertoDateNo(mDateTime);
                long forDate = DateUtil.convertoDateNo(selectedDateTime);

                if (IsEmpty.string(String.valueOf(mCarNumber.getText()))) {
                    CustomToast.showToast(PreviewTableActivity.this, "车牌号不能为空！");
                    return;
                } else if (!StringUtil.isPlate(mCarNumber.getText().toString().toUpperCase())) {
                    CustomToast.showToast(PreviewTableActivity.this, "车牌号不合法，请重新输入！");
                    return;
                } else if (forDate < cutDate) {
                    CustomToast.showToast(PreviewTableActivity.this, "交车时间必须大于当前时间！");
                    return;
                } else {
                    // Every extra below is read from the current field and list values at the
                    // moment of submit.
                    Intent intent = new Intent(PreviewTableActivity.this, PreSubmissionActivity.class);

                    //车牌信息
                    String plateNumber = String.valueOf(mCarNumber.getText().toString().toUpperCase());
                    String custum = String.valueOf(mNameText.getText());
                    String mobile = String.valueOf(mMobile.getText());
                    String date = String.valueOf(mCarInformationTime.getText());

                    //预览表
                    String km = String.valueOf(mKilometer.getText());
                    String supply = String.valueOf(mSaSupply.getText());

                    intent.putExtra("mPlateNumber", plateNumber);//车牌号
                    intent.putExtra("mCarUserName", custum);//车主姓名
                    intent.putExtra("mCarMobile", mobile);//车主手机号
                    intent.putExtra("mDate", date);//当前时间
                    intent.putExtra("mKilometre", km);//预览表 公里数
                    // The casts hold because these fields are built as ArrayList instances.
                    intent.putStringArrayListExtra("mSurface", (ArrayList<String>) mDataSurface);//拍摄表面
                    intent.putStringArrayListExtra("mInward", (ArrayList<String>) mDataInward);//内饰
                    intent.putExtra("mSupply", supply);//随车补给

                    //委托项目
                    List<String> stringList = new ArrayList<>();
                    if (mMaintain.isChecked()) {
                        stringList.add("保养");
                    }
                    if (mMount.isChecked()) {
                        stringList.add("装潢");
                    }
                    if (mService.isChecked()) {
                        stringList.add("维修");
                    }
                    if (mTrouble.isChecked()) {
                        stringList.add("事故");
                    }
                    if (mClaimant.isChecked()) {
                        stringList.add("索赔");
                    }
                    if (mFree.isChecked()) {
                        stringList.add("免费检测");
                    }
                    intent.putStringArrayListExtra("stringList", (ArrayList<String>) stringList);//Checkbox状态

                    String owner = String.valueOf(mOwnerRemark.getText());
                    String expect = String.valueOf(mTime.getText());
                    String custom2 = String.valueOf(mMcustom.getText());
                    // Marks that a submit is in progress, so onDestroy does not send OwnerCase
                    // unless onResume runs again first.
                    hasFinish = false;

                    intent.putExtra("mOwnerRemark", owner);//备注
                    intent.putExtra("mTime", expect);//预计时间
                    intent.putExtra("mMcustom", custom2);//客户要求


                    // Tyre checkboxes become the codes "1" to "4" in checkbox order; an empty list
                    // means none were checked.
                    List<String> mStrList = new ArrayList<>();
                    if (mWx.isChecked()) {
                        mStrList.add("1");
                    }
                    if (mZx.isChecked()) {
                        mStrList.add("2");
                    }
                    if (mXy.isChecked()) {
                        mStrList.add("3");
                    }
                    if (mGz.isChecked()) {
                        mStrList.add("4");
                    }

                    intent.putStringArrayListExtra("mStrList", (ArrayList<String>) mStrList);//轮胎状态
                    intent.putStringArrayListExtra("mData", (ArrayList<String>) mData);//发动机可视化
                    intent.putExtra("mVioceUrl", mVioceUrl);//发动机音频状态
                    intent.putExtra("mA", voiceDurationSec);
                    intent.putExtra("mVioceFile", mVioceFile);//颠簸音频状态
                    intent.putExtra("mA1", voiceDurationSec1);
                    // A fresh timestamp with seconds, taken at submit; it is separate from the
                    // reception time shown on the page.
                    intent.putExtra("currentTime", new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                    intent.putExtra("mHandPreCheckId", mHandPreCheckId);
                    intent.putExtra("mMotorcycle_type", String.valueOf(mModel.getText()));

                    startActivity(intent);

                }
                break;


            // Surface photo: a time-based name fixes the local path that onActivityResult reads
            // back for request code 10.
            case R.id.tv_photos:
                mPopWindow.dismiss();
                fileSurfaceName = DateUtils.createTimeStr() + ".jpg";
                Intent mSurface1 = new Intent("android.media.action.IMAGE_CAPTURE");
                mSurfaceUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileSurfaceName);
                mSurface1.putExtra(MediaStore.EXTRA_OUTPUT, mSurfaceUrl);
                startActivityForResult(mSurface1, 10);
                break;

            // Surface video with request code 11; the ".mp4" name is used later both for
            // compression and as the upload name.
            case R.id.tv_video:
                mPopWindow.dismiss();
                fileSurfaceName = DateUtils.createTimeStr() + ".mp4";
                Intent mSurface2 = new Intent();
                mSurface2.setAction("android.media.action.VIDEO_CAPTURE");
                mSurfaceUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileSurfaceName);
                mSurface2.putExtra(MediaStore.EXTRA_OUTPUT, mSurfaceUrl);
                startActivityForResult(mSurface2, 11);
                break;

            // Interior photo and video use request codes 12 and 13 and their own file name field,
            // so surface and interior captures do not overwrite each other's names.
            case R.id.tv_photos1:
                mPopWindow.dismiss();
                fileInwardName = DateUtils.createTimeStr() + ".jpg";
                Intent mInward1 = new Intent("android.media.action.IMAGE_CAPTURE");
                mInwardUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileInwardName);
                mInward1.putExtra(MediaStore.EXTRA_OUTPUT, mInwardUrl);
                startActivityForResult(mInward1, 12);
                break;

            case R.id.tv_video1:
                mPopWindow.dismiss();
                fileInwardName = DateUtils.createTimeStr() + ".mp4";
                Intent mInward2 = new Intent();
                mInward2.setAction("android.media.action.VIDEO_CAPTURE");
                mInwardUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileInwardName);
                mInward2.putExtra(MediaStore.EXTRA_OUTPUT, mInwardUrl);
                startActivityForResult(mInward2, 13);
                break;
            case R.id.rephotograph:
                mPhotoFlags = 1;
                mWindow.dismiss();
                // The old photo stays until the new one is uploaded, so the size check always
                // passes at the cap of three. mPhotoFlags = 1 makes uploadGalleryPhoto replace the
                // photo at the same index.
                if (mData.size() <= 3) {
                    mFilesName = DateUtils.createTimeStr() + ".jpg";
                    Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
                    mSwatUrl = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + mFilesName);
                    intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, mSwatUrl);
                    startActivityForResult(intent_photo, 0);
                } else {
                    CustomToast.showToast(PreviewTableActivity.this, "最多只能拍摄3张照片！");
                }
                break;
            // Removes the photo locally only; no server call is made for it.
            case R.id.gallery_delete:
                mWindow.dismiss();
                mData.remove(mPhotoPosition);
                mGalleryAdapter.notifyDataSetChanged();
                break;

            // Remembers which interior entry to replace and sets the retake markers. The old entry
            // stays until the new upload succeeds, then uploadInwardFile swaps it.
            case R.id.tv_inward:
                mInwardSwat = mInwardPosition;
                mInwardBoolean = true;
                mInwardFlags = 1;
                mWindow.dismiss();
                formatFile1();
                break;

            // Surface counterpart of the interior retake, reopening the surface chooser.
            case R.id.tv_surface:
                mSurfaceSwat = mSurfacePosition;
                mSurfaceBoolean = true;
                mSurfaceFlags = 1;
                mWindow.dismiss();
                formatFile();
                break;

            // Deletes the long-pressed surface entry locally and refreshes the grid; tv_inward1
            // does the same for the interior list.
            case R.id.tv_surface1:
                mWindow.dismiss();
                mDataSurface.remove(mSurfacePosition);
                mSurfaceAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_inward1:
                mWindow.dismiss();
                mDataInward.remove(mInwardPosition);
                mInwardAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 录音及录像
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A progress dialog is built for every result but shown here only for the video paths;
        // photo uploads show their own dialog in upLoadYun.
        final SweetAlertDialog mProgressDialog = DialogUtil.getProgressDialog(this);
        //拍照
        if (requestCode == 10 && resultCode == RESULT_OK) {
            mIntSurface = 1;
            // Compresses the photo in place, with the same path as source and target, before
            // uploading it with flag 1.
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + fileSurfaceName,
                    ConstantMgr.FILE_PATH + File.separator + fileSurfaceName);
            upLoadYun(fileSurfaceName, ConstantMgr.FILE_PATH + File.separator + fileSurfaceName, 1);
        }

        //录像
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            mProgressDialog.show();
            mIntSurface = 1;
            // Compression runs asynchronously. The listener uploads the result path under the .mp4
            // name chosen at capture. mIntSurface is set first so uploadSurfaceFile knows a real
            // capture arrived.
            VideoCompressUtils.getmInstance().setCompleteListener(new CompressCompleteListener() {
                @Override
                public void complete(boolean isSuccess, String resultPath) {
                    if (isSuccess) {
                        mProgressDialog.dismiss();
                        upLoadYun(fileSurfaceName, resultPath, 1);
                    } else {
                        DialogUtil.showError(mProgressDialog, "文件上传失败！");
                    }
                }
            });
            VideoCompressUtils.getmInstance().videoCompress(ConstantMgr.FILE_PATH + File.separator + fileSurfaceName, "smartcat-app/precheck/");
        }

        //内饰拍照
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // mIntInward is set before upload so that uploadInwardFile treats this as a real
            // capture when deciding to drop a retaken entry.
            mIntInward = 1;
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + fileInwardName,
                    ConstantMgr.FILE_PATH + File.separator + fileInwardName);
            upLoadYun(fileInwardName, ConstantMgr.FILE_PATH + File.separator + fileInwardName, 2);
        }

        //内饰录像
        if (requestCode == 13 && resultCode == RESULT_OK && data != null) {
            mProgressDialog.show();
            mIntInward = 1;
            VideoCompressUtils.getmInstance().setCompleteListener(new CompressCompleteListener() {
                @Override
                public void complete(boolean isSuccess, String resultPath) {
                    if (isSuccess) {
                        mProgressDialog.dismiss();
                        upLoadYun(fileInwardName, resultPath, 2);
                    } else {
                        DialogUtil.showError(mProgressDialog, "文件上传失败！");
                    }
                }
            });
            VideoCompressUtils.getmInstance().videoCompress(ConstantMgr.FILE_PATH + File.separator + fileInwardName, "smartcat-app/precheck/");
        }

        // Gallery photo from either the footview or a retake; flag 3 ends in uploadGalleryPhoto,
        // which appends or replaces according to mPhotoFlags.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            BitmapUtils.compressBitmap(ConstantMgr.FILE_PATH + File.separator + mFilesName,
                    ConstantMgr.FILE_PATH + File.separator + mFilesName);
            upLoadYun(mFilesName, ConstantMgr.FILE_PATH + File.separator + mFilesName, 3);
        }

        // Checked on the result code alone, whatever the request code; the "car_type" extra gives
        // the model name for the label.
        if (resultCode == 99) {
            BGroupList carType = (BGroupList) data.getExtras().get("car_type");
            mModel.setText(carType.getTypeName());
        }

    }


    /**
     * 上传文件到oss
     */

    private void upLoadYun(String filePaths, String url, final int mFlag) {
        final SweetAlertDialog mProgressDialog = DialogUtil.getProgressDialog(this);
        mProgressDialog.show();
        // mFlag routes the uploaded object: 1 is surface, 2 is interior, 3 is a gallery photo, 4
        // is the mButton1 recording, 5 is the mButton recording. Flags 1 and 2 pass the local file
        // path and the key to the next step; 3 to 5 pass only the key.
        OnDeleteCallBackListener listener = new OnDeleteCallBackListener() {
            @Override
            public void onPutObjectSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                if (mFlag == 2) {
                    mInwardRecyclerView.setVisibility(View.VISIBLE);
                    final String filePath = putObjectRequest.getObjectKey();
                    uploadInwardFile(putObjectRequest.getUploadFilePath(), filePath, mProgressDialog);

                }

                if (mFlag == 3) {
                    mGallery.setVisibility(View.VISIBLE);
                    final String filePath = putObjectRequest.getObjectKey();
                    uploadGalleryPhoto(filePath, mProgressDialog);

                }
                if (mFlag == 4) {
                    mLayou.setVisibility(View.GONE);
                    final String filePath = putObjectRequest.getObjectKey();
                    speechUpLoad(filePath, mProgressDialog);
                }
                if (mFlag == 5) {
                    mLayout.setVisibility(View.GONE);
                    final String filePath = putObjectRequest.getObjectKey();
                    speechUpLoad1(filePath, mProgressDialog);

                }

                if (mFlag == 1) {
                    mSurfaceRecyclerView.setVisibility(View.VISIBLE);
                    final String filePath = putObjectRequest.getObjectKey();
                    uploadSurfaceFile(putObjectRequest.getUploadFilePath(), filePath, mProgressDialog);
                }

            }

            @Override
            public void onPutObjectFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                // Any upload failure ends here with the error dialog; no list or voice field is
                // changed.
                DialogUtil.showError(mProgressDialog, "文件上传失败！");
            }
        };
        OSSMgr mgr = OSSMgr.getInstance();
        mgr.setListener(listener);
        mgr.upload(filePaths, url, "smartcat-app/precheck/");
    }


    /**
     * 随车补给音频
     *
     * @param filePath
     */
    final void speechUpLoad(String filePath, final SweetAlertDialog mProgressDialog) {
        UpLoadFileCase upLoadFileCase = new UpLoadFileCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), "7",
                null, "0", "0", filePath);
        upLoadFileCase.execute(new ParseSubscriber<BFilesResult>() {
            @Override
            public void onFailure(Throwable e) {
                DialogUtil.showError(mProgressDialog, "文件上传失败！");
            }

            @Override
            public void onSuccess(final BFilesResult data) {
                List<BFilesList> fileInfo = new ArrayList<>();
                fileInfo.addAll(data.getFileInfo());
                if (fileInfo.get(0).getUrl().startsWith("http")) {
                    mVioceFile = fileInfo.get(0).getUrl();
                } else {
                    mVioceFile = OSSMgr.getInstance().getUrl(fileInfo.get(0).getUrl());
                }
                DialogUtil.showSuccess(mProgressDialog, "文件上传成功！");
                mButton1.setVisibility(View.GONE);
                mLayou.setVisibility(View.VISIBLE);
                mSaTimes.setText(voiceDurationSec1 + "''");

                //加载录音秒数后的bk大小
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) saSpeechs
                        .getLayoutParams();
                params.width = CommonsUtils.getVoiceLineWight(PreviewTableActivity.this, voiceDurationSec1);
                saSpeechs.setLayoutParams(params);

                saSpeechs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap while idle releases any previous player, starts the bar animation
                        // and plays the URL; a tap while playing stops, releases and nulls the
                        // player.
                        if (mFlag1 == 0) {
                            mFlag1 = 1;
                            if (player1 != null) {
                                player1.release();
                            }
                            player1 = new MediaPlayer();
                            mLayou1.setBackground(getResources().getDrawable(R.drawable.animation_signal_bar));
                            animationDrawable1 = (AnimationDrawable) mLayou1.getBackground();
                            animationDrawable1.start();
                            try {
                                player1.setDataSource(PreviewTableActivity.this, Uri.parse(mVioceFile));
                                player1.prepare();
                                player1.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                resetVoice1();
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                resetVoice1();
                                return;
                            }

                            // Completion only stops the animation and returns to idle; the player
                            // is released on the next tap or in onDestroy.
                            player1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer1) {
                                    animationDrawable1.stop();
                                    mFlag1 = 0;
                                }
                            });
                        } else {
                            mLayou1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
                            animationDrawable1.stop();
                            player1.stop();
                            player1.release();
                            player1 = null;
                            mFlag1 = 0;
                        }
                    }
                });

                mTextDeletes.setVisibility(View.VISIBLE);
                // Deleting the recording is local: it restores the record button, hides the bar
                // and clears the URL so the submit sends null.
                mTextDeletes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mButton1.setVisibility(View.VISIBLE);
                        mLayou.setVisibility(View.GONE);
                        mTextDeletes.setVisibility(View.GONE);
                        mVioceFile = null;
                    }
                });

            }
        });
    }

    /**
     * Undoes a failed start: it restores the idle icon, stops the animation, releases the player
     * and returns to idle.
     */
    private void resetVoice1() {
        mLayou1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
        animationDrawable1.stop();
        player1.release();
        player1 = null;
        mFlag1 = 0;
    }

    /**
     * 颠簸音频文件
     *
     * @param filePath
     */
    final void speechUpLoad1(String filePath, final SweetAlertDialog mProgressDialog) {
        new UpLoadFileCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), "7", null,
                "0", "0", filePath).execute(new ParseSubscriber<BFilesResult>() {
            @Override
            public void onFailure(Throwable e) {
                DialogUtil.showError(mProgressDialog, "文件上传失败！");
            }

            @Override
            public void onSuccess(final BFilesResult data) {
                List<BFilesList> fileInfo = new ArrayList<BFilesList>();
                fileInfo.addAll(data.getFileInfo());
                if (fileInfo.get(0).getUrl().startsWith("http")) {
                    mVioceUrl = fileInfo.get(0).getUrl();
                } else {
                    mVioceUrl = OSSMgr.getInstance().getUrl(fileInfo.get(0).getUrl());
                }

                DialogUtil.showSuccess(mProgressDialog, "文件上传成功！");
                mButton.setVisibility(View.GONE);
                mLayout.setVisibility(View.VISIBLE);
                mSaTime.setText(voiceDurationSec + "''");
                //加载录音秒数后的bk大小
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) saSpeech
                        .getLayoutParams();
                params.width = CommonsUtils.getVoiceLineWight(PreviewTableActivity.this, voiceDurationSec);
                saSpeech.setLayoutParams(params);
                saSpeech.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mFlag == 0) {
                            mFlag = 1;
                            if (player != null) {
                                player.release();
                            }
                            player = new MediaPlayer();
                            mLayout1.setBackground(getResources().getDrawable(R.drawable.animation_signal_bar));
                            animationDrawable = (AnimationDrawable) mLayout1.getBackground();
                            animationDrawable.start();
                            try {
                                player.setDataSource(PreviewTableActivity.this, Uri.parse(mVioceUrl));
                                player.prepare();
                                player.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                resetVoice();
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                resetVoice();
                                return;
                            }

                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer1) {
                                    animationDrawable.stop();
                                    mFlag = 0;
                                    mLayout1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
                                }
                            });
                        } else {
                            animationDrawable.stop();
                            mLayout1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
                            player.stop();
                            player.release();
                            player = null;
                            mFlag = 0;
                        }
                    }
                });

                mTextDelete.setVisibility(View.VISIBLE);
                mTextDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mButton.setVisibility(View.VISIBLE);
                        mLayout.setVisibility(View.GONE);
                        mTextDelete.setVisibility(View.GONE);
                        mVioceUrl = null;
                    }
                });

            }
        });
    }

    /**
     * Failure reset for the mButton voice bar, mirroring resetVoice1.
     */
    private void resetVoice() {
        mLayout1.setBackground(getResources().getDrawable(R.drawable.gw_yy));
        animationDrawable.stop();
        player.release();
        player = null;
        mFlag = 0;
    }


    /**
     * 上传文件到自己服务器
     */
    private String mFilesName;
    /**
     * Camera output Uris for the latest interior and gallery captures; mFilesName is the gallery
     * photo's local file name.
     */
    Uri mInwardUrl;
    Uri mSwatUrl;

    /**
     * The first parameter is the local file path and shadows the Uri field of the same name; the
     * second is the object key sent to the server. A retake first removes the old entry, then
     * inserts at the long-press index, so with four entries and a retake at 2 the list stays at
     * four, in the same order.
     */
    final void uploadSurfaceFile(String mSurfaceUrl, String mfileName, final SweetAlertDialog mProgressDialog) {
        new UpLoadFileCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), "7", null,
                "0", "0", mfileName).execute(new ParseSubscriber<BFilesResult>() {
            @Override
            public void onSuccess(BFilesResult data) {
                List<BFilesList> list = new ArrayList<BFilesList>();
                list.addAll(data.getFileInfo());
                if (mSurfaceBoolean == true && mIntSurface == 1) {
                    mDataSurface.remove(mSurfaceSwat);
                }
                if (mSurfaceUrl.endsWith("jpg")) {
                    if (mSurfaceFlags == 1) {
                        mDataSurface.add(mSurfacePosition, list.get(0).getUrl());
                    } else {
                        mDataSurface.add(list.get(0).getUrl());
                    }
                } else {
                    // The video length is read from the local file in milliseconds; the exception
                    // is only logged, and the upload still goes on to store an entry.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(mSurfaceUrl);
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    double duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                    SurfaceTime = (long) Math.ceil(duration);

                    if (mSurfaceFlags == 1) {
                        // Videos are stored as "url_seconds", and OnItemClick strips the suffix
                        // after the last underscore before playback. Milliseconds are cut to whole
                        // seconds by integer division: 12,345 ms gives "_12".
                        mDataSurface.add(mSurfacePosition, list.get(0).getUrl() + "_" + String.valueOf(SurfaceTime / 1000));
                    } else {
                        mDataSurface.add(list.get(0).getUrl() + "_" + String.valueOf(SurfaceTime / 1000));
                    }

                }
                // Refreshes the grid and closes the dialog before clearing the retake markers, so
                // the next capture appends unless a new retake is chosen.
                mSurfaceAdapter.notifyDataSetChanged();
                DialogUtil.showSuccess(mProgressDialog, "文件上传成功！");
                mSurfaceBoolean = false;
                mIntSurface = 0;
            }

            @Override
            public void onFailure(Throwable e) {
                DialogUtil.showError(mProgressDialog, "文件上传失败！");
            }
        });
    }

    /**
     * Interior counterpart of uploadSurfaceFile: the local path decides photo or video, and videos
     * are stored as "url_seconds".
     */
    final void uploadInwardFile(String mInwardUrl, String mfileName, final SweetAlertDialog mProgressDialog) {
        new UpLoadFileCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), "7", null,
                "0", "0", mfileName).execute(new ParseSubscriber<BFilesResult>() {
            @Override
            public void onSuccess(BFilesResult data) {
                List<BFilesList> list = new ArrayList<BFilesList>();
                list.addAll(data.getFileInfo());
                // Same retake rule as uploadSurfaceFile: the old interior entry goes only after this
                // upload succeeds, and the new one takes mInwardPosition.
                if (mInwardBoolean == true && mIntInward == 1) {
                    mDataInward.remove(mInwardSwat);
                }

                if (mInwardUrl.endsWith("jpg")) {
                    if (mInwardFlags == 1) {
                        mDataInward.add(mInwardPosition, list.get(0).getUrl());
                    } else {
                        mDataInward.add(list.get(0).getUrl());
                    }

                } else {
                    // The interior video length is read the same way as for the surface, then cut
                    // to whole seconds.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(mInwardUrl);
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    double duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                    InwardTime = (long) Math.ceil(duration);

                    if (mInwardFlags == 1) {
                        mDataInward.add(mInwardPosition, list.get(0).getUrl() + "_" + String.valueOf(InwardTime / 1000));
                    } else {
                        mDataInward.add(list.get(0).getUrl() + "_" + String.valueOf(InwardTime / 1000));
                    }
                }
                mInwardAdapter.notifyDataSetChanged();
                DialogUtil.showSuccess(mProgressDialog, "文件上传成功！");
                mInwardBoolean = false;
                mIntInward = 0;
            }

            @Override
            public void onFailure(Throwable e) {
                DialogUtil.showError(mProgressDialog, "文件上传失败！");
            }
        });

    }

    /**
     * Formats milliseconds as "mm:ss", with minutes by integer division and seconds rounded:
     * 125,400 ms gives 2 and round(5.4) = 5, so "02:05". Minutes past 99 show all their digits.
     */
    public static String timeParse(long duration) {

        String time = "";

        long minute = duration / 60000;

        long seconds = Math.round((duration % 60000) / (float) 1000);


        if (minute < 10) {

            time += "0";

        }

        time += minute + ":";


        if (seconds < 10) {

            time += "0";

        }

        time += seconds;

        return time;

    }

    /**
     * Last measured video lengths in milliseconds, kept only until each is turned into the
     * "_seconds" suffix.
     */
    private long InwardTime;
    private long SurfaceTime;


    /**
     * Registers the gallery photo's object key and stores the returned URL as it is, with no
     * "http" check.
     */
    final void uploadGalleryPhoto(String mfileName, final SweetAlertDialog mProgressDialog) {
        new UpLoadFileCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), "7", null,
                "0", "0", mfileName).execute(new ParseSubscriber<BFilesResult>() {
            @Override
            public void onSuccess(BFilesResult data) {
                List<BFilesList> list = new ArrayList<BFilesList>();
                list.addAll(data.getFileInfo());
                // A retake replaces the old photo at mPhotoPosition with the new one. Otherwise
                // the photo is appended.
                if (mPhotoFlags == 1) {
                    mData.set(mPhotoPosition, list.get(0).getUrl());
                } else {
                    mData.add(list.get(0).getUrl());
                }
                mGalleryAdapter.notifyDataSetChanged();
                DialogUtil.showSuccess(mProgressDialog, "文件上传成功！");
            }

            @Override
            public void onFailure(Throwable e) {
                DialogUtil.showError(mProgressDialog, "文件上传失败！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
        if (player1 != null) {
            player1.release();
            player1 = null;
        }
        if (doFlag() && hasFinish) {
            OwnerCase ownerCase = new OwnerCase(mWaitLists.getPreCheckId(), "1");
            ownerCase.execute(new ParseSubscriber<Object>() {
                @Override
                public void onSuccess(Object data) {

                }
            });
        }

    }

    /**
     * The page for each tab: owner details, the preview table or the commission page; only the
     * last shows the submit bar.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i) {
            case R.id.rb_car_information:
                mCarInformation.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                mScrollView1.setVisibility(View.GONE);
                mTableSubmit.setVisibility(View.GONE);
                break;
            case R.id.rb_car_preview:
                mCarInformation.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                mScrollView1.setVisibility(View.GONE);
                mTableSubmit.setVisibility(View.GONE);
                break;
            case R.id.rb_project_type:
                mCarInformation.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mScrollView1.setVisibility(View.VISIBLE);
                mTableSubmit.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * mNowCalendar is refreshed first, so a reset below uses the clock at the moment of this
     * selection.
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        mNowCalendar = Calendar.getInstance();
        switch (picker.getId()) {
            case R.id.year_time_picker:
                // A year label is four digits plus "年", so the first four characters give the
                // year; setdate rebuilds the months and days and reloads every wheel.
                setdate(Integer.parseInt(yearDate.get(yearView.getCurrentItemPosition()).substring(0, 4)));
                break;
            case R.id.month_time_picker:
                // A month change swaps in that month's day list while the day position stays as it
                // was.
                dayView.setData(dayDate.get(monthDate.get(monthView.getCurrentItemPosition())));
                nowMonthId = position;
                break;
            case R.id.day_time_picker:
                nowDayId = position;
                break;
            case R.id.hour_time_picker:
                hourViewId = position;
                break;
            case R.id.minute_time_picker:
                minusViewId = position;
                break;
            default:
                break;
        }

        String selectedYear = yearDate.get(yearView.getCurrentItemPosition());
        String selectedMonth = monthDate.get(monthView.getCurrentItemPosition());
        String selectedDay = dayDate.get(monthDate.get(monthView.getCurrentItemPosition())).get(dayView.getCurrentItemPosition());
        String selectedHour = hourdate.get(hourView.getCurrentItemPosition());
        String selectedMinute = minuteDate.get(minuteView.getCurrentItemPosition());

        // Joins the labels, then replaces the unit characters. For example "03月15日09时05分" after
        // the year label becomes "/03/15 09:05" after the year, matching mDateTime's format.
        selectedDateTime = selectedYear + selectedMonth + selectedDay + selectedHour + selectedMinute;
        selectedDateTime = selectedDateTime.replace("年", "/");
        selectedDateTime = selectedDateTime.replace("月", "/");
        selectedDateTime = selectedDateTime.replace("日", " ");
        selectedDateTime = selectedDateTime.replace("时", ":");
        selectedDateTime = selectedDateTime.replace("分", "");
        mTime.setText(selectedDateTime);

        // mDateTime is turned to dashes in place; after the first call the replace has no effect.
        mDateTime = mDateTime.replace("/", "-");
        selectedDateTime = selectedDateTime.replace("/", "-");
        long sysDate = DateUtil.convertoDateNo(mDateTime);
        long forDate = DateUtil.convertoDateNo(selectedDateTime);


        // A time not later than the open time is refused: the wheels go back to the current month,
        // day, hour and minute, and the label shows that time. yearViewId is kept, and
        // selectedDateTime keeps the refused value.
        if (forDate <= sysDate) {
            nowMonthId = mNowCalendar.get(Calendar.MONTH);
            nowDayId = mNowCalendar.get(Calendar.DAY_OF_MONTH) - 1;
            hourViewId = mNowCalendar.get(Calendar.HOUR_OF_DAY);
            minusViewId = mNowCalendar.get(Calendar.MINUTE);
            initDialog();

            String defaultTime = yearDate.get(yearView.getCurrentItemPosition()) + monthDate.get(monthView.getCurrentItemPosition()) +
                    dayDate.get(monthDate.get(monthView.getCurrentItemPosition())).get(dayView.getCurrentItemPosition()) +
                    hourdate.get(hourView.getCurrentItemPosition()) + minuteDate.get(minuteView.getCurrentItemPosition());
            defaultTime = defaultTime.replace("年", "/");
            defaultTime = defaultTime.replace("月", "/");
            defaultTime = defaultTime.replace("日", " ");
            defaultTime = defaultTime.replace("时", ":");
            defaultTime = defaultTime.replace("分", "");
            mTime.setText(defaultTime);
            return;
        }
    }

    /**
     * Each return to this screen, such as coming back from PreSubmissionActivity, re-arms the
     * OwnerCase call in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hasFinish = true;

    }

    public BWaitCarList getWaitLists() {
        return mWaitLists;
    }

    /**
     * Leaving the plate field, or entering the name or mobile field, shows the plate warning.
     */
    @SuppressWarnings("ResourceType")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_car_information:
                if (!hasFocus) {
                    checkCarNnumber();
                }
                break;
            case R.id.et_car_information_name:
                if (hasFocus) {
                    checkCarNnumber();
                }
                break;
            case R.id.et_car_information_mobile:
                if (hasFocus) {
                    checkCarNnumber();
                }
                break;
            default:
                break;
        }
    }
}
