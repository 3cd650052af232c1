package com.caltaren.smp.event.customcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date range picker: a month grid, one tap for the first day and one for the last (isSingle=true:
 * one tap for a single day). Days after today cannot be picked. Confirm returns result code 11
 * with "startTime" (the first day at 00:00:00) and "endTime" (the last day at 23:59:59), both in
 * the form of DateUtil.createDate; with no day picked, or on back, the result is 0.
 */
public class CustomCalendarActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private boolean isSingle;
    private TextView mMonthTv;
    private TextView mPrevTv;
    private TextView mNextTv;
    private TextView mRangeTv;
    private RecyclerView mDaysRv;
    private CalendarDayAdapter mAdapter;
    /**
     * First day of the month shown, at 00:00.
     */
    private Calendar mMonth;
    /**
     * One entry per grid cell: the start of the day in ms, or null for the blanks before the 1st.
     */
    private List<Long> mDays = new ArrayList<>();
    private long mStart = -1;
    private long mEnd = -1;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_custom_calendar);
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        mMonthTv = (TextView) findViewById(R.id.tv_calendar_month);
        mPrevTv = (TextView) findViewById(R.id.tv_calendar_prev);
        mNextTv = (TextView) findViewById(R.id.tv_calendar_next);
        mRangeTv = (TextView) findViewById(R.id.tv_calendar_range);
        mDaysRv = (RecyclerView) findViewById(R.id.rv_calendar_days);
        mPrevTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        findViewById(R.id.tv_calendar_confirm).setOnClickListener(this);

        mAdapter = new CalendarDayAdapter(mDays, startOfDay(System.currentTimeMillis()));
        mAdapter.setItemClickListener(this);
        mDaysRv.setLayoutManager(new GridLayoutManager(this, 7));
        mDaysRv.setAdapter(mAdapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mMonth = Calendar.getInstance();
        mMonth.setTimeInMillis(startOfDay(System.currentTimeMillis()));
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
        showRange();
    }

    /**
     * Fills the grid with the shown month: blanks up to the weekday of the 1st (weeks start on
     * Sunday), then every day of the month.
     */
    private void showMonth() {
        mDays.clear();
        int blanks = mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            mDays.add(null);
        }
        Calendar day = (Calendar) mMonth.clone();
        int count = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < count; i++) {
            mDays.add(day.getTimeInMillis());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        mMonthTv.setText(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(mMonth.getTime()));
        // No month after the current one: its days could not be picked anyway.
        Calendar now = Calendar.getInstance();
        boolean isCurrent = mMonth.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && mMonth.get(Calendar.MONTH) == now.get(Calendar.MONTH);
        mNextTv.setEnabled(!isCurrent);
        mNextTv.setTextColor(getResources().getColor(isCurrent ? R.color.dialog_underline : R.color.event_accent));
        mAdapter.setRange(mStart, mEnd);
    }

    private void showRange() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        if (mStart < 0) {
            mRangeTv.setText(getString(isSingle ? R.string.event_calendar_hint_single : R.string.event_calendar_hint_range));
        } else if (isSingle || mEnd < 0) {
            mRangeTv.setText(format.format(mStart));
        } else {
            mRangeTv.setText(format.format(mStart) + getString(R.string.to) + format.format(mEnd));
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        Long day = mDays.get(position);
        if (day == null) {
            return;
        }
        if (isSingle) {
            mStart = day;
            mEnd = day;
        } else if (mStart < 0 || mEnd >= 0 || day < mStart) {
            // A first tap, a tap after a full range, or a day before the first one starts anew.
            mStart = day;
            mEnd = -1;
        } else {
            mEnd = day;
        }
        mAdapter.setRange(mStart, mEnd);
        showRange();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_calendar_prev:
                mMonth.add(Calendar.MONTH, -1);
                showMonth();
                break;
            case R.id.tv_calendar_next:
                mMonth.add(Calendar.MONTH, 1);
                showMonth();
                break;
            case R.id.tv_calendar_confirm:
                if (mStart < 0) {
                    setResult(0);
                } else {
                    // A range with only its first day picked is that one day.
                    long last = mEnd < 0 ? mStart : mEnd;
                    Intent intent = new Intent();
                    intent.putExtra("startTime", DateUtil.createDate(mStart));
                    intent.putExtra("endTime", DateUtil.createDate(endOfDay(last)));
                    setResult(ConstantMgr.RESULT_CALENDAR, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    private static long startOfDay(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long endOfDay(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
