package com.caltaren.smp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.caltaren.smp.R;

import java.util.Calendar;

/**
 * A dialog that prompts the user for the time of day.
 */
public class OneTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		TimePicker.OnTimeChangedListener, View.OnClickListener {

	/**
	 * The callback interface used to indicate the user is done filling in the
	 * time.
	 */
	public interface OnOneTimeSetListener {

		/**
		 * @param view
		 *            The view associated with this listener.
		 * @param hourOfDay
		 *            The hour that was set.
		 * @param minute
		 *            The minute that was set.
		 */
		void onTimeSet(TimePicker view, int hourOfDay, int minute);
	}

	private static final String START_HOUR = "start_hour";
	private static final String START_MINUTE = "start_minute";

	private final TimePicker mTimePicker;
	private final OnOneTimeSetListener mCallBack;
	private TextView mYtd;
	private String mYear;
	private String mMonth;
	private String mDay;
	private Button mYes;
	private Button mCancel;

	/**
	 * @param context
	 *            Parent.
	 * @param callBack
	 *            How parent is notified.
	 * @param hourOfDay
	 *            The initial hour.
	 * @param minute
	 *            The initial minute.
	 */
	public OneTimePickerDialog(Context context, OnOneTimeSetListener callBack, int hourOfDay, int minute) {
		// Theme 0 makes AlertDialog fall back to the alert dialog theme set in the context's
		// theme.
		this(context, 0, callBack, hourOfDay, minute);
	}

	/**
	 * @param context
	 *            Parent.
	 * @param theme
	 *            the theme to apply to this dialog
	 * @param callBack
	 *            How parent is notified.
	 * @param hourOfDay
	 *            The initial hour.
	 * @param minute
	 *            The initial minute.
	 */
	public OneTimePickerDialog(Context context, int theme, OnOneTimeSetListener callBack, int hourOfDay, int minute) {
		super(context, theme);
		mCallBack = callBack;
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.dialog_time_picker, null);
		mYtd = (TextView) v.findViewById(R.id.tv_ytd);
		mYes = (Button) v.findViewById(R.id.bt_time_yes);
		mYes.setOnClickListener(this);
		mCancel = (Button) v.findViewById(R.id.bt_time_cancel);
		mCancel.setOnClickListener(this);
		Calendar c = Calendar.getInstance();
		mYear = String.valueOf(c.get(Calendar.YEAR));// 获取当前年份
		mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
		mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
		// The date label is fixed when the dialog is built and is never refreshed. Calendar.MONTH
		// is zero-based, so January gives 0 and is shown as 1.
		mYtd.setText(mYear + "年" + mMonth + "月" + mDay + "日  ");
		setView(v);
		mTimePicker = (TimePicker) v.findViewById(R.id.dialog_time_picker);

		// Blocking descendant focus keeps the picker's number fields from taking focus, so values
		// change only by scrolling.
		mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(hourOfDay);
		mTimePicker.setCurrentMinute(minute);
		mTimePicker.setOnTimeChangedListener(this);

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button reports the time; any other button is ignored here.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			tryNotifyTimeSet();
			break;
		}
	}

	private void tryNotifyTimeSet() {
		if (mCallBack != null) {
			// Clearing focus first commits any value still being edited, so the getters return
			// what is shown.
			mTimePicker.clearFocus();
			mCallBack.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
		}
	}

	@Override
	public void onClick(View view) {
		// Both custom buttons dismiss the dialog; only the confirm button calls the listener.
		switch (view.getId()) {
		case R.id.bt_time_cancel:
			dismiss();
			break;
		case R.id.bt_time_yes:
			tryNotifyTimeSet();
			dismiss();
			break;
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 for a missing key, so a bundle without these entries restores the
		// picker to 00:00.
		int hour = savedInstanceState.getInt(START_HOUR);
		int minute = savedInstanceState.getInt(START_MINUTE);
		mTimePicker.setCurrentHour(hour);
		mTimePicker.setCurrentMinute(minute);
		mTimePicker.setOnTimeChangedListener(this);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt(START_HOUR, mTimePicker.getCurrentHour());
		state.putInt(START_MINUTE, mTimePicker.getCurrentMinute());
		return state;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Writes back the values the picker just reported and registers this listener again.
		mTimePicker.setCurrentHour(hourOfDay);
		mTimePicker.setCurrentMinute(minute);
		mTimePicker.setOnTimeChangedListener(this);
	}
}
