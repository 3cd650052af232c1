package com.caltaren.smp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.caltaren.smp.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog that picks a day, no later than today, and reports it as "yyyy-MM-dd" (the form
 * DateUtil.convertoDate reads), for example the day of recorded video to play back.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the picked day as "yyyy-MM-dd".
     */
    public interface OnDateSetListener {
        void onDateSet(String date);
    }

    private final OnDateSetListener mListener;
    private final int mYear;
    private final int mMonth;
    private final int mDay;
    private DatePicker mDatePicker;

    /**
     * @param monthOfYear zero-based, as Calendar.MONTH gives it
     */
    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, R.style.widget_picker_dialog);
        this.mListener = listener;
        this.mYear = year;
        this.mMonth = monthOfYear;
        this.mDay = dayOfMonth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker_widgets);
        mDatePicker = (DatePicker) findViewById(R.id.dp_date_picker);
        mDatePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        mDatePicker.init(mYear, mMonth, mDay, null);
        ((TextView) findViewById(R.id.tv_date_picker_confirm)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_date_picker_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date_picker_confirm && mListener != null) {
            mDatePicker.clearFocus();
            mListener.onDateSet(String.format(Locale.CHINA, "%04d-%02d-%02d",
                    mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
        }
        dismiss();
    }
}
