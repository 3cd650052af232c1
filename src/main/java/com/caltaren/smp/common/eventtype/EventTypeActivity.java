/*
 * Lets the user tick any of six event types and returns the choice to the caller as two
 * comma-joined strings, one of ids and one of names. initComponent inflates the layout, looks up
 * each row with its toggle, and wires the rows and the confirm text to onClick through
 * setOncClick. Tapping a row flips its toggle, so the whole row acts as the switch. Confirming
 * walks the six toggles in a fixed order, builds both strings, sets the result and finishes.
 * loadData does nothing, so every toggle starts in its layout default.
 */
package com.caltaren.smp.common.eventtype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;

public class EventTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result intent, filled only when at least one type is ticked.
     */
    private Intent mIntent;
    private RelativeLayout mRlEventTypeOne;
    private RelativeLayout mRlEventTypeTwo;
    private RelativeLayout mRlEventTypeThree;
    private RelativeLayout mRlEventTypeFour;
    private RelativeLayout mRlEventTypefive;
    private RelativeLayout mRlEventTypeSix;
    /**
     * One toggle per row; onClick flips it on a row tap and reads it on confirm.
     */
    ToggleButton mTbRlEventTypeOne;
    ToggleButton mTbRlEventTypeTwo;
    ToggleButton mTbRlEventTypeThree;
    ToggleButton mTbRlEventTypeFour;
    ToggleButton mTbRlEventTypeFive;
    ToggleButton mTbRlEventTypeSix;
    /**
     * Built on confirm in the same order, so the nth id matches the nth name. Both start empty and
     * are only appended to, and the screen finishes right after they are built.
     */
    private String sortIds = "";
    private String sortNames = "";
    private TextView mTvEventTypeConfirm;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_type);
        mIntent = new Intent();
        mRlEventTypeOne = (RelativeLayout) findViewById(R.id.rl_event_type_one);
        mRlEventTypeTwo = (RelativeLayout) findViewById(R.id.rl_event_type_two);
        mRlEventTypeThree = (RelativeLayout) findViewById(R.id.rl_event_type_three);
        mRlEventTypeFour = (RelativeLayout) findViewById(R.id.rl_event_type_four);
        mRlEventTypefive = (RelativeLayout) findViewById(R.id.rl_event_type_five);
        mRlEventTypeSix = (RelativeLayout) findViewById(R.id.rl_event_type_six);
        mTbRlEventTypeOne = (ToggleButton) findViewById(R.id.tb_event_type_one);
        mTbRlEventTypeTwo = (ToggleButton) findViewById(R.id.tb_event_type_two);
        mTbRlEventTypeThree = (ToggleButton) findViewById(R.id.tb_event_type_three);
        mTbRlEventTypeFour = (ToggleButton) findViewById(R.id.tb_event_type_four);
        mTbRlEventTypeFive = (ToggleButton) findViewById(R.id.tb_event_type_five);
        mTbRlEventTypeSix = (ToggleButton) findViewById(R.id.tb_event_type_six);
        mTvEventTypeConfirm = (TextView) findViewById(R.id.tv_event_type_confirm);
        // Must run after every findViewById above, because it registers listeners on those views.
        setOncClick();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A row tap flips the matching toggle, rather than the toggle handling its own tap.
            case R.id.rl_event_type_one:
                mTbRlEventTypeOne.setChecked(!mTbRlEventTypeOne.isChecked());
                break;
            case R.id.rl_event_type_two:
                mTbRlEventTypeTwo.setChecked(!mTbRlEventTypeTwo.isChecked());
                break;
            case R.id.rl_event_type_three:
                mTbRlEventTypeThree.setChecked(!mTbRlEventTypeThree.isChecked());
                break;
            case R.id.rl_event_type_four:
                mTbRlEventTypeFour.setChecked(!mTbRlEventTypeFour.isChecked());
                break;
            case R.id.rl_event_type_five:
                mTbRlEventTypeFive.setChecked(!mTbRlEventTypeFive.isChecked());
                break;
            case R.id.rl_event_type_six:
                mTbRlEventTypeSix.setChecked(!mTbRlEventTypeSix.isChecked());
                break;
            case R.id.tv_event_type_confirm:
                // Each ticked type appends its name and its id, each followed by the separator.
                // For example, ticking the first and third types gives the ids one and three with
                // a trailing separator, which is removed below.
                if (mTbRlEventTypeOne.isChecked()) {
                    sortNames += getString(R.string.event_type_yg);
                    sortNames += getString(R.string.comma);
                    sortIds += getString(R.string.one);
                    sortIds += getString(R.string.comma);
                }
                if (mTbRlEventTypeTwo.isChecked()) {
                    sortNames += getString(R.string.event_type_yy);
                    sortNames += getString(R.string.comma);
                    sortIds += getString(R.string.two);
                    sortIds += getString(R.string.comma);
                }
                if (mTbRlEventTypeThree.isChecked()) {
                    sortNames += getString(R.string.event_type_md);
                    sortNames += getString(R.string.comma);
                    sortIds += getString(R.string.three);
                    sortIds += getString(R.string.comma);
                }
                if (mTbRlEventTypeFour.isChecked()) {
                    sortNames += getString(R.string.event_type_yj);
                    sortNames += getString(R.string.comma);
                    sortIds += getString(R.string.four);
                    sortIds += getString(R.string.comma);
                }
                if (mTbRlEventTypeFive.isChecked()) {
                    sortNames += getString(R.string.event_type_5s);
                    sortNames += getString(R.string.comma);
                    sortIds += getString(R.string.five);
                    sortIds += getString(R.string.comma);
                }
                // The sixth type uses a literal name and the literal id 6 instead of string
                // resources.
                if (mTbRlEventTypeSix.isChecked()) {
                    sortNames += "广宣物料";
                    sortNames += getString(R.string.comma);
                    sortIds += "6";
                    sortIds += getString(R.string.comma);
                }
                // With nothing ticked the result code is 0 and no data is sent, so the caller gets
                // neither sortIds nor sortNames.
                if (sortIds.length() == 0) {
                    setResult(0);
                } else {
                    // drop the trailing separator
                    sortIds = sortIds.substring(0, sortIds.length() - 1);
                    // sortNames is cut the same way; it is non-empty whenever sortIds is, because
                    // each tick appends to both. Removing exactly one character assumes the
                    // separator resource is one character long.
                    sortNames = sortNames.substring(0, sortNames.length() - 1);
                    mIntent.putExtra("sortIds",sortIds);
                    mIntent.putExtra("sortNames",sortNames);
                    // The ConstantMgr result code lets the caller tell this reply apart from the
                    // results of other screens.
                    setResult(ConstantMgr.RESULT_EVENT_TYPE, mIntent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the rows and the confirm text get listeners; the toggles themselves are not registered
     * here.
     */
    public void setOncClick() {
        mRlEventTypeOne.setOnClickListener(this);
        mRlEventTypeTwo.setOnClickListener(this);
        mRlEventTypeThree.setOnClickListener(this);
        mRlEventTypeFour.setOnClickListener(this);
        mRlEventTypefive.setOnClickListener(this);
        mRlEventTypeSix.setOnClickListener(this);
        mTvEventTypeConfirm.setOnClickListener(this);
    }
}
