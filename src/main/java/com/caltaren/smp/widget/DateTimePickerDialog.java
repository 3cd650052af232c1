package com.caltaren.smp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.OnDateSelectListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog that picks a start day and a 24 h time. On confirm the listener gets
 * "MM月dd日HH时mm分" (two digits each, for example "03月08日09时05分"); the caller adds the year and
 * turns it into "yyyy-MM-dd HH:mm:00".
 */
public class DateTimePickerDialog extends Dialog implements View.OnClickListener {

    private final OnDateSelectListener mListener;
    private final int mYear;
    private final int mMonth;
    private final int mDay;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    /**
     * @param monthOfYear zero-based, as Calendar.MONTH gives it
     */
    public DateTimePickerDialog(Context context, OnDateSelectListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, R.style.widget_picker_dialog);
        this.mListener = listener;
        this.mYear = year;
        this.mMonth = monthOfYear;
        this.mDay = dayOfMonth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_time_picker_widgets);
        mDatePicker = (DatePicker) findViewById(R.id.dp_date_time_picker);
        mTimePicker = (TimePicker) findViewById(R.id.tp_date_time_picker);

        // The caller always puts the current year in front of the result, so the day can be chosen
        // from the given day to the end of that year.
        Calendar min = Calendar.getInstance();
        min.set(mYear, mMonth, mDay, 0, 0, 0);
        min.set(Calendar.MILLISECOND, 0);
        Calendar max = Calendar.getInstance();
        max.set(mYear, Calendar.DECEMBER, 31, 23, 59, 59);
        mDatePicker.setMinDate(min.getTimeInMillis());
        mDatePicker.setMaxDate(max.getTimeInMillis());
        mDatePicker.init(mYear, mMonth, mDay, null);

        Calendar now = Calendar.getInstance();
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(now.get(Calendar.MINUTE));

        ((TextView) findViewById(R.id.tv_date_time_picker_confirm)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_date_time_picker_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date_time_picker_confirm && mListener != null) {
            mDatePicker.clearFocus();
            mTimePicker.clearFocus();
            mListener.onDateSet(String.format(Locale.CHINA, "%02d月%02d日%02d时%02d分",
                    mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth(),
                    mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute()));
        }
        dismiss();
    }
}
