/*
 * Collects a remote store-patrol plan from four picker screens and submits it. Each picker is
 * opened with startActivityForResult from onClick, and onActivityResult turns the returned
 * selection into on-screen text plus string fields (mId, mAreas, receiverId, startTime, endTime).
 * The finish button calls loadCreate only when all five of those strings are non-empty. loadCreate
 * sends them, together with the logged-in user's id, through GuardCreateCase. The outcome is
 * stored in mInt, which the progress dialog's confirm handler reads to decide whether to close the
 * screen.
 */
package com.caltaren.smp.intelligent.guard.guardcreate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.common.deviceselect.DeviceSelectActivity;
import com.caltaren.smp.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.guard.usecase.GuardCreateCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.about.peoplelist.BLevelList;
import com.caltaren.smp.data.model.login.BBelongStore;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.data.network.response.Response;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.timerecyclerview.GuardDutyTimeActivity;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;

/**
 * 远程巡店 - 创建计划
 */

public class GuardCreateActivity extends BaseActivity implements View.OnClickListener, SweetAlertDialog.OnSweetClickListener {

    private Button mButton;                 //完成按钮

    private RelativeLayout mSetoreSelect;   //门店选择
    private RelativeLayout mPoliceSendee;   //执行人
    private RelativeLayout mPTSelect;       //巡查区域
    private RelativeLayout mVisitingShopTime;


    /**
     * mStore and mId stay null until a store result arrives, and the area and executor rows test
     * mStore for null to require a store first.
     */
    private String mStore, mId,
            startTime, endTime,
            receiverId, mAreas, executorName;

    //布局上面的控件
    private TextView mStoreName, mPeople,
            mTime, mPatrolArea;                  //巡查区域与时间

    /**
     * checked holds the stores from the last store pick, and check holds the devices returned by
     * the device picker.
     */
    private ArrayList<BBelongStore> checked = new ArrayList<>();
    private ArrayList<BDevice> check = new ArrayList<>();

    private BLevelList mBLevelList;
    /**
     * Outcome of the last submission: 0 after success, 1 after failure, and 0 before any submit.
     */
    private int mInt;

