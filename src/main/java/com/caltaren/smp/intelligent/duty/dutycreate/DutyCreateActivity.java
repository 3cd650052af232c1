/*
 * Screen for creating a duty task: the user picks stores, inspection areas, a time range and a
 * receiving employee, each in a child screen started with startActivityForResult. onActivityResult
 * turns each selection into comma-joined strings kept in fields and shown in the matching
 * TextView. The confirm button requires all five values to be non-empty, then loadCreate sends
 * them, with the current user's pkId, through DutyCreateCase while a progress dialog is shown. The
 * request outcome is stored in mInt, and this activity, as the dialog's confirm listener, closes
 * the screen only after success. Areas and employee can be picked only after a store, and picking
 * stores again clears both.
 */
package com.caltaren.smp.intelligent.duty.dutycreate;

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
import com.caltaren.smp.data.interactors.duty.usecase.DutyCreateCase;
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

public class DutyCreateActivity extends BaseActivity implements View.OnClickListener, SweetAlertDialog.OnSweetClickListener {

    private RelativeLayout mSetoreSelect;
    private RelativeLayout mPTSelect;
    private RelativeLayout mVisitingShopTime;
    private RelativeLayout mPoliceSendee;
    private Button mButton;
    /**
     * Request outcome: 0 after success, 1 after failure; the field starts at 0 and is read when
     * the dialog's confirm button is pressed.
     */
    private int mInt;
    private ArrayList<BBelongStore> checked = new ArrayList<>();
    /**
     * Comma-joined ids of the chosen stores; mStore holds the names in the same order and stays
     * null until the store screen first returns.
     */
    private String mId;
    private String mStore;
    private String startTime;
    private String endTime;
    private String receiverId;
    private TextView mTime;
    private TextView mStoreName;
    private TextView mPatrolArea;
    private TextView mPeople;
    /**
     * Comma-joined "storeId-deviceId-channelNo" entries for each chosen device, sent to
     * DutyCreateCase as the areas value.
     */
    private String mAreas;
    private ArrayList<BDevice> check = new ArrayList<>();
    private BLevelList mBLevelList;
    private String executorName;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_duty_create);
        mSetoreSelect = (RelativeLayout) findViewById(R.id.rl_store_select);
        mSetoreSelect.setOnClickListener(this);
        mPTSelect = (RelativeLayout) findViewById(R.id.rl_pt_select);
        mPTSelect.setOnClickListener(this);
        mVisitingShopTime = (RelativeLayout) findViewById(R.id.rl_visiting_shop_time);
        mVisitingShopTime.setOnClickListener(this);
        mPoliceSendee = (RelativeLayout) findViewById(R.id.rl_police_send);
        mPoliceSendee.setOnClickListener(this);
        mButton = (Button) findViewById(R.id.duty_yes);
        mButton.setOnClickListener(this);

        mTime = (TextView) findViewById(R.id.tv_duty_create_time);//巡店时间
        mStoreName = (TextView) findViewById(R.id.tv_duty_create_store);//门店名字
        mPatrolArea = (TextView) findViewById(R.id.tv_duty_create_area);//巡检区域
        mPeople = (TextView) findViewById(R.id.tv_duty_create_people);//派警人
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so each child screen is identified by the
        // result code it sets: ConstantMgr.RESULT_STORE, 2 for areas, 3 for time and
        // ConstantMgr.RESULT_EMPLOYEE.
        switch (resultCode) {
            case ConstantMgr.RESULT_STORE:
                //门店选择，清空已选区域和人员
                mPatrolArea.setText("");
                mAreas = "";
                mPeople.setText("");
                receiverId = "";
                // The selected stores are read from StoreSelectActivity.getStores rather than from
                // the result intent.
                checked = StoreSelectActivity.getStores();
                mId = "";
                mStore = "";
                // Each pass appends a name or id plus a comma and the trailing comma is trimmed
                // after the loop: stores A (id 5) and B (id 7) give "A,B" and "5,7"; an empty
                // selection leaves both as "", which is not null, so the later store checks still
                // pass.
                for (int i = 0; i < checked.size(); i++) {
                    mStore += checked.get(i).getsName();
                    mId += checked.get(i).getId();
                    mStore += ",";
                    mId += ",";

                }
                if (mId.endsWith(",")) {
                    mId = mId.substring(0, mId.length() - 1);
                }
                if (mStore.endsWith(",")) {
                    mStore = mStore.substring(0, mStore.length() - 1);
                }
                mStoreName.setText(mStore);
                break;
            //巡检区域选择
            case 2:
                mAreas = "";
                // Each device becomes one entry, e.g. store 3, device 12, channel 1 gives
                // "3-12-1", while its display name goes into adss for the label.
                check = (ArrayList<BDevice>) data.getExtras().get("device");
                String adss = "";
                for (int i = 0; i < check.size(); i++) {
                    String aas = check.get(i).getStoreId() + "-" + check.get(i).getDeviceId() + "-" + check.get(i).getChannelNo();
                    mAreas += aas;
                    mAreas += ",";
                    adss += check.get(i).getdName();
                    adss += ",";
                }
                if (mAreas.endsWith(",")) {
                    mAreas = mAreas.substring(0, mAreas.length() - 1);
                }
                if (adss.endsWith(",")) {
                    adss = adss.substring(0, adss.length() - 1);
                }
                mPatrolArea.setText(adss);
                break;
            //巡检时间选择
            case 3:
                // Concatenating with "" turns each extra into a String, and a missing extra
                // becomes the text "null".
                startTime = "" + data.getExtras().get("startTime");
                endTime = "" + data.getExtras().get("endTime");
                mTime.setText(startTime + "至" + endTime);
                break;
            //被派警人选择
            case ConstantMgr.RESULT_EMPLOYEE:
                mBLevelList = (BLevelList) data.getExtras().get("people");
                executorName = mBLevelList.getNickname();
                // The numeric user id is kept as a String because the create request takes string
                // arguments.
                receiverId = String.valueOf(mBLevelList.getUserId());
                mPeople.setText(executorName);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_store_select://选择门店
                Intent intent = new Intent(this, StoreSelectActivity.class);
                intent.putExtra("maxChoice", "0");
                intent.putExtra("mFlags", "mFlags");
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_pt_select://巡检区域选择
                // This only checks that the store screen has returned once, not that any store was
                // chosen.
                if (mStore != null) {
                    Intent devices = new Intent(this, DeviceSelectActivity.class);
                    devices.putExtra("storeId", mId);
                    startActivityForResult(devices, 2);
                } else {
                    CustomToast.showToast(this, "请先选择门店！");
                }
                break;
            case R.id.rl_visiting_shop_time:
                //巡检时间选择
                startActivityForResult(new Intent(this, GuardDutyTimeActivity.class), 3);
                break;
            case R.id.rl_police_send:
                //被派警人选择
                if (mStore != null) {
                    Intent mPolice = new Intent(this, EmployeeSelectActivity.class);
                    mPolice.putExtra("source", "plan");
                    mPolice.putExtra("storeId", mId);
                    // The request code matches the store picker's; the result code set by the
                    // employee screen is what routes its result in onActivityResult.
                    startActivityForResult(mPolice, 1);
                } else {
                    CustomToast.showToast(this, "请先选择门店！");
                }
                break;
            case R.id.duty_yes:
                //确定提交
                if (IsEmpty.string(mId) | IsEmpty.string(startTime) | IsEmpty.string(endTime) | IsEmpty.string(receiverId) | IsEmpty.string(mAreas)) {
                    CustomToast.showToast(this, "数据填写不完整！");
                    return;
                }
                loadCreate();
                break;
            default:
                break;
        }

    }

    private void loadCreate() {
        // This activity is the dialog's confirm listener, so pressing confirm reaches
        // onClick(SweetAlertDialog) below.
        SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.setConfirmClickListener(this);
        dialog.show();
        // The creator's id comes from the logged-in user's info held by the application instance.
        String pkId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        new DutyCreateCase(mId, pkId, startTime, endTime, receiverId, mAreas)
                .execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onSuccess(Object response, Response response1) {
                        super.onSuccess(response, response1);
                        // Marks success so the dialog's confirm closes the screen.
                        mInt = 0;
                        DialogUtil.showSuccess(dialog, response1.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mInt = 1;
                        // Falls back to a fixed timeout text when the exception carries no
                        // message, so the error dialog always shows some text.
                        String msg = IsEmpty.string(e.getMessage()) ? "连接超时" : e.getMessage();
                        DialogUtil.showError(dialog, msg);
                    }
                });
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        if (mInt == 0) {
            finish();
        }
    }
}
