/*
 * Lets the user tick a single report option by tapping its row, shows how many are ticked, and on
 * confirm returns the ticked labels to the caller. The row's click flips the first toggle and
 * refreshes the count label. The confirm click turns the toggle state into a comma-joined string
 * in mApply and ends the activity. It returns result code 22 with extra "mApply" when something is
 * ticked, and result 0 otherwise.
 */
package com.caltaren.smp.personnel.authority;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;

public class AuthorityActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlEventTypeOne;
    ToggleButton mTbRlEventTypeOne;
    ToggleButton mTbRlEventTypeTwo;
    ToggleButton mTbRlEventTypeThree;
    private TextView mConfirm;
    private RelativeLayout mLayout;
    private TextView mTvCount;
    /**
     * Always 0 or 1, copied from the first toggle's checked state after each row tap.
     */
    private int mCount;

    /**
     * Starts empty; each ticked label is appended with a trailing comma, which confirm trims
     * before returning.
     */
    private String mApply = "";

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_authority);
        mRlEventTypeOne = (RelativeLayout) findViewById(R.id.rl_event_type_one);
        mTbRlEventTypeOne = (ToggleButton) findViewById(R.id.tb_event_type_one);
        mTbRlEventTypeTwo = (ToggleButton) findViewById(R.id.tb_event_type_two);
        mTbRlEventTypeThree = (ToggleButton) findViewById(R.id.tb_event_type_three);
        mConfirm = (TextView) findViewById(R.id.tv_apply_confirm);
        mConfirm.setOnClickListener(this);
        mLayout = (RelativeLayout) findViewById(R.id.rl_apply_rl);
        mTvCount = (TextView) findViewById(R.id.tv_check_number);
        setOncClick();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_event_type_one:
                // The row tap flips the toggle in code, so tapping anywhere on the row changes the
                // selection; the summary bar is made visible on the first tap and is never hidden
                // again.
                mTbRlEventTypeOne.setChecked(!mTbRlEventTypeOne.isChecked());
                mLayout.setVisibility(View.VISIBLE);
                if(mTbRlEventTypeOne.isChecked()){
                    mCount = 1;
                }else {
                    mCount = 0;
                }
                mTvCount.setText("已选择:"+mCount+"个");
                break;
            case R.id.tv_apply_confirm:
                Intent intent = new Intent();
                if(mTbRlEventTypeOne.isChecked()){
                    mApply += "客流报表";
                    mApply += ",";
                }

                // Strips the separator left by the append above, e.g. "客流报表," becomes "客流报表".
                if(mApply.endsWith(",")){
                    mApply = mApply.substring(0,mApply.length()-1);
                }

                // An empty string means nothing was ticked, so the caller gets result 0
                // (RESULT_CANCELED) with no data.
                if(mApply.length() == 0){
                    setResult(0);
                }else{
                    intent.putExtra("mApply",mApply);
                    setResult(22,intent);
                }
                finish();
                break;
        }
    }

    public void setOncClick() {
        mRlEventTypeOne.setOnClickListener(this);
    }

}
