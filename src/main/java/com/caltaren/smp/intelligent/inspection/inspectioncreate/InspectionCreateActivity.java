/*
 * Collects a new inspection plan from the user (a plan name, one or more stores, camera channels
 * in those stores and visiting times) and submits it through InspectionCreateCase. Each choice
 * comes from a child screen started with startActivityForResult. onActivityResult turns the
 * returned selection into a comma-joined string held in a field, and the confirm button submits
 * only when all four values are non-empty. A new store result clears the chosen channels, so
 * channels must be picked after stores. A progress dialog shows the outcome, and mInt records it
 * so that confirming the dialog closes the screen only after a success.
 */
package com.caltaren.smp.intelligent.inspection.inspectioncreate;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.common.deviceselect.DeviceSelectActivity;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.inspection.usecase.InspectionCreateCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.login.BBelongStore;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.data.network.response.Response;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.EditInputEmojiLimitUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;

public class InspectionCreateActivity extends BaseActivity implements View.OnClickListener
,SweetAlertDialog.OnSweetClickListener{
    private RelativeLayout mSetoreSelect;
    private RelativeLayout mPTSelect;
    private RelativeLayout mVisitingShopTime;
    private EditText mEditText;
    /**
     * Chosen channels as comma-separated storeId-deviceId-channelNo triples, such as
     * "5-12-1,9-3-2"; it is emptied whenever a new store result arrives.
     */
    private String mAreas;
    private Button mButton;
    /**
     * Set to 0 when the last submission succeeded and to 1 when it failed; it is read when the
     * result dialog's confirm button is clicked.
     */
    private int mInt;
    /**
     * Comma-joined store names; null until the first store result arrives, and the channel picker
     * checks for that.
     */
    private String mStore;
    private String time;
    private ArrayList<BBelongStore> checked = new ArrayList();
    private String planName;
    /**
     * Comma-joined store ids, sent as the plan's stores and passed to the device picker.
     */
    private String mId;
    private ArrayList<BDevice> check = new ArrayList<>();
    private ArrayList<String> times = new ArrayList<>();
    private TextView mInspectionTime;
    private TextView mStoreName;
    private TextView mPatrolArea;

    /**
     * Submits the plan; onClick reaches this only after checking that every field is non-empty.
     * Whitespace is first stripped from the time list, so "08:30, 14:00" is sent as "08:30,14:00".
     * The dialog's confirm click comes back to onClick(SweetAlertDialog).
     */
    private void loadCreate() {
        time = time.replaceAll("\\s*","");
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this);
        dialog.setConfirmClickListener(this);
        dialog.show();
        // The creating user is sent as the string form of the logged-in user's primary key.
        String id = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        InspectionCreateCase createCase = new InspectionCreateCase(planName,mId,mAreas,time,id);
        createCase.execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onSuccess(Object data, Response response) {
                super.onSuccess(data, response);
                mInt = 0;
                DialogUtil.showSuccess(dialog,"添加计划成功！");
            }

            @Override
            public void onFailure(Throwable e) {
                // A failure without a message falls back to a fixed timeout text, so the dialog
                // never shows an empty error.
                String error = e.getMessage();
                if (IsEmpty.string(error)){
                    error = "连接超时";
                }
                mInt = 1;
                DialogUtil.showError(dialog,error);
            }
        });
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_inspection_create);
        mSetoreSelect = (RelativeLayout) findViewById(R.id.rl_store_select);
        mSetoreSelect.setOnClickListener(this);
        mPTSelect = (RelativeLayout) findViewById(R.id.rl_pt_select);
        mPTSelect.setOnClickListener(this);
        mVisitingShopTime = (RelativeLayout) findViewById(R.id.rl_visiting_shop_time);
        mVisitingShopTime.setOnClickListener(this);
        mInspectionTime = (TextView)findViewById(R.id.tv_inspection_time);
        mEditText = (EditText)findViewById(R.id.et_inspection_create);
        mEditText.setFilters(new InputFilter[]{EditInputEmojiLimitUtil.mLimitEmoji(this)});
        mButton = (Button)findViewById(R.id.inspection_yes);
        mButton.setOnClickListener(this);
        mStoreName = (TextView)findViewById(R.id.tv_inspection_result_storename);
        mPatrolArea = (TextView)findViewById(R.id.tv_inspection_areas);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code set by the child screen, not on the request code:
        // ConstantMgr.RESULT_STORE for stores, 2 for devices and 3 from InspectionTimeActivity.
        // That screen returns 0 when no time was added, which lands in default and keeps the
        // earlier time choice.
        switch (resultCode){
            case ConstantMgr.RESULT_STORE:
                // New stores make the previously chosen channels stale, so the area label and the
                // area ids are cleared here.
                mPatrolArea.setText("");
                mAreas = "";
                // The selection is read from StoreSelectActivity's static getter, not from the
                // returned Intent.
                checked = StoreSelectActivity.getStores();
                mId = "";
                mStore = "";
                // A comma is appended after every entry and the last one is trimmed below, so ids
                // 5 and 9 give "5,9," and then "5,9". An empty selection leaves both strings
                // empty.
                for (int i = 0; i < checked.size(); i++) {
                    mStore = mStore+checked.get(i).getsName();
                    mId = mId+checked.get(i).getId();
                    mStore = mStore+",";
                    mId = mId+",";
                }
                if (mId.endsWith(",")){
                    mId = mId.substring(0, mId.length() - 1);
                }
                if (mStore.endsWith(",")){
                    mStore = mStore.substring(0, mStore.length() - 1);
                }
                mStoreName.setText(mStore);
                break;
            case 2:
                mAreas = "";
                Bundle extra = data.getExtras();
                check = (ArrayList) extra.get("device");
                String areaRs = "";
                for (int i = 0; i < check.size(); i++) {
                    // Each channel is encoded as storeId-deviceId-channelNo for the request, while
                    // its display name goes into areaRs, which is used only for the label.
                    String ids = check.get(i).getStoreId()+"-"+check.get(i).getDeviceId()+"-"+check.get(i).getChannelNo();
                    mAreas = mAreas+ids;
                    mAreas = mAreas+",";
                    areaRs = areaRs+check.get(i).getdName();
                    areaRs = areaRs+",";
                }
                if (mAreas.endsWith(",")){
                    mAreas = mAreas.substring(0, mAreas.length() - 1);
                }
                if (areaRs.endsWith(",")){
                    areaRs = areaRs.substring(0, areaRs.length() - 1);
                }
                mPatrolArea.setText(areaRs);
                break;
            case 3:
                // Rebuilt from scratch on each result, so ["08:30","14:00"] becomes "08:30,14:00".
                time = "";
                Bundle extra2 = data.getExtras();
                times = (ArrayList) extra2.get("time");
                for (int i = 0; i < times.size(); i++) {
                    time = time+times.get(i);
                    time = time+",";
                }
                if (time.endsWith(",")){
                    time = time.substring(0, time.length() - 1);
                }
                mInspectionTime.setText(time);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.rl_store_select:
                intent = new Intent(this,StoreSelectActivity.class);
                intent.putExtra("maxChoice","0");
                intent.putExtra("mFlags","mFlags");
                startActivityForResult(intent,1);
                break;
            case R.id.rl_pt_select:
                // mStore is null only until the first store result arrives. After that, even an
                // empty selection leaves an empty string, which passes this check.
                if (mStore != null){
                    intent = new Intent(this, DeviceSelectActivity.class);
                    intent.putExtra("storeId",mId);
                    startActivityForResult(intent,2);
                } else {
                    CustomToast.showToast(this,"请先选择门店！");
                }
                break;
            case R.id.rl_visiting_shop_time:
                intent = new Intent(this,InspectionTimeActivity.class);
                startActivityForResult(intent,3);
                break;
            case R.id.inspection_yes:
                planName = String.valueOf(mEditText.getText());
                // The single | evaluates all four checks and gives the same outcome as ||; any
                // empty field blocks submission.
                if (IsEmpty.string(planName) | IsEmpty.string(mId) | IsEmpty.string(mAreas) | IsEmpty.string(time)){
                    CustomToast.showToast(this,"数据填写不完整！");
                } else {
                    loadCreate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // mInt is set to 0 on success and 1 on failure, so the screen closes after a success.
        // After a failure only the dialog closes, and the user can correct the input and retry.
        if (mInt == 0){
            finish();
        } else {
            return;
        }
    }
}
