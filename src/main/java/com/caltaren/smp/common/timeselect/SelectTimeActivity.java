/*
 * Lets the user pick a date range (today, two preset spans, or a custom range from
 * CustomCalendarActivity) and returns it to the caller. Tapping the custom button opens the
 * calendar, and onActivityResult stores the returned start and end and shows them in that button's
 * label. Tapping submit reads the checked button, puts "startTime", "endTime" and a "timeString"
 * label into the shared mIntent, sets result code 5 and finishes. If nothing is checked, it sets
 * result 0 and finishes.
 */
package com.caltaren.smp.common.timeselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.event.customcalendar.CustomCalendarActivity;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.IsEmpty;

public class SelectTimeActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton mTodayIm;
    private RadioButton mSevenIm;
    private RadioButton mThirtyIm;
    private RadioButton mCustomIm;
    private TextView mSubmitBt;
    private RadioGroup mEventTimeRg;
    Intent mIntent;
    /**
     * startTime and endTime are assigned only in onActivityResult, so they stay null until a
     * calendar result arrives.
     */
    private String startTime;
    private String endTime;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_time);
        mTodayIm = (RadioButton) findViewById(R.id.today_im);
        mSevenIm = (RadioButton) findViewById(R.id.seven_im);
        mThirtyIm = (RadioButton) findViewById(R.id.thirty_im);
        mCustomIm = (RadioButton) findViewById(R.id.custom_im);
        mCustomIm.setOnClickListener(this);
        mSubmitBt = (TextView) findViewById(R.id.event_time_submit);
        mEventTimeRg = (RadioGroup) findViewById(R.id.event_time_rg);
        mIntent = new Intent();
        // Only the submit view is registered here; the custom button's listener is set a few lines
        // above.
        setonClick();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, not the request code, so any child result carrying
        // RESULT_CALENDAR is read as a calendar pick.
        switch (resultCode) {
            case ConstantMgr.RESULT_CALENDAR:
                // If an extra is missing, String.valueOf of the null value stores the text "null",
                // not a null reference.
                startTime = String.valueOf(data.getExtras().get("startTime"));
                endTime = String.valueOf(data.getExtras().get("endTime"));
                mCustomIm.setText(getString(R.string.self_defined)
                        + getString(R.string.startBrackets)
                        + startTime
                        + getString(R.string.to)
                        + endTime
                        + getString(R.string.endBrackets));
                break;
            // A cancelled calendar (0 is RESULT_CANCELED) clears the group only when no range has
            // been stored yet, so an earlier custom range stays selected. The single | evaluates
            // both checks.
            case 0:
                if (IsEmpty.string(startTime) | IsEmpty.string(endTime)) {
                    mEventTimeRg.clearCheck();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_time_submit:
                switch (mEventTimeRg.getCheckedRadioButtonId()) {
                    case R.id.today_im:
                        // Today's option builds both ends from the same current time.
                        mIntent.putExtra("startTime", DateUtil.createDate(System.currentTimeMillis()));
                        mIntent.putExtra("endTime", DateUtil.createDate(System.currentTimeMillis()));
                        mIntent.putExtra("timeString",getString(R.string.time_today));
                        setResult(5, mIntent);
                        finish();
                        break;
                    case R.id.seven_im:
                        // The start is built by DateUtil.createDate with an extra argument, 6 here
                        // and 29 for the next option. The end uses the current time alone.
                        mIntent.putExtra("startTime", DateUtil.createDate(System.currentTimeMillis(), 6));
                        mIntent.putExtra("endTime", DateUtil.createDate(System.currentTimeMillis()));
                        mIntent.putExtra("timeString",getString(R.string.time_week));
                        setResult(5, mIntent);
                        finish();
                        break;
                    case R.id.thirty_im:
                        mIntent.putExtra("startTime", DateUtil.createDate(System.currentTimeMillis(), 29));
                        mIntent.putExtra("endTime", DateUtil.createDate(System.currentTimeMillis()));
                        setResult(5, mIntent);
                        mIntent.putExtra("timeString",getString(R.string.time_month));
                        finish();
                        break;
                    case R.id.custom_im:
                        // The custom option sends whatever the last calendar result stored in the
                        // fields.
                        mIntent.putExtra("startTime", startTime);
                        mIntent.putExtra("endTime", endTime);
                        setResult(5, mIntent);
                        mIntent.putExtra("timeString",getString(R.string.self_defined));
                        finish();
                        break;
                    default:
                        setResult(0);
                        finish();
                        break;
                }
                break;
            case R.id.custom_im:
                // Checks the custom button before the calendar opens, so the group shows it as
                // chosen. The calendar is opened with isSingle false and request code 0.
                mCustomIm.setChecked(true);
                Intent intent = new Intent(this, CustomCalendarActivity.class);
                intent.putExtra("isSingle", false);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    public void setonClick() {
        mSubmitBt.setOnClickListener(this);
    }
}
