/*
 * Dispatches an existing order identified by the preCheckId extra. The type extra ("1" to "4")
 * sets the title, and type "4" also hides the repair-type row. initToolbar reads both extras and
 * starts getInformation, which fills the plate, project, technicians, station and estimated-time
 * wheels from the server and records the outcome in isSuccess. Clicks are refused while that load
 * is pending; later technician, project and station choices come back through onActivityResult.
 * Confirm converts the wheels to minutes and submits AddExtraCase with preCheckId and type,
 * returning RESULT_DISPATCHING on success.
 */
package com.caltaren.smp.business.workshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltaren.smp.R;
import com.caltaren.smp.common.artificer.ArtificerSelectActivity;
import com.caltaren.smp.common.projecttype.ProjectTypeSelectActivity;
import com.caltaren.smp.common.stationselect.StationSelectActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.workshop.usecase.AddExtraCase;
import com.caltaren.smp.data.interactors.workshop.usecase.DispatchingInfoCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.workshop.BDispatchingInfoResult;
import com.caltaren.smp.data.model.workshop.BDispatchingTech;
import com.caltaren.smp.data.model.workshop.BGroup;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DispatchingActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener, View.OnClickListener {

    private WheelPicker dayView;
    private WheelPicker hourView;
    private WheelPicker minuteView;

    private TextView mChoose;
    /**
     * Read-only here: the plate comes from the server reply and is never sent back on confirm.
     */
    private TextView mNumber;
    private TextView mProject;
    private TextView mArtificer;
    private TextView mStation;
    private String techIds;
    /**
     * Read from the intent in initToolbar and sent unchanged as the order type.
     */
    private String type;
    private String project;
    private String techName;
    private String stationName;
    private String preCheckId;

    private ArrayList<String> dayData = new ArrayList<>();
    private ArrayList<String> hourData = new ArrayList<>();
    private ArrayList<String> minuteData = new ArrayList<>();
    private String clickTime;
    private String stationCount;
    /**
     * 0 (the default) while the load is pending, 1 after success, -1 after failure. onClick only
     * blocks 0, so after a failure the user can still proceed with whatever fields are set.
     */
    private int isSuccess;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_dispatching);

        mChoose = (TextView) findViewById(R.id.tv_time_dispatching_choose);
        mNumber = (TextView) findViewById(R.id.tv_dispatching_plate_number);
        mProject = (TextView) findViewById(R.id.tv_dispatching_repair_type);
        mArtificer = (TextView) findViewById(R.id.tv_dispatching_artificer);
        mStation = (TextView) findViewById(R.id.tv_dispatching_station);

        findViewById(R.id.tv_dispatching_confirm).setOnClickListener(this);
        mProject.setOnClickListener(this);
        mArtificer.setOnClickListener(this);
        mStation.setOnClickListener(this);

        // Like AddWorkActivity, this assumes the intent has extras.
        clickTime = (String) getIntent().getExtras().get("clickTime");

        // initToolbar starts the load, and its success handler indexes dayData, hourData and
        // minuteData, which initWheelPicker fills right after this call.
        initToolbar();
        initWheelPicker();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * Loads the order's current dispatch data so the form opens prefilled and the user edits from
     * there.
     */
    private void getInformation() {
        DispatchingInfoCase dispatchingInfoCase = new DispatchingInfoCase(preCheckId, 0);
        dispatchingInfoCase.execute(new ParseSubscriber<BDispatchingInfoResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(DispatchingActivity.this, "数据拉取失败");
                isSuccess = -1;
            }

            @Override
            public void onSuccess(BDispatchingInfoResult result) {
                mNumber.setText(result.getPlateNumber());
                // For type "4" the project row is hidden, so the server's project types are not
                // copied and project keeps its current value.
                if (!type.equals("4")) {
                    project = result.getProjectTypes();
                    mProject.setText(project);
                }

                // Both strings are reset only when the list has entries, so an empty technician
                // list keeps the earlier values.
                if (!IsEmpty.list(result.gettList())) {
                    techName = "";
                    techIds = "";
                }
                for (int i = 0; i < result.gettList().size(); i++) {
                    // Each entry gets a trailing comma, and the last one is cut off below; for
                    // example, names A and B give "A,B," and then "A,B".
                    techName += ((BDispatchingTech) result.gettList().get(i)).getTechName()+ ",";
                    techIds += ((BDispatchingTech) result.gettList().get(i)).getTechId()+ ",";
                }
                if (!IsEmpty.list(result.gettList())) {
                    techName = techName.substring(0, techName.length()-1);
                    techIds = techIds.substring(0, techIds.length()-1);
                }
                mArtificer.setText(techName);

                // The server's station count is passed on later to the station selection screen.
                stationCount = result.getStationCount();
                stationName = result.getStationName();
                mStation.setText(stationName);

                if (!IsEmpty.string(result.getPredictTime())) {
                    // Splits the estimated minutes back into wheel positions. For 1590: day
                    // 1590/1440 = 1, hour (1590 % 1440)/60 = 150/60 = 2, minute 1590 % 60 = 30.
                    dayView.setSelectedItemPosition(Integer.parseInt(result.getPredictTime()) / 1440);
                    hourView.setSelectedItemPosition(Integer.parseInt(result.getPredictTime()) % 1440 / 60);
                    minuteView.setSelectedItemPosition(Integer.parseInt(result.getPredictTime()) % 60);

                    // The label is set here from the new positions so it matches the prefilled
                    // wheels.
                    mChoose.setText(dayData.get(dayView.getCurrentItemPosition()) +
                            hourData.get(hourView.getCurrentItemPosition()) +
                            minuteData.get(minuteView.getCurrentItemPosition()));
                }

                isSuccess = 1;
            }
        });
    }

    /**
     * Reads type and preCheckId before getInformation, which needs preCheckId for the request and
     * type in its reply handler.
     */
    private void initToolbar() {
        type = (String) getIntent().getExtras().get("type");
        preCheckId = (String) getIntent().getExtras().get("preCheckId");
        // Any type other than "1" to "4" keeps the layout's default title but still loads the
        // data.
        if (type.equals("1")) ((CustomBackToolbar) findViewById(R.id.toolbar_dispatching_activity)).setTvMainTitleText(getString(R.string.dispatching));
        else if (type.equals("2")) ((CustomBackToolbar) findViewById(R.id.toolbar_dispatching_activity)).setTvMainTitleText(getString(R.string.re_dispatching));
        else if (type.equals("3")) ((CustomBackToolbar) findViewById(R.id.toolbar_dispatching_activity)).setTvMainTitleText(getString(R.string.re_work));
        else if (type.equals("4")) {
            ((CustomBackToolbar) findViewById(R.id.toolbar_dispatching_activity)).setTvMainTitleText(getString(R.string.added_dispatching));

            findViewById(R.id.view_dispatching_repair_type).setVisibility(View.GONE);
            findViewById(R.id.ll_dispatching_repair_type).setVisibility(View.GONE);
        }

        getInformation();
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Rebuilds the label from all three pickers, as in AddWorkActivity.
        mChoose.setText(dayData.get(dayView.getCurrentItemPosition()) +
                hourData.get(hourView.getCurrentItemPosition()) +
                minuteData.get(minuteView.getCurrentItemPosition()));

    }

    private void initWheelPicker() {

        dayView = (WheelPicker) findViewById(R.id.wheel_picker_dispatching_day);
        hourView = (WheelPicker) findViewById(R.id.wheel_picker_dispatching_hour);
        minuteView = (WheelPicker) findViewById(R.id.wheel_picker_dispatching_minute);

        dayView.setOnItemSelectedListener(this);
        hourView.setOnItemSelectedListener(this);
        minuteView.setOnItemSelectedListener(this);

        String value = "";
        // Builds the same 0–100 day, 0–23 hour and 0–59 minute ranges as AddWorkActivity, so the
        // minute formula and the split in getInformation match.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Selects by result code because every launch uses request code 0. There is no SA case,
        // since this screen never starts the SA selection.
        switch (resultCode) {
            case ConstantMgr.RESULT_ARTIFICER:
                List<BGroup> artificer = (List<BGroup>) data.getExtras().get("artificer");
                // Clears the old selection, then joins names and IDs in the same order without a
                // trailing comma.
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
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Blocks every click, including confirm, until the first load has either succeeded or
        // failed.
        if (isSuccess == 0) {
            CustomToast.showToast(this, "正在拉取数据...请稍等");
            return;
        }

        switch (v.getId()) {
            case R.id.tv_dispatching_repair_type: {
                Intent intent = new Intent(this, ProjectTypeSelectActivity.class);
                intent.putExtra("type", IsEmpty.string(project) ? "" : project);
                startActivityForResult(intent, 0);
            }
                break;
            case R.id.tv_dispatching_artificer:
                Intent intentFirm = new Intent(this, ArtificerSelectActivity.class);
                startActivityForResult(intentFirm, 0);

                break;
            case R.id.tv_dispatching_station: {
                Intent intentStation = new Intent(this, StationSelectActivity.class);
                // Unlike AddWorkActivity, the server value is passed as is, with no "0" fallback.
                intentStation.putExtra("stationCount", stationCount);
                startActivityForResult(intentStation, 0);
                }
                break;
            case R.id.tv_dispatching_confirm:
                // Minutes are computed as day×1440 + hour×60 + minute, e.g. 0 days, 3 hours, 15
                // minutes gives 195.
                final int time = dayView.getCurrentItemPosition() * 1440 + hourView.getCurrentItemPosition() * 60 + minuteView.getCurrentItemPosition();

                // Plate and SA are null because preCheckId already identifies the order; the
                // project text is read from the label.
                AddExtraCase addExtraCase = new AddExtraCase(preCheckId, type, null, mProject.getText().toString(), techIds,
                        IsEmpty.string(stationName) ? null : stationName, null,
                        time, clickTime, DateUtils.createDate(System.currentTimeMillis()));
                addExtraCase.execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Shows a fixed failure message instead of the exception text.
                        CustomToast.showToast(DispatchingActivity.this, "操作失败");
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // RESULT_DISPATCHING tells the calling screen that the order was updated.
                        setResult(ConstantMgr.RESULT_DISPATCHING);

                        finish();
                    }
                });
                break;
        }
    }

}
