/*
 * Collects the fields of a live-stream plan and submits them through AddLiveCase. Each picker row
 * starts a child screen with request code 0, and onActivityResult tells the replies apart by
 * result code. It stores comma-joined ids and display text in fields. The cover image goes through
 * the shared OSSMgr upload, whose completion callbacks land on this activity and record the object
 * key, while the date dialog reports back through onDateSet. Confirm checks the fields in a fixed
 * order, shows a progress dialog and sends everything; a confirm click on that dialog finishes the
 * screen.
 */
package com.caltaren.smp.video.live.addplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.common.PurposeActivity;
import com.caltaren.smp.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.video.usecase.AddLiveCase;
import com.caltaren.smp.data.listener.OnDateSelectListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.about.peoplelist.BLevelList;
import com.caltaren.smp.data.model.login.BBelongStore;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.BitmapUtils;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.DateTimePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import me.iwf.photopicker.PhotoPicker;

/**
 * Acts as its own click, date and upload listener, so all three kinds of callback write into the
 * same form fields that the confirm branch reads.
 */
public class AddLiveActivity extends BaseActivity implements View.OnClickListener, OnDateSelectListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    private DateTimePickerDialog dateTimePickerDialog;

    private EditText mName;
    private LinearLayout mStoreLl;
    private LinearLayout mTimeLl;
    private LinearLayout mUseLl;
    private LinearLayout mDurationLl;
    private LinearLayout mWatcherLl;

    private TextView mStoreTv;
    private TextView mTimeTv;
    private TextView mUseTv;
    private TextView mDurationTv;
    private TextView mWatcherTv;
    private TextView mConfirm;

    private ImageView mPhotoIv;
    private ImageView mFileIv;

    /**
     * Estimated length in seconds as a string, taken from DurationActivity's reply; empty until
     * one is chosen.
     */
    private String duration = "";
    /**
     * Comma-joined user ids of the chosen viewers, skipping null ids; cleared whenever the stores
     * change, since viewers are picked per store.
     */
    private String viewerIds = "";
    /**
     * Start time built by onDateSet in the form year-MM-dd HH:mm:00; empty until a date is picked.
     */
    private String startTime = "";
    /**
     * Comma-joined store ids; picking viewers is refused while this is empty.
     */
    private String storeIds = "";
    /**
     * OSS object key of the uploaded cover; stays empty, and is still sent, if no cover was
     * uploaded.
     */
    private String ObjectKey = "";
    /**
     * Comma-joined viewer nicknames, kept even for entries with no user id, so the 培训检核 checks on
     * confirm can still see them.
     */
    private String mViewerNames = "";
    /**
     * "1" when the viewer names include 培训检核, else "0"; worked out again on each confirm.
     */
    private String mIsContainTrainer = "0";

    private String mUse;
    /**
     * Progress dialog for the cover upload, opened in onActivityResult and dismissed by the upload
     * callbacks; the confirm branch uses its own local dialog instead.
     */
    private SweetAlertDialog dialog;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_live);
        mName = (EditText) findViewById(R.id.et_add_live_name);

        mStoreLl = (LinearLayout) findViewById(R.id.ll_add_live_store);
        mTimeLl = (LinearLayout) findViewById(R.id.ll_add_live_time);
        mUseLl = (LinearLayout) findViewById(R.id.ll_add_live_use);
        mDurationLl = (LinearLayout) findViewById(R.id.ll_add_live_duration);
        mWatcherLl = (LinearLayout) findViewById(R.id.ll_add_live_watcher);

        mStoreTv = (TextView) findViewById(R.id.tv_add_live_store);
        mTimeTv = (TextView) findViewById(R.id.tv_add_live_time);
        mUseTv = (TextView) findViewById(R.id.tv_add_live_use);
        mDurationTv = (TextView) findViewById(R.id.tv_add_live_duration);
        mWatcherTv = (TextView) findViewById(R.id.tv_add_live_watcher);

        mConfirm = (TextView) findViewById(R.id.tv_add_live_confirm);

        mPhotoIv = (ImageView) findViewById(R.id.iv_add_live_photo);
        mFileIv = (ImageView) findViewById(R.id.iv_add_live_file);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mPhotoIv.setOnClickListener(this);
        mStoreLl.setOnClickListener(this);
        mTimeLl.setOnClickListener(this);
        mUseLl.setOnClickListener(this);
        mDurationLl.setOnClickListener(this);
        mWatcherLl.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date, and the chosen value comes back through onDateSet.
        dateTimePickerDialog = new DateTimePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Registers this activity as the listener of the shared OSSMgr; onDestroy resets it to
        // null so upload callbacks stop reaching a finished screen.
        OSSMgr.getInstance().setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OSSMgr.getInstance().setListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every child screen is launched with request code 0, so the branch is picked by the
        // result code each child sets.
        switch (resultCode) {
            // 选择门店
            case ConstantMgr.RESULT_STORE:
                // Store choices come from a static getter on StoreSelectActivity rather than from
                // the reply intent; names and ids are joined with commas, e.g. stores (1,A) and
                // (4,B) give ids "1,4" and text "A,B".
                ArrayList<BBelongStore> stores = StoreSelectActivity.getStores();
                storeIds = "";
                String storeNames = "";
                for (int i = 0; i < stores.size(); i++) {
                    storeNames += stores.get(i).getsName();
                    storeIds += stores.get(i).getId();
                    if (i != stores.size() - 1) {
                        storeNames += ",";
                        storeIds += ",";
                    }
                }
                mStoreTv.setText(storeNames);
                // Chosen viewers belong to the old store set, so they are cleared and must be
                // picked again.
                viewerIds = "";
                mViewerNames = "";
                mWatcherTv.setText("");
                break;
            // 编辑用途
            case ConstantMgr.RESULT_PURPOSE:
                mUse = (String) data.getExtras().get("mCustom");
                mUseTv.setText(mUse); 
                break;
            case ConstantMgr.RESULT_DURATION:
                duration = (String) data.getExtras().get("duration");
                mDurationTv.setText((String) data.getExtras().get("durationString"));
                break;
            case ConstantMgr.RESULT_EMPLOYEE:
                viewerIds = "";
                mViewerNames = "";
                ArrayList<BLevelList> list = (ArrayList<BLevelList>) data.getExtras().get("people");
                // Ids skip people whose user id is null while names keep everyone: A(5), B(null),
                // C(7) give ids "5,7" and names "A,B,C".
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserId() != null) {
                        viewerIds += list.get(i).getUserId();
                    }
                    mViewerNames += list.get(i).getNickname();
                    if (i != list.size() - 1) {
                        if (list.get(i).getUserId() != null) {
                            viewerIds += ",";
                        }
                        mViewerNames += ",";
                    }
                }
                // A null id on the last person leaves a trailing comma, as when A(5), B(null) give
                // "5,", which is trimmed to "5".
                if (viewerIds.endsWith(","))
                    viewerIds = viewerIds.substring(0, viewerIds.length() - 1);
                LogUtil.e(viewerIds);
                mWatcherTv.setText(mViewerNames);
                break;
            default:
                break;
        }
        // The cover reply is checked apart from the switch; only the first selected path is
        // uploaded, named after the file, under the smartcat-app/live/ folder.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                File file = new File(selectedPhotos.get(0));
                //上传文件
                OSSMgr.getInstance().upload(file.getName(), selectedPhotos.get(0), "smartcat-app/live/");
                // The dialog is kept in the field so the upload callbacks can dismiss it.
                dialog = DialogUtil.getProgressDialog(this, "正在上传封面");
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_live_store:
                Intent intent = new Intent(AddLiveActivity.this, StoreSelectActivity.class);
                intent.putExtra("maxChoice", "0");
                intent.putExtra("mFlags", "mFlags");
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_add_live_time:
                dateTimePickerDialog.show();
                break;
            case R.id.ll_add_live_use:
                Intent useIntent = new Intent(this, PurposeActivity.class);
                startActivityForResult(useIntent, 0);
                break;
            case R.id.ll_add_live_duration:
                Intent durationIntent = new Intent(this, DurationActivity.class);
                startActivityForResult(durationIntent, 0);
                break;
            case R.id.ll_add_live_watcher:
                // Employees are listed per store, so a store must be chosen first; the joined
                // store ids are passed along as storeId.
                if (IsEmpty.string(storeIds)) {
                    CustomToast.showToast(AddLiveActivity.this, "请先选择门店");
                    return;
                }

                Intent employeeSelectIntent = new Intent(this, EmployeeSelectActivity.class);
                employeeSelectIntent.putExtra("source", "live");
                employeeSelectIntent.putExtra("storeId", storeIds);
                startActivityForResult(employeeSelectIntent, 0);
                break;
            case R.id.iv_add_live_photo://点击添加封面
                // At most one photo can be picked, and the reply arrives in onActivityResult.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.tv_add_live_confirm:
                // Checks run in this order and stop at the first missing field, each with its own
                // toast; the cover and ObjectKey are optional.
                if (IsEmpty.string(mName.getText().toString())) {
                    CustomToast.showToast(AddLiveActivity.this, "直播名称不能为空");
                    return;
                }
                if (IsEmpty.string(storeIds)) {
                    CustomToast.showToast(AddLiveActivity.this, "请选择门店");
                    return;
                }
                if (IsEmpty.string(mUse)) {
                    CustomToast.showToast(AddLiveActivity.this, "请选择用途");
                    return;
                }
                if (IsEmpty.string(startTime)) {
                    CustomToast.showToast(AddLiveActivity.this, "请选择开始时间");
                    return;
                }
                if (IsEmpty.string(duration)) {
                    CustomToast.showToast(AddLiveActivity.this, "请选择预估时长");
                    return;
                }
                // Viewer ids may be empty when the names include 培训检核, since that choice is sent
                // through mIsContainTrainer instead.
                if (IsEmpty.string(viewerIds) && !(mViewerNames.contains("培训检核"))) {
                    CustomToast.showToast(AddLiveActivity.this, "请选择观看者");
                    return;
                }
                //创建提示框
                final SweetAlertDialog dialog = DialogUtil.getProgressDialog(AddLiveActivity.this, "正在添加计划");
                //设置确认点击监听
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                });
                dialog.show();
                // When "培训检核" is the only viewer, no ids are sent and the inclusion is carried by
                // the flag alone. The flag is worked out again on every confirm.
                mIsContainTrainer = "0";
                if (mViewerNames.contains("培训检核")) {
                    mIsContainTrainer = "1";
                    if (mViewerNames.equals("培训检核"))
                        viewerIds = "";
                }
                // The creator id is the logged-in user's pkId turned into a string; "APP" is sent
                // as a fixed value alongside the form fields.
                new AddLiveCase(SmartKittyApp.getInstance().getUserInfo().getPkId() + "", mName.getText().toString(),
                        startTime, duration, viewerIds, mUse, storeIds, ObjectKey, "APP", mIsContainTrainer)
                        .execute(new ParseSubscriber<Object>() {
                            // 失败
                            @Override
                            public void onFailure(Throwable e) {
                                super.onFailure(e);
                                // On failure the dialog is dismissed and the screen stays open, so
                                // the form can be sent again.
                                dialog.dismiss();
                                CustomToast.showToast(AddLiveActivity.this, "添加计划失败", e.getMessage());
                            }

                            // 成功
                            @Override
                            public void onSuccess(Object data) {
                                // The same dialog then shows success, and its confirm listener
                                // finishes the activity.
                                DialogUtil.showSuccess(dialog, "添加计划成功");
                            }
                        });
                break;
            default:
                break;
        }

    }

    /**
     * 选中时间回调
     */
    @Override
    public void onDateSet(String date) {
        // Only the current year is prefixed, so a picked date always lands in this calendar year;
        // the replacements turn 03月05日14时30分00 into year-03-05 14:30:00.
        Calendar calendar = Calendar.getInstance();
        startTime = calendar.get(Calendar.YEAR) + "-" + date + "00";
        startTime = startTime.replace("月", "-").replace("日", " ").replace("时", ":").replace("分", ":");
        // The label shows the picker's text unchanged.
        mTimeTv.setText(date);
    }


    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

        // The upload callbacks post to the UI thread because the dialog and views may only be
        // changed there.
        runOnUiThread(() -> {
            //隐藏进度条
            dialog.dismiss();
            DialogUtil.showError(AddLiveActivity.this, "上传文件失败");
        });


    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        runOnUiThread(() -> {
            //隐藏进度条
            dialog.dismiss();
            // The chosen file is shown from its local path, and the add-photo button is hidden in
            // its place.
            mFileIv.setImageBitmap(BitmapUtils.getBitmapFromFile(request.getUploadFilePath()));
            mPhotoIv.setVisibility(View.GONE);
            mFileIv.setVisibility(View.VISIBLE);

            // The key recorded here is what confirm sends as the cover.
            ObjectKey = request.getObjectKey();
        });

    }
}
