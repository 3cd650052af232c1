/*
 * Shows one event's details (a snapshot image, its time, the store and device location, and a
 * timeline of process steps) and drives the event's workflow of assigning, reassigning, applying
 * for acceptance, and accepting or rejecting it. initComponent binds the views and reads the event
 * id and file id from the launching intent. loadData fetches the details, reorders the timeline,
 * takes the current status from the last step, greys out buttons that cannot apply, and then calls
 * doJudge to attach button listeners by role. Child activities answer through onActivityResult,
 * which starts an assignment, a processing request, a check or an upload, and each successful
 * change sets mStatus and reloads.
 */
package com.caltaren.smp.event.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.event.usecase.EventAssignmentCase;
import com.caltaren.smp.data.interactors.event.usecase.EventCheckCase;
import com.caltaren.smp.data.interactors.event.usecase.EventDetailsCase;
import com.caltaren.smp.data.interactors.event.usecase.EventProcessingCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.about.peoplelist.BLevelList;
import com.caltaren.smp.data.model.event.eventdetails.BEventDetailsResult;
import com.caltaren.smp.data.model.event.eventdetails.EventProcess;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.network.response.Response;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.addeventdetails.AddEventDetailsActivity;
import com.caltaren.smp.event.eventdetails.addeventdetails.NotCheckActivity;
import com.caltaren.smp.event.eventdetails.eventdetailsadapter.EventDetailsAdapter;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.utils.BitmapUtils;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.utils.VideoCompressUtils;
import com.caltaren.smp.video.store.camera.CameraActivity;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The two bottom buttons mean different things by role: for the event's creator they are pass and
 * reject, and for anyone else they are apply for acceptance and reassign.
 */
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private Context mContext;
    private ImageView mImageView, mPlayer;
    private TextView mTime, mPointLocation, mLeft, mRight;
    private RecyclerView mRecyclerView;
    /**
     * Output location handed to the system camera; set again each time a photo or video capture is
     * launched.
     */
    Uri photoUri;
    private PopupWindow mPopWindow;
    /**
     * Timestamp-based name of the last captured file. It is kept in a field because
     * onActivityResult rebuilds the full path from it after the camera returns.
     */
    private String fileName;
    /**
     * Id and name of the employee picked in EmployeeSelectActivity, read in onActivityResult
     * before eventAssignment sends the id and shows the name.
     */
    private String executorId;
    private String executorName;
    private BLevelList mBLevelList;
    private String mSponsor;
    private String recicveName;
    /**
     * Event id from the launching intent; every use case in this screen is keyed on it.
     */
    String actionId;
    /**
     * The empty default is replaced in initComponent by the intent's "fileId" extra, which may
     * itself be null if the extra is absent.
     */
    String fileId = "";
    EventDetailsAdapter mEventDetailsAdapter;
    private BFile mFiles;
    /**
     * Status text of the newest timeline step, such as "指派" or "申请验收". Every button switch
     * branches on it, and success callbacks set it before reloading.
     */
    String mStatus;
    /**
     * Sponsor id taken from the details result; comparing it with userId decides whether the
     * viewer is the creator.
     */
    String createrId;
    String userId;
    /**
     * Check result sent by doCheck: "4" from the creator's pass button and "3" from the reject
     * path, which doCheck reads as not passed.
     */
    private String mStatusId;
    /**
     * Scratch holder for a reassignment step while loadData moves it within the timeline.
     */
    private EventProcess mEvent;
    private ArrayList<EventProcess> mEventDetails = new ArrayList<EventProcess>();

    private String mUrl;
    /**
     * Media URL and text returned by AddEventDetailsActivity and sent by doEventProcessing.
     */
    private String mEditgetText;
    /**
     * Rejection text from NotCheckActivity. It stays empty on the pass path, so doCheck sends ""
     * there.
     */
    private String mNotStr = "";

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_details);

        mContext = this;
        Intent intent = getIntent();
        // Requires the launching intent to carry extras; getExtras() returning null would throw
        // here.
        actionId = intent.getExtras().getString("actionId");
        fileId = intent.getExtras().getString("fileId");

        mImageView = (ImageView) findViewById(R.id.iv_event_details_picture);
        mPlayer = (ImageView) findViewById(R.id.iv_event_details_player);
        mPlayer.setOnClickListener(this);
        mTime = (TextView) findViewById(R.id.tv_event_details_time);
        mPointLocation = (TextView) findViewById(R.id.tv_event_details_point_location);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_event_details_container);
        mLeft = (TextView) findViewById(R.id.tv_event_details_left);
        mRight = (TextView) findViewById(R.id.tv_event_details_right);
    }

    /**
     * 审核  更改状态
     */
    private void doCheck() {
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(EventDetailsActivity.this);
        dialog.show();

        // Sends the check for the current event with the result in mStatusId and the rejection
        // text in mNotStr; both must be set before this call.
        new EventCheckCase(actionId, mStatusId, createrId, fileId, mNotStr).execute(new ParseSubscriber() {
            @Override
            public void onFailure(Throwable e, Response response) {
                DialogUtil.showError(dialog, "系统错误，稍后再试！");
            }

            @Override
            public void onSuccess(Object o) {
                // Only "3" counts as not passed, so any other id, such as "4", is reported as
                // passed.
                if (mStatusId.equals("3")) {
                    mStatus = "验收不通过";
                    DialogUtil.showSuccess(dialog, "该事件验收未通过！");
                } else {
                    mStatus = "验收通过";
                    DialogUtil.showSuccess(dialog, "该事件验收已通过！");
                }

                // Refetches the details so the new step shows in the timeline and the buttons are
                // judged again against the refreshed status.
                loadData(Bundle.EMPTY);
                // Notifies the adapter that exists now; loadData's success callback builds a fresh
                // adapter over the same list.
                mEventDetailsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 事件处理
     */
    private void doEventProcessing() {
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(EventDetailsActivity.this);
        dialog.show();

        // Submits the executor's work with the fixed status "2", attaching the media URL and text
        // collected from AddEventDetailsActivity.
        new EventProcessingCase(actionId, "2", createrId, fileId, userId, mUrl , mEditgetText).execute(new ParseSubscriber() {
            @Override
            public void onFailure(Throwable e) {
                DialogUtil.showError(dialog, "申请验收失败");
            }

            @Override
            public void onSuccess(Object o) {
                mStatus = "申请验收";
                DialogUtil.showSuccess(dialog, "申请验收成功！");

                loadData(Bundle.EMPTY);
                mEventDetailsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 判定按钮逻辑
     */
    private void doJudge() {
        // Needs both createrId and userId, so this runs only from loadData's success path after
        // they are set. Each call replaces the listeners set by an earlier call.
        if (createrId.equals(userId)) {
            mLeft.setText("验收通过");
            mRight.setText("验收不通过");

            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "申请验收" lets the creator pass the event. "指派" does nothing, and the
                    // other statuses grey the button out on the first click.
                    switch (mStatus) {
                        case "指派":
                            break;
                        case "转指派":
                            mLeft.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "申请验收":
                            mStatusId = "4";
                            doCheck();
                            break;
                        case "验收不通过":
                            mLeft.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "验收通过":
                            mLeft.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "已完成":
                            mLeft.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                    }
                }
            });

            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rejecting first opens NotCheckActivity for a reason; doCheck runs later from
                    // onActivityResult once that screen returns its result.
                    switch (mStatus) {
                        case "指派":
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "转指派":
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "申请验收":
                            mStatusId = "3";
                            mNotCheck();
                            break;
                        case "验收不通过":
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "验收通过":
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "已完成":
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                    }

                }
            });

        } else {
            // Non-creator buttons: the left one submits work for acceptance and the right one
            // hands the event to someone else.
            mLeft.setText("申请验收");
            mRight.setText("转指派");

            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Work can be submitted while assigned, reassigned or after a rejection, and
                    // each opens AddEventDetailsActivity. Once submitted or finished, a click
                    // shows a toast and disables the button.
                    switch (mStatus) {
                        case "指派":
                            mCaream();
                            break;
                        case "转指派":
                            mCaream();
                            break;
                        case "申请验收":
                            CustomToast.showToast(EventDetailsActivity.this, "本事件已经提交过审核，请不要重复提交！");
                            mLeft.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "验收不通过":
                            mCaream();
                            break;
                        case "验收通过":
                            CustomToast.showToast(EventDetailsActivity.this, "该事件已完成！");
                            mLeft.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "已完成":
                            CustomToast.showToast(EventDetailsActivity.this, "该事件已完成！");
                            mLeft.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                    }


                }
            });

            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Non-creator's right button picks a new executor from the event's store. The
                    // rejected case uses request code 3; every case passes the sponsor as
                    // "mSponsor", which EmployeeSelectActivity refuses as executor.
                    switch (mStatus) {
                        case "指派":
                            Intent intent = new Intent(EventDetailsActivity.this, EmployeeSelectActivity.class);
                            intent.putExtra("source", "event");
                            intent.putExtra("mSponsor", mSponsor);
                            intent.putExtra("storeId", mFiles.getStoreId());
                            startActivityForResult(intent, 2);
                            break;
                        case "转指派":
                            Intent intent1 = new Intent(EventDetailsActivity.this, EmployeeSelectActivity.class);
                            intent1.putExtra("source", "event");
                            intent1.putExtra("mSponsor", mSponsor);
                            intent1.putExtra("storeId", mFiles.getStoreId());
                            startActivityForResult(intent1, 2);
                            break;
                        case "申请验收":
                            CustomToast.showToast(EventDetailsActivity.this, "转指派失败，本事件已经提交过审核！");
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "验收不通过":
                            Intent intent2 = new Intent(EventDetailsActivity.this, EmployeeSelectActivity.class);
                            intent2.putExtra("source", "event");
                            intent2.putExtra("mSponsor", mSponsor);
                            intent2.putExtra("storeId", mFiles.getStoreId());
                            startActivityForResult(intent2, 3);
                            break;
                        case "验收通过":
                            CustomToast.showToast(EventDetailsActivity.this, "该事件已完成！");
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "已完成":
                            CustomToast.showToast(EventDetailsActivity.this, "该事件已完成！");
                            mRight.setClickable(false);
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                    }


                }
            });
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Empties the shared list first so a reload does not append the new steps after the old
        // ones.
        mEventDetails.clear();
        new EventDetailsCase(actionId).execute(new ParseSubscriber<BEventDetailsResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(EventDetailsActivity.this, e.getMessage());
            }

            @Override
            public void onSuccess(BEventDetailsResult bEventDetailsResult) {

                // Stored before the size check, so the store id and media are available even when
                // the event has no steps.
                mFiles = bEventDetailsResult.getFileDevice();
                // An empty process list means the event does not exist, so both buttons are
                // disabled and nothing else is shown.
                if (bEventDetailsResult.getProcess().size() != 0) {

                    for (int i = 0; i < bEventDetailsResult.getProcess().size(); i++) {
                        // Copies the steps in server order; the loops below then reorder and
                        // annotate this copy.
                        mEventDetails.add(i, bEventDetailsResult.getProcess().get(i));
                    }

                    String remark = bEventDetailsResult.getRemark();

                    // Records the sponsor of the "创建" step, and at the first "指派" step pulls every
                    // "转指派" step up to sit right after it, in the order found. Example: [创建, 指派,
                    // 申请验收, 转指派] gives i=1, then j=3, count=1, remove at 3 and insert at 2, giving
                    // [创建, 指派, 转指派, 申请验收].
                    for (int i = 0; i < mEventDetails.size(); i++) {
                        if (mEventDetails.get(i).getStatus().equals("创建")) {
                            mSponsor = mEventDetails.get(i).getSponsor();
                        }

                        if (mEventDetails.get(i).getStatus().equals("指派")) {
                            int count = 0;
                            for (int j = 0; j < mEventDetails.size(); j++) {
                                if (mEventDetails.get(j).getStatus().equals("转指派")) {
                                    count++;
                                    mEvent = mEventDetails.get(j);
                                    mEventDetails.remove(j);
                                    mEventDetails.add(i + count, mEvent);
                                }
                            }
                            // Only the first "指派" step anchors the moved reassignments; the outer
                            // scan stops there.
                            break;
                        }
                    }
                    // Walks back from the newest step and gives the result's remark to the latest
                    // assign or reassign step only. The loop stops at index 1, so the first step
                    // never receives it.
                    for (int i = mEventDetails.size() - 1; i > 0; i--) {
                        if (mEventDetails.get(i).getStatus().equals("指派") || mEventDetails.get(i).getStatus().equals("转指派")) {
                            mEventDetails.get(i).setRemark(remark);
                            break;
                        }
                    }

                    // Same backward scan for the latest acceptance result, so one remark can be
                    // attached to two steps.
                    for (int i = mEventDetails.size() - 1; i > 0; i--) {
                        if (mEventDetails.get(i).getStatus().equals("验收通过") || mEventDetails.get(i).getStatus().equals("验收不通过")) {
                            mEventDetails.get(i).setRemark(remark);
                            break;
                        }
                    }

                } else {
                    CustomToast.showToast(EventDetailsActivity.this, "该事件不存在！");
                    mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                    mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                    mLeft.setClickable(false);
                    mRight.setClickable(false);
                    return;
                }

                // The role test below and in doJudge depends on these two ids, which are compared
                // as strings.
                createrId = bEventDetailsResult.getSponsorId();
                // The newest step's status becomes the current status. The list is not empty here
                // because the empty case returned above.
                mStatus = mEventDetails.get(mEventDetails.size() - 1).getStatus();
                recicveName = mEventDetails.get(mEventDetails.size() - 1).getExecutor();
                userId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());

                // Initial button state per role. States where this role has an action leave the
                // buttons enabled, and the rest are greyed out and made unclickable before any
                // click.
                if (createrId.equals(userId)) {
                    switch (mStatus) {
                        case "指派":
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "转指派":
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                        case "申请验收":

                            break;
                        case "验收不通过":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                        case "验收通过":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                        case "已完成":
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            break;
                    }
                } else {
                    // For a non-creator, assigned, reassigned and rejected events stay open for
                    // submitting or reassigning, and the other states lock both buttons.
                    switch (mStatus) {
                        case "指派":

                            break;
                        case "转指派":

                            break;
                        case "申请验收":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                        case "验收不通过":

                            break;
                        case "验收通过":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                        case "已完成":
                            mLeft.setTextColor(getResources().getColor(R.color.deep_gary));
                            mRight.setTextColor(getResources().getColor(R.color.deep_gary));
                            mLeft.setClickable(false);
                            mRight.setClickable(false);
                            break;
                    }
                }

                Date date = null;
                try {
                    // The server time is expected as "yyyy-MM-dd HH:mm:ss" and is shown without
                    // seconds; for example, "2020-01-02 03:04:05" is displayed as "2020-01-02
                    // 03:04".
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mFiles.getCurrentTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                mTime.setText(dateString);

                // Location text is "store/device", built from the file record.
                mPointLocation.setText(mFiles.getStoreName() + "/" + mFiles.getDeviceName());

                ImageLoadUtil.loadFromUrl(mContext, mFiles.getFileUrl(), mImageView);
                // The adapter is rebuilt over the reordered list, and only after that are the role
                // buttons wired.
                initRecycleView();

                doJudge();
            }
        });
    }

    private void initRecycleView() {
        // Item clicks come back to OnItemClick with the adapter position, which indexes
        // mEventDetails.
        mEventDetailsAdapter = new EventDetailsAdapter(mEventDetails);
        mEventDetailsAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mEventDetailsAdapter);
    }

    private void mCaream() {
        // Request code 1 is shared with the video capture from onClick; AddEventDetailsActivity's
        // reply is handled by its result code in the second switch of onActivityResult.
        startActivityForResult(new Intent(this, AddEventDetailsActivity.class), 1);
    }

    /**
     * 验收不通过  专用
     */
    private void mNotCheck() {
        // Uses request code 2, the same as the employee picker; the reply is told apart by its
        // result code, RESULT_NOT_CHECK_EVENTDETAILS.
        startActivityForResult(new Intent(this, NotCheckActivity.class), 2);
    }

    /**
     * 拍照
     */
    private void showPopupWindow() {
        // The timestamp name keeps each capture distinct, and the field keeps it for
        // onActivityResult.
        fileName = DateUtils.createTimeStr() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size image to this URI under ConstantMgr.FILE_PATH instead of
        // returning a thumbnail.
        photoUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 0); //启动照相
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first switch handles camera and video captures by request code; results from the
        // app's own screens fall through to the second switch.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    String filePath = ConstantMgr.FILE_PATH + File.separator + fileName;
                    // The photo is compressed in place, since source and target are the same path,
                    // before it is uploaded.
                    BitmapUtils.compressBitmap(filePath, filePath);

                    upLoad(fileName);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String filePath2 = ConstantMgr.FILE_PATH + File.separator + fileName;
                        // Handles request code 1 only when data is returned, then uploads the file
                        // named by fileName.
                        VideoCompressUtils.getmInstance().videoCompress(filePath2, "smartcat-app/precheck/");

                        upLoad(fileName);
                    }
                }
                break;
        }

        // Keyed on the result code the child screen set, so it runs for any request code: picking
        // an employee leads to an assignment, returning work leads to processing, and returning a
        // reason leads to a rejection check.
        switch (resultCode) {
            case ConstantMgr.RESULT_EMPLOYEE:
                // The picked employee arrives as the "people" extra; its user id and nickname feed
                // eventAssignment.
                mBLevelList = (BLevelList) data.getExtras().get("people");
                executorId = String.valueOf(mBLevelList.getUserId());
                executorName = mBLevelList.getNickname();

                eventAssignment();
                break;
            case ConstantMgr.RESULT_ADD_EVENTDETAILS:
                // Values stored in fields so doEventProcessing can read them.
                mUrl = (String) data.getExtras().get("mUrl");
                mEditgetText = (String) data.getExtras().get("mEditText");

                doEventProcessing();
                break;
            case ConstantMgr.RESULT_NOT_CHECK_EVENTDETAILS:
                // The reason must be stored before doCheck, which sends mNotStr together with
                // mStatusId "3".
                mNotStr = (String) data.getExtras().get("mNotStr");

                doCheck();
                break;
        }
    }

    private void upLoad(String fileName) {
        // 上传图片
        final SweetAlertDialog progressDialog = DialogUtil.getProgressDialog(EventDetailsActivity.this);
        progressDialog.show();
        // OSSMgr is a shared instance with one listener, so the listener is set first and the
        // upload started after it, so that this upload's completion reaches this callback.
        OSSMgr.getInstance().setListener(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Upload callbacks are handed to the UI thread with runOnUiThread before any
                // dialog is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showError(progressDialog, "文件上传失败");
                    }
                });
            }

            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {

                LogUtil.d("ObjectKey   " + request.getObjectKey());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A successful upload is itself the acceptance request: the object key
                        // serves as the media URL, with fixed text, through the same use case as
                        // doEventProcessing.
                        new EventProcessingCase(actionId, "2", createrId, fileId, userId, request.getObjectKey(), "测试用的！").execute(new ParseSubscriber() {
                            @Override
                            public void onFailure(Throwable e) {
                                DialogUtil.showError(progressDialog, "申请验收失败");
                            }

                            @Override
                            public void onSuccess(Object o) {
                                progressDialog.dismiss();
                                mStatus = "申请验收";
                                DialogUtil.showSuccess(progressDialog, "申请验收成功！");

                                // Reload so the new "申请验收" step appears and both buttons are
                                // judged again.
                                loadData(Bundle.EMPTY);
                                mEventDetailsAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }

        });

        // Uploads the local file FILE_PATH/fileName under the "smartcat-app/action/" prefix.
        OSSMgr.getInstance().upload(fileName, ConstantMgr.FILE_PATH + File.separator + fileName, "smartcat-app/action/");
    }


    /**
     * 指派事件
     */
    private void eventAssignment() {
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(EventDetailsActivity.this);
        dialog.show();

        // Confirming the result dialog closes this screen, so after a reassignment the user leaves
        // the event.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                EventDetailsActivity.this.finish();
            }
        });

        // Sends the picked executor with the fixed status "1" for this event and file.
        new EventAssignmentCase(actionId, createrId, executorId, "1", fileId).execute(new ParseSubscriber() {
            @Override
            public void onFailure(Throwable e, Response response) {
                super.onFailure(e, response);
                // Response code 800 gets a fixed reassignment-failed message; any other failure
                // shows the exception message.
                if (response != null && response.getCode() == 800) {
                    DialogUtil.showError(dialog, "转指派失败！");
                } else {
                    DialogUtil.showError(dialog, e.getMessage());
                }
            }

            @Override
            public void onSuccess(Object o) {
                mStatus = "转指派";
                DialogUtil.showSuccess(dialog, "该事件已成功指派给" + executorName);
            }
        });
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Chooses a viewer by the last character of the step's media URL: "x/a.jpg" ends in "g"
        // and opens EventPhotoActivity, while "x/a.mp4" ends in "4" and is played as video.
        String file = mEventDetails.get(position).getPicUrl();
        String jpg = file.substring(file.length() - 1, file.length());
        if (jpg.equals("g")) {
            Intent intent = new Intent(this, EventPhotoActivity.class);
            intent.putExtra("file", file);
            startActivity(intent);
        } else {
            CommonsUtils.playVideo(this, file);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_event_details_player:
                // The player icon opens CameraActivity with the whole file record as the "file"
                // extra.
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("source", "file");
                intent.putExtra("file", mFiles);
                startActivity(intent);
                break;
            case R.id.tv_photos:
                mPopWindow.dismiss();
                // Photo capture: this path sets its own fileName and URI, and onActivityResult
                // case 0 compresses and uploads the result.
                fileName = DateUtils.createTimeStr() + ".jpg";
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent2, 0); //启动照相
                break;
            case R.id.tv_video:
                mPopWindow.dismiss();
                // Video capture uses ".mp4" and request code 1, so on return case 1 compresses the
                // video and uploads it.
                fileName = DateUtils.createTimeStr() + ".mp4";
                Intent intent3 = new Intent();
                // 指定开启系统相机的Action
                intent3.setAction("android.media.action.VIDEO_CAPTURE");
                photoUri = CommonsUtils.getFileUri(getApplicationContext(), ConstantMgr.FILE_PATH + File.separator + fileName);
                intent3.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent3, 1);
                break;
        }
    }
}
