/*
 * Lets the user build a list of up to three visiting times of day, each stored as an "HH:MM"
 * string, and hands the list back to the screen that started it. The toolbar's right text opens a
 * popup with wrapping hour and minute wheels preset to the current time. Confirming the popup
 * checks the pick against every listed time, adds it only when it is more than five minutes from
 * all of them, and rebuilds the list adapter. The confirm button returns the list under the "time"
 * extra with result code 3, or returns result code 0 when the list is empty.
 */
package com.caltaren.smp.intelligent.inspection.inspectioncreate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.listener.OnItemClickListener;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.time.adapter.NumericWheelAdapter;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.time.widget.WheelView;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.timerecyclerview.TimeRecyclerView;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.timerecyclerview.TimeRecyclerViewAdapter;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;

public class InspectionTimeActivity extends BaseActivity implements View.OnClickListener{
    private PopupWindow mPopWindow;
    private Context context;
    private TimeRecyclerView mRecyclerView;
    /**
     * Chosen times in the order added, each a zero-padded "HH:MM" string so that the fixed
     * substrings in the gap check can parse them.
     */
    private ArrayList<String> times = new ArrayList<>();
    private TimeRecyclerViewAdapter mAdapter;
    private Button mButton;
    private int width;
    private WheelView hour;
    private WheelView mins;
    private int mNumberTime;
    private NumericWheelAdapter numericWheelAdapter;
    private TextView ymd;
    private String y;
    private int curMin;
    private int curHour;
    private CustomBackToolbar mToolbar;

    private void initHour() {
        // The hour wheel covers 0 to 23 and wraps around, so a wheel index equals its hour.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        numericWheelAdapter.setLabel("时");
        numericWheelAdapter.setTextSize(15);
        numericWheelAdapter.setTextColor(0xFF000000);
        hour.setViewAdapter(numericWheelAdapter);
        hour.setCyclic(true);
    }

    private void initMins() {
        // The minute wheel covers 0 to 59, so a wheel index equals its minute.
        numericWheelAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        numericWheelAdapter.setLabel("分");
        numericWheelAdapter.setTextSize(15);
        numericWheelAdapter.setTextColor(0xFF000000);
        mins.setViewAdapter(numericWheelAdapter);
        mins.setCyclic(true);
    }

    private void showTimeDialog() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.time_picker_layout, null);
        mPopWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        float density = this.getResources().getDisplayMetrics().density;
        // The popup is the real screen width less 60 dp, rounded: 1080 px at density 3 gives 1080
        // - 180.5 = 899.5, which is cast to 899.
        mPopWindow.setWidth((int) (width - (60 * density + 0.5f)));
        mPopWindow.setContentView(popupWindow_view);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_inspection_time, null);
        mPopWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        ymd = (TextView) popupWindow_view.findViewById(R.id.ymd);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        ymd.setText("选择时间");

        hour = (WheelView) popupWindow_view.findViewById(R.id.hour);
        initHour();
        mins = (WheelView) popupWindow_view.findViewById(R.id.mins);
        initMins();

        // Because each index equals its value, the current hour of day and minute can be used
        // directly as wheel positions.
        hour.setCurrentItem(hours);
        mins.setCurrentItem(min);
        mins.setBackgroundColor(0xFF78888B);
        Button set = (Button) popupWindow_view.findViewById(R.id.set);
        Button cancel = (Button) popupWindow_view.findViewById(R.id.cancel);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = true;
                // Minutes since midnight, so 08:35 gives 515.
                int mEndTime = hour.getCurrentItem()*60+mins.getCurrentItem();
                // Reject a time that lies five minutes or less from an already added one
                for (int j = 0; j < times.size(); j++) {
                    // Converts a stored "HH:MM" back into minutes. Every entry comes from timeHour
                    // and timeMins and so has a two-digit hour: the first two characters are the
                    // hour and everything after the colon is the minute.
                    int size = Integer.parseInt(times.get(j).substring(0, 2)) * 60;
                    int startTime = Integer.parseInt(times.get(j).substring(3)) + size;
                    // A gap of five minutes or less on either side is rejected: against 08:30
                    // (510), a pick of 08:35 (515) fails and 08:36 (516) passes. The difference is
                    // not wrapped past midnight, so 23:58 and 00:01 count as far apart.
                    if (mEndTime < startTime + 6 && mEndTime > startTime - 6) {
                        flag = false;
                        CustomToast.showToast(InspectionTimeActivity.this,"所选时间和第"+(j+1)+"条间隔少于五分钟！");
                        break;
                    }
                }
                // On a rejection the popup stays open so the user can pick another time; on
                // success the adapter is rebuilt from the updated list.
                if (times.size() == 0 || flag) {
                    String timeAdd = String.valueOf(timeHour(hour.getCurrentItem())+":"+timeMins(mins.getCurrentItem()));
                    times.add(timeAdd);
                    mPopWindow.dismiss();
                    initRecyclerView();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Pads to two digits, so 7 gives "07" and 14 gives "14"; timeMins does the same for minutes.
     */
    private String timeHour(int item) {
        String aTime = "";
        if (item < 10) {
            aTime = "0" + item;
        } else {
            aTime = "" + item;
        }
        return aTime;
    }

    private String timeMins(int item) {
        String aTime = "";
        if (item < 10) {
            aTime = "0" + item;
        } else {
            aTime = "" + item;
        }
        return aTime;
    }

    @Override
    protected void initComponent() {
        context = this;
        setContentView(R.layout.activity_inspection_time);
        mRecyclerView = (TimeRecyclerView) findViewById(R.id.rv_inspection_time_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mToolbar = (CustomBackToolbar)findViewById(R.id.inspection_create_time_toobar);
        mToolbar.getmRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit of three is checked before the popup opens, so the set button cannot
                // add a fourth time through this path.
                if (times.size() >= 3){
                    CustomToast.showToast(context,"只能添加三个时段！");
                } else {
                    showTimeDialog();
                }
            }
        });
        mButton = (Button) findViewById(R.id.inspection_create_time_yes);
        mButton.setOnClickListener(this);
    }

    public void initRecyclerView() {
        mAdapter = new TimeRecyclerViewAdapter(times);
        mRecyclerView.setAdapter(mAdapter);
        // A delete goes through the adapter's removeItem and then refreshes the whole list.
        mRecyclerView.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onDeleteClick(int position) {
                mAdapter.removeItem(position);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Result code 3 and the "time" extra are what InspectionCreateActivity's onActivityResult
        // matches. Code 0 falls to its default branch there.
        if (times.size() != 0){
            intent.putExtra("time",times);
            setResult(3,intent);
            finish();
        } else {
            setResult(0);
            finish();
        }
    }
}
