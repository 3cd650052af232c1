/*
 * Collects a start and an end time of day through two rows on the screen and returns them to the
 * caller. Each row opens a popup with hour and minute wheels. showTimeDialog builds a new popup on
 * each tap, and its set button writes the value into the startTime or endTime field and that row's
 * TextView. The confirm branch of onClick then checks both fields before putting them into the
 * result Intent. The two String fields are the only state shared between the popup handlers and
 * that check.
 */
package com.caltaren.smp.intelligent.inspection.inspectioncreate.timerecyclerview;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.time.adapter.NumericWheelAdapter;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.time.widget.WheelView;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

import java.util.Calendar;

/**
 * Picks the daily time window of an anti-theft or off-post plan: a start and an end time of day,
 * each "HH:mm". The window may pass midnight (for example 22:00 to 06:00), so the end may be
 * earlier than the start, but the two may not be equal. The confirm button returns result code 3
 * with the extras "startTime" and "endTime"; leaving with the back key returns 0.
 */
public class GuardDutyTimeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mStartLayout;
    private RelativeLayout mEndLayout;
    private TextView mStartTime;
    private TextView mEndTime;
    private Button mButton;
    /**
     * The popup most recently shown; the set and cancel handlers dismiss it through this field.
     */
    private PopupWindow mPopWindow;
    /**
     * Confirmed "HH:mm" values. Each stays null until the set button of its popup is pressed.
     */
    private String startTime;
    private String endTime;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_guard_duty_time);
        mStartLayout = (RelativeLayout) findViewById(R.id.rl_guard_duty_start_time);
        mStartLayout.setOnClickListener(this);
        mEndLayout = (RelativeLayout) findViewById(R.id.rl_guard_duty_end_time);
        mEndLayout.setOnClickListener(this);
        mStartTime = (TextView) findViewById(R.id.tv_guard_duty_start_time);
        mEndTime = (TextView) findViewById(R.id.tv_guard_duty_end_time);
        mButton = (Button) findViewById(R.id.guard_duty_time_yes);
        mButton.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_guard_duty_start_time:
                showTimeDialog(true);
                break;
            case R.id.rl_guard_duty_end_time:
                showTimeDialog(false);
                break;
            case R.id.guard_duty_time_yes:
                // Both ends must be confirmed before any result is sent.
                if (IsEmpty.string(startTime) || IsEmpty.string(endTime)) {
                    CustomToast.showToast(this, "请选择开始时间和结束时间！");
                } else if (startTime.equals(endTime)) {
                    CustomToast.showToast(this, "开始时间和结束时间不能相同！");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    setResult(3, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the hour and minute wheels, starting at the time already chosen for that end of the
     * window, or at the current time.
     */
    private void showTimeDialog(final boolean isStart) {
        View view = LayoutInflater.from(this).inflate(R.layout.time_picker_layout, null);
        // The fourth argument makes the popup focusable, so it takes focus and key events, such as
        // back, while it is shown.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Width is the screen width less 60 dp, rounded: on a 1080 px screen at density 3 that is
        // 1080 - 180.5 = 899.5, cast to 899 px.
        mPopWindow.setWidth((int) (displayMetrics.widthPixels - (60 * density + 0.5f)));
        TextView title = (TextView) view.findViewById(R.id.ymd);
        title.setText(isStart ? "开始时间" : "结束时间");

        final WheelView hour = (WheelView) view.findViewById(R.id.hour);
        // The range starts at 0, so each wheel index is the hour itself and can go straight into
        // setCurrentItem and out of getCurrentItem.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        hourAdapter.setLabel("时");
        hourAdapter.setTextSize(15);
        hourAdapter.setTextColor(0xFF000000);
        hour.setViewAdapter(hourAdapter);
        // Cyclic, so dragging past 23 carries on at 00.
        hour.setCyclic(true);

        final WheelView mins = (WheelView) view.findViewById(R.id.mins);
        NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        minAdapter.setLabel("分");
        minAdapter.setTextSize(15);
        minAdapter.setTextColor(0xFF000000);
        mins.setViewAdapter(minAdapter);
        mins.setCyclic(true);

        String chosen = isStart ? startTime : endTime;
        if (!IsEmpty.string(chosen)) {
            // chosen was written by the set handler as "HH:mm". Characters 0-1 are the hour and
            // the characters from 3 are the minutes, so "22:05" gives 22 and 5.
            hour.setCurrentItem(Integer.parseInt(chosen.substring(0, 2)));
            mins.setCurrentItem(Integer.parseInt(chosen.substring(3)));
        } else {
            Calendar calendar = Calendar.getInstance();
            // HOUR_OF_DAY runs 0..23 in the device's time zone, which matches the hour wheel's
            // indices.
            hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
            mins.setCurrentItem(calendar.get(Calendar.MINUTE));
        }

        Button set = (Button) view.findViewById(R.id.set);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indices are the values themselves, so hour 7 and minute 5 become "07:05".
                String time = String.format("%02d:%02d", hour.getCurrentItem(), mins.getCurrentItem());
                if (isStart) {
                    startTime = time;
                    mStartTime.setText(time);
                } else {
                    endTime = time;
                    mEndTime.setText(time);
                }
                mPopWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // The popup is shown centred over the whole window.
        mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
