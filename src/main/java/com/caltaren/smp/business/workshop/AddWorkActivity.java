/*
 * Creates a new extra work order from a plate number typed by the user. Once the plate field holds
 * at least seven characters, each edit triggers a lookup. If the vehicle still has an undelivered
 * order, a dialog sends the user to FinishWorkActivity instead. Project type, technicians, station
 * and SA each come from a selection screen launched for result, and onActivityResult copies the
 * returned values into fields and labels. Three wheel pickers set the estimated duration, which
 * confirm converts to minutes before validating the plate and SA and submitting AddExtraCase.
 */
package com.caltaren.smp.business.workshop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltaren.smp.R;
import com.caltaren.smp.common.artificer.ArtificerSelectActivity;
import com.caltaren.smp.common.projecttype.ProjectTypeSelectActivity;
import com.caltaren.smp.common.saselect.SASelectActivity;
import com.caltaren.smp.common.stationselect.StationSelectActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.receivescar.usecase.ReceivesCase;
import com.caltaren.smp.data.interactors.workshop.usecase.AddExtraCase;
import com.caltaren.smp.data.interactors.workshop.usecase.DispatchingInfoCase;
import com.caltaren.smp.data.listener.OnCancelListener;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.consultant.receives.BReceivesResult;
import com.caltaren.smp.data.model.workshop.BDispatchingInfoResult;
import com.caltaren.smp.data.model.workshop.BGroup;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.StringUtil;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.WhiteDialog;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class AddWorkActivity extends BaseActivity implements View.OnClickListener, WheelPicker.OnItemSelectedListener {

    private WheelPicker dayView;
    private WheelPicker hourView;
    private WheelPicker minuteView;

    private TextView mChoose;
    private EditText mNumber;
    private TextView mProject;
    private TextView mArtificer;
    private TextView mStation;
    private TextView mSa;
    /**
     * Holds the project text last returned by the project selection screen; null until one is
     * picked.
     */
    private String project;
    private String techName;
    /**
     * Holds the selected technician user IDs joined by commas, in the same order as techName; null
     * if no technicians were picked.
     */
    private String techIds;
    private String stationName;

    /**
     * Holds the wheel labels; a label's index equals its number, so position i in dayData means i
     * days.
     */
    private ArrayList<String> dayData = new ArrayList<>();
    private ArrayList<String> hourData = new ArrayList<>();
    private ArrayList<String> minuteData = new ArrayList<>();
    /**
     * Taken from the launching intent and sent unchanged with the new order.
     */
    private String clickTime;
    /**
     * Filled asynchronously by getInformation and null until that reply arrives; onClick sends "0"
     * to the station screen in that case.
     */
    private String stationCount;
    /**
     * Required on confirm; it is set only when the SA selection screen returns.
     */
    private String saId;
    /**
     * Keeps several plate lookups from stacking dialogs; it is reset when the dialog is cancelled.
     */
    private boolean finishDialogShown;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_work);

        mChoose = (TextView) findViewById(R.id.tv_time_work_choose);
        mNumber = (EditText) findViewById(R.id.tv_add_work_plate_number);
        mNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit at seven or more characters starts another lookup or shows another
                // toast, so several replies can arrive for one plate; isFinish handles that with
                // finishDialogShown.
                if (s.length() >= 7) {
                    // The plate is trimmed and uppercased before the check, and the same form is
                    // used for the lookup and on confirm.
                    if (StringUtil.isPlate(s.toString().trim().toUpperCase())) {
                        // 检查该车辆是否还有未交车的工单
                        checkPlate(s.toString().trim().toUpperCase());
                    } else {
                        CustomToast.showToast(AddWorkActivity.this, "车牌输入有误");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mProject = (TextView) findViewById(R.id.tv_add_work_repair_type);
        mArtificer = (TextView) findViewById(R.id.tv_add_work_artificer);
        mStation = (TextView) findViewById(R.id.tv_add_work_station);
        mSa = (TextView) findViewById(R.id.tv_add_work_sa);

        findViewById(R.id.tv_add_work_confirm).setOnClickListener(this);
        mProject.setOnClickListener(this);
        mArtificer.setOnClickListener(this);
        mStation.setOnClickListener(this);
        mSa.setOnClickListener(this);

        // Assumes the launching intent carries an extras bundle; getExtras returns null otherwise
        // and this line throws.
        clickTime = (String) getIntent().getExtras().get("clickTime");

        initWheelPicker();

        // Only stationCount is taken from this reply, and nothing else waits for it.
        getInformation();
    }

    /**
     * Asks the server about the plate and opens the blocking dialog only when the reply says an
     * order is still unfinished.
     */
    private void checkPlate(String mPlateNumber) {
        ReceivesCase receivesCase = new ReceivesCase(mPlateNumber);
        receivesCase.execute(new ParseSubscriber<BReceivesResult>(){
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(final BReceivesResult result) {
                // Only the string "0" opens the dialog; any other value leaves the screen usable
                // for creating the order.
                if (result.getHasFinish().equals("0")) {
                    isFinish(result.getPreCheckId());
                }
            }
        });

    }

    /**
     * Shows at most one dialog at a time. Confirming opens FinishWorkActivity for the unfinished
     * order and closes this screen.
     */
    private void isFinish(final String preCheckId) {
        if (finishDialogShown) {
            return;
        }
        // Set before the dialog is built, so a lookup reply arriving in the meantime returns at
        // the check above.
        finishDialogShown = true;
        OnCancelListener onCancelListener = new OnCancelListener(){

            @Override
            public void onCancel() {
                finish();
            }
        };
        WhiteDialog avancementDialog = new WhiteDialog(this, "该车辆还未交车,请先交车后再次派工", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(AddWorkActivity.this, FinishWorkActivity.class);
                // FinishWorkActivity gets the current time as its clickTime, not the clickTime
                // this screen received.
                intent.putExtra("clickTime", DateUtils.createDate(System.currentTimeMillis()));
                intent.putExtra("preCheckId", preCheckId);
                startActivity(intent);

                finish();
            }
        });
        avancementDialog.setOnCancelListener(onCancelListener);
        // The back key closes the dialog but keeps this screen, so a later plate is checked again.
        avancementDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishDialogShown = false;
            }
        });
        avancementDialog.show();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    private void getInformation() {
        // Called without a preCheckId because no order exists yet.
        DispatchingInfoCase dispatchingInfoCase = new DispatchingInfoCase(null, 1);
        dispatchingInfoCase.execute(new ParseSubscriber<BDispatchingInfoResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);

            }

            @Override
            public void onSuccess(BDispatchingInfoResult result) {
                stationCount = result.getStationCount();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every selection screen is started with request code 0, so the branch is chosen by the
        // result code each screen returns. Any other code, including a plain back press, leaves
        // the fields unchanged.
        switch (resultCode) {
            case ConstantMgr.RESULT_ARTIFICER:
                // Rebuilds both strings from scratch so a new selection replaces the old one. For
                // example, users named A (ID 11) and B (ID 12) give "A,B" and "11,12", with no
                // trailing comma.
                List<BGroup> artificer = (List<BGroup>) data.getExtras().get("artificer");
                techName = "";
                techIds = "";
                for (int i = 0; i < artificer.size(); i++) {
                    techName += artificer.get(i).getNickname();
                    techIds += artificer.get(i).getUserId();
                    if (i != artificer.size() - 1) {
                        techName += ",";
                        techIds += ",";
                    }
                }
                mArtificer.setText(techName);
                break;
            case ConstantMgr.RESULT_STATION:
                stationName = "";
                stationName = (String) data.getExtras().get("station");
                mStation.setText(stationName);
                break;
            case ConstantMgr.RESULT_PROJECT:
                project = (String) data.getExtras().get("project");
                mProject.setText(project);
                break;
            case ConstantMgr.RESULT_SA:
                // Only the SA's user ID is kept for submission; the nickname is just displayed.
                BGroup bGroup = (BGroup) data.getExtras().get("sa");
                saId = bGroup.getUserId();
                mSa.setText(bGroup.getNickname());

                break;
            default:
                break;
        }
    }

    /**
     * Fills the pickers with 0 to 100 days, 0 to 23 hours and 0 to 59 minutes, each label being
     * the number followed by its unit.
     */
    private void initWheelPicker() {

        dayView = (WheelPicker) findViewById(R.id.wheel_picker_work_day);
        hourView = (WheelPicker) findViewById(R.id.wheel_picker_work_hour);
        minuteView = (WheelPicker) findViewById(R.id.wheel_picker_work_minute);

        dayView.setOnItemSelectedListener(this);
        hourView.setOnItemSelectedListener(this);
        minuteView.setOnItemSelectedListener(this);

        String value = "";
        // The loop runs 101 times, so the largest selectable duration is 100 days, 23 hours and 59
        // minutes.
        for (int i = 0; i < 101; i++) {
            value += i + "天";
            dayData.add(value);
            value = "";
        }

        for (int i = 0; i < 24; i++) {
            value += i + "小时";
            hourData.add(value);
            value = "";
        }

        for (int i = 0; i < 60; i++) {
            value += i + "分";
            minuteData.add(value);
            value = "";
        }

        dayView.setData(dayData);
        hourView.setData(hourData);
        minuteView.setData(minuteData);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_add_work_repair_type: {
                Intent intent = new Intent(this, ProjectTypeSelectActivity.class);
                // Passes the current project text, or an empty string when none has been chosen
                // yet.
                intent.putExtra("type", IsEmpty.string(project) ? "" : project);
                startActivityForResult(intent, 0);
            }
            break;
            case R.id.tv_add_work_artificer:
                Intent intentFirm = new Intent(this, ArtificerSelectActivity.class);
                startActivityForResult(intentFirm, 0);

                break;
            case R.id.tv_add_work_station: {
                Intent intentStation = new Intent(this, StationSelectActivity.class);
                // Sends "0" while stationCount is still unloaded or empty.
                intentStation.putExtra("stationCount", IsEmpty.string(stationCount) ? "0" : stationCount);
                startActivityForResult(intentStation, 0);
            }
            break;
            case R.id.tv_add_work_sa: {
                Intent intentSa = new Intent(this, SASelectActivity.class);
                startActivityForResult(intentSa, 0);
            }
            break;
            case R.id.tv_add_work_confirm:
                // The plate is validated again here because the text watcher only shows a toast
                // and never blocks input.
                if (!StringUtil.isPlate(mNumber.getText().toString().trim().toUpperCase())) {
                    CustomToast.showToast(this, "车牌号输入有误");
                    return;
                }

                // Technicians, project and station may be left unset, but an SA is required.
                if (IsEmpty.string(saId)) {
                    CustomToast.showToast(this, "您未选择SA");
                    return;
                }

                // Converts the wheels to minutes, which works because each picker position equals
                // its number. For example, 1 day, 2 hours and 30 minutes give 1×1440 + 2×60 + 30 =
                // 1590.
                int time = dayView.getCurrentItemPosition() * 1440 + hourView.getCurrentItemPosition() * 60 + minuteView.getCurrentItemPosition();

                // A new order has no preCheckId, so null is passed with type "0". The project
                // comes from the label text, and an empty station name is sent as null.
                AddExtraCase addExtraCase = new AddExtraCase(null, "0", mNumber.getText().toString().trim().toUpperCase(), mProject.getText().toString(), techIds,
                        IsEmpty.string(stationName) ? null : stationName, saId, time, clickTime, DateUtils.createDate(System.currentTimeMillis()));
                addExtraCase.execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Unlike DispatchingActivity, the server error message itself is shown.
                        CustomToast.showToast(AddWorkActivity.this, e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // RESULT_ADD_WORK tells the calling screen that an order was created.
                        setResult(ConstantMgr.RESULT_ADD_WORK);

                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Rebuilds the label from all three current positions, not just the picker that moved, so the
     * text always shows the full duration, e.g. "1天2小时30分".
     */
    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        mChoose.setText(dayData.get(dayView.getCurrentItemPosition()) +
                hourData.get(hourView.getCurrentItemPosition()) +
                minuteData.get(minuteView.getCurrentItemPosition()));

    }
}
