/*
 * Lets the user pick an estimated live length and returns it to the caller with result code
 * RESULT_DURATION, as seconds in "duration" and a label in "durationString". Fixed choices map to
 * preset values, while the custom field is read as minutes. Any other outcome returns
 * RESULT_CANCELED, so the caller's switch matches no case and keeps its earlier value.
 */
package com.caltaren.smp.video.live.addplan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;

public class DurationActivity extends BaseActivity {
    private RadioGroup  mDurationGroup; // 预估时长Group
    private TextView mTvEventTypeConfirm;
    private EditText durationSelf;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_duration);

        mDurationGroup = (RadioGroup) findViewById(R.id.rg_duration);
        mTvEventTypeConfirm = (TextView) findViewById(R.id.tv_duration_confirm);
        durationSelf = (EditText) findViewById(R.id.et_duration_self);
        // Click wiring needs the views found above, so it runs only after them.
        this.setOncClick();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        durationSelf.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing in the custom field selects its radio button, so confirm reads the typed
                // value without a separate tap.
                mDurationGroup.check(R.id.rb_duration_self);
            }
        });
    }

    public void setOncClick() {
        mTvEventTypeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Preset values are in seconds: the 10-minute choice sends "600" and the 40-minute
                // one "2400".
                switch (mDurationGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_duration_ten:
                        intent.putExtra("duration","600");
                        intent.putExtra("durationString","10分钟");
                        setResult(ConstantMgr.RESULT_DURATION, intent);
                        break;
                    case R.id.rb_duration_twenty:
                        intent.putExtra("duration","1200");
                        intent.putExtra("durationString","20分钟");
                        setResult(ConstantMgr.RESULT_DURATION, intent);
                        break;
                    case R.id.rb_duration_thirty:
                        intent.putExtra("duration","1800");
                        intent.putExtra("durationString","30分钟");
                        setResult(ConstantMgr.RESULT_DURATION, intent);
                        break;
                    case R.id.rb_duration_fourty:
                        intent.putExtra("duration","2400");
                        intent.putExtra("durationString","40分钟");
                        setResult(ConstantMgr.RESULT_DURATION, intent);
                        break;
                    case R.id.rb_duration_self:
                        String minutes = durationSelf.getText().toString().trim();
                        if (minutes.isEmpty()) {
                            // An empty field leaves the earlier duration in place, as with nothing checked.
                            setResult(RESULT_CANCELED);
                            break;
                        }
                        // Typed minutes become seconds, e.g. "15" sends "900"; the label is always
                        // 其他, whatever the number.
                        intent.putExtra("duration",Integer.parseInt(minutes) * 60 + "");
                        intent.putExtra("durationString","其他");
                        setResult(ConstantMgr.RESULT_DURATION, intent);
                        break;
                    default:
                        // With nothing checked no duration is sent.
                        setResult(RESULT_CANCELED);
                        break;
                }
                // The screen finishes in every branch, so the result goes back on the first
                // confirm.
                finish();
            }
        });
    }

}
