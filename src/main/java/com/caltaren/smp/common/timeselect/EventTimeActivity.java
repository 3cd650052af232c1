/*
 * Shows a radio group of four time limits and, when the submit view is tapped, returns the chosen
 * limit to the calling activity. initComponent inflates the layout and registers the submit
 * listener. onClick reads the checked button, fills one shared result Intent with a "time" value
 * and a "timeString" label from string resources, sets the result and closes the screen.
 */
package com.caltaren.smp.common.timeselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;

public class EventTimeActivity extends BaseActivity
        implements View.OnClickListener{
    private RadioGroup mTimeGroup;
    private TextView mSubmitBt;
    private Intent mIntent;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_time_limit);
        mTimeGroup = (RadioGroup) findViewById(R.id.rg_time_limited);
        mSubmitBt = (TextView) findViewById(R.id.time_submit);
        mIntent = new Intent();

        mSubmitBt.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // getCheckedRadioButtonId returns -1 when no button is checked, so that case reaches the
        // default branch.
        switch (mTimeGroup.getCheckedRadioButtonId()) {
            case R.id.pressing_im:
                mIntent.putExtra("time", getString(R.string.one));
                mIntent.putExtra("timeString", getString(R.string.time_limited_one));
                // Every chosen limit is reported with result code 7, and the caller tells the
                // limits apart only by the extras.
                setResult(7, mIntent);
                break;
            case R.id.normal_im:
                mIntent.putExtra("time", getString(R.string.three));
                mIntent.putExtra("timeString", getString(R.string.time_limited_three));
                setResult(7, mIntent);
                break;
            case R.id.comom_im:
                mIntent.putExtra("time", getString(R.string.seven));
                mIntent.putExtra("timeString", getString(R.string.time_limited_seven));
                setResult(7, mIntent);
                break;
            case R.id.nopress_im:
                mIntent.putExtra("time", getString(R.string.fifteen));
                mIntent.putExtra("timeString", getString(R.string.time_limited_fifteen));
                setResult(7, mIntent);
                break;
            default:
                // 0 is Activity.RESULT_CANCELED, so when nothing was picked the caller gets no
                // Intent.
                setResult(0);
                break;
        }
        // Runs on every branch, so one tap on submit always closes the screen.
        finish();
    }
}