    @Override
    protected void initComponent() {
        // The layout must be inflated before any findViewById call below, or the lookups return
        // null.
        setContentView(R.layout.activity_guard_create);

        mSetoreSelect = (RelativeLayout) findViewById(R.id.rl_store_select);
        mSetoreSelect.setOnClickListener(this);

        mPTSelect = (RelativeLayout) findViewById(R.id.rl_pt_select);
        mPTSelect.setOnClickListener(this);

        mVisitingShopTime = (RelativeLayout) findViewById(R.id.rl_visiting_shop_time);
        mVisitingShopTime.setOnClickListener(this);

        mPoliceSendee = (RelativeLayout) findViewById(R.id.rl_police_send);
        mPoliceSendee.setOnClickListener(this);

        mButton = (Button) findViewById(R.id.guard_yes);
        mButton.setOnClickListener(this);

        mTime = (TextView) findViewById(R.id.tv_guardcreate_time);
        mStoreName = (TextView) findViewById(R.id.tv_guardcreate_store);
        mPatrolArea = (TextView) findViewById(R.id.tv_guardcreate_area);
        mPeople = (TextView) findViewById(R.id.tv_guardcreate_people);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is keyed on resultCode, not requestCode, so each picker is recognised by the
        // result code it sets. The store and employee pickers both use request code 1.
        super.onActivityResult(requestCode, resultCode, data);

        //选择器回调结果

        switch (resultCode) {
            //选择门店,同时处理巡查区域的相关变量，先清空，再做赋值
            case ConstantMgr.RESULT_STORE:
                // Areas and the executor are picked against the chosen stores, so a new store pick
                // blanks them and they must be chosen again. Start and end times are kept.
                mPatrolArea.setText("");
                mAreas = "";

                mPeople.setText("");
                receiverId = "";

                checked = StoreSelectActivity.getStores();
                mId = "";
                mStore = "";
                // Joins names and ids with commas. For example, stores A (id 5) and B (id 8) give
                // mStore "A,B" and mId "5,8" after the trailing comma is cut.
                for (int i = 0; i < checked.size(); i++) {
                    mStore += checked.get(i).getsName();
                    mId += checked.get(i).getId();
                    mStore += ",";
                    mId += ",";
                }
                // With an empty selection both strings stay "", which the finish check treats as
                // missing.
                if (mId.endsWith(",")) {
                    mId = mId.substring(0, mId.length() - 1);
                }
                if (mStore.endsWith(",")) {
                    mStore = mStore.substring(0, mStore.length() - 1);
                }
                mStoreName.setText(mStore);
                break;


            //选择巡店区域
            case 2:
                mAreas = "";
                // Each device becomes a storeId-deviceId-channelNo triple, such as "5-12-3", and
                // the triples are comma-joined into mAreas while the device names are joined for
                // display.
                check = (ArrayList<BDevice>) data.getExtras().get("device");
                String pashName = "";
                for (int i = 0; i < check.size(); i++) {
                    String qingchu = "";
                    qingchu +=check.get(i).getStoreId()+"-";
                    qingchu += check.get(i).getDeviceId()+"-";
                    qingchu += check.get(i).getChannelNo();
                    mAreas += qingchu;
                    mAreas += ",";
                    pashName += check.get(i).getdName();
                    pashName += ",";
                }
                if (mAreas.endsWith(",")) {
                    mAreas = mAreas.substring(0, mAreas.length() - 1);
                }
                if (pashName.endsWith(",")) {
                    pashName = pashName.substring(0, pashName.length() - 1);
                }

                mPatrolArea.setText(pashName);
                break;

            //选择日期
            case 3:
                // String.valueOf turns an absent extra into the text "null" rather than a null
                // reference.
                startTime = String.valueOf(data.getExtras().get("startTime"));
                endTime = String.valueOf(data.getExtras().get("endTime"));
                // Shown as start, then 至, then end.
                mTime.setText(startTime + "至" + endTime);
                break;

            //选择人员
            case ConstantMgr.RESULT_EMPLOYEE:
                // The chosen person's nickname is shown, and their userId, converted to a string,
                // becomes receiverId for the request.
                mBLevelList = (BLevelList) data.getExtras().get("people");
                executorName = mBLevelList.getNickname();
                receiverId = String.valueOf(mBLevelList.getUserId());
                mPeople.setText(executorName);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //门店选择
            case R.id.rl_store_select:
                Intent intentStore = new Intent(this, StoreSelectActivity.class);
                // The store picker returns its selection through the static
                // StoreSelectActivity.getStores(), not through the result Intent.
                intentStore.putExtra("maxChoice", "0");
                intentStore.putExtra("mFlags", "mFlags");
                startActivityForResult(intentStore, 1);
                break;

            //巡查区域选择
            case R.id.rl_pt_select:
                // The comma-joined store ids let the device picker list devices for every selected
                // store.
                if (mStore != null) {
                    Intent intentPT = new Intent(this, DeviceSelectActivity.class);
                    intentPT.putExtra("storeId", mId);
                    startActivityForResult(intentPT, 2);
                } else {
                    CustomToast.showToast(this, "请先选择门店！");
                }
                break;

            //巡查时间选择
            case R.id.rl_visiting_shop_time:
                Intent intentTime = new Intent(this, GuardDutyTimeActivity.class);
                startActivityForResult(intentTime, 3);
                break;

            //执行人
            case R.id.rl_police_send:
                if (mStore != null) {
                    Intent intentPeople = new Intent(this, EmployeeSelectActivity.class);
                    intentPeople.putExtra("source", "plan");
                    intentPeople.putExtra("storeId", mId);
                    // Shares request code 1 with the store picker. onActivityResult separates them
                    // by RESULT_EMPLOYEE.
                    startActivityForResult(intentPeople, 1);
                } else {
                    CustomToast.showToast(this, "请先选择门店！");
                }
                break;

            //完成按钮的数据传递
            case R.id.guard_yes:
                // Store ids, both times, receiver and areas must all be non-empty. The single |
                // evaluates every IsEmpty call instead of stopping at the first empty one.
                if (
                        (IsEmpty.string(mId))

                                |
                                (IsEmpty.string(startTime))

                                |
                                (IsEmpty.string(endTime)) |
                                (IsEmpty.string(receiverId)) |
                                (IsEmpty.string(mAreas))
                        ) {

                    CustomToast.showToast(this, "数据填写不完整！");
                } else {
                    loadCreate();

                    break;
                }
        }

    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // After success (mInt 0), confirming closes the screen. After failure, only the dialog
        // closes, so the user can edit and resubmit.
        sweetAlertDialog.dismiss();
        if (mInt == 0) {
            finish();
        }
    }


    private void loadCreate() {

        // The progress dialog's confirm button is routed to onClick(SweetAlertDialog) above, which
        // reads mInt.
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.setConfirmClickListener(this);
        dialog.show();

        // The sender is the logged-in user's pkId, and the receiver is the executor picked on this
        // screen.
        String senderId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        new GuardCreateCase(mId, senderId, startTime, endTime, receiverId, mAreas).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object results) {

            }

            @Override
            public void onFailure(Throwable e) {
                // An empty error message is shown as a connection timeout. Any non-empty message
                // is shown as the plan already existing.
                String m = IsEmpty.string(e.getMessage()) ? "连接超时" : "该计划已存在！";
                mInt = 1;
                DialogUtil.showError(dialog, m);
            }

            @Override
            public void onSuccess(Object results, Response response) {
                // mInt is set to 0 before the success state is shown, so the confirm click that
                // follows finishes the activity. The text comes from the server response.
                super.onSuccess(results, response);
                mInt = 0;
                DialogUtil.showSuccess(dialog, response.getMessage());
            }
        });
    }
}
