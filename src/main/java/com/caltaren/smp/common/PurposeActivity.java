/*
 * Lets the user pick a purpose and returns it to the calling activity; the purpose is either one
 * of two preset radio choices or free text typed in the field. initComponent wires the radio
 * group, the confirm button and the text field. onTextChanged and onCheckedChanged both write the
 * shared mCustom, and each clears the other input so only one source is current. onClick reads
 * mCustom and finishes with RESULT_PURPOSE, passing the text under the extra key "mCustom", or
 * with result code 0 when it is empty.
 */
package com.caltaren.smp.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.utils.IsEmpty;

public class PurposeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup mRadioGroup;
    private RadioButton mTraining, mMeeting;
    private TextView mButton;
    private EditText mEditText;
    /**
     * The purpose that onClick returns; null until a radio button is checked or text is typed.
     */
    private String mCustom;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_purpose);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_purpose_breed);
        mRadioGroup.setOnCheckedChangeListener(this);
        mButton = (TextView) findViewById(R.id.bt_purpose_yes);
        mButton.setOnClickListener(this);
        mTraining = (RadioButton) findViewById(R.id.rb_purpose_training);
        mMeeting = (RadioButton) findViewById(R.id.rb_purpose_meeting);
        initSearch();
    }

    /**
     * Attaches the watcher that keeps mCustom in step with the typed text; it must run after
     * setContentView because it looks up the field.
     */
    private void initSearch() {
        mEditText = (EditText) findViewById(R.id.et_purpose_done);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-blank typed text replaces a radio choice. clearCheck reports id -1 to
                // onCheckedChanged, which falls into default, so the typed mCustom stays.
                // Blank text leaves a checked radio choice in place.
                String text = String.valueOf(s.toString().trim());
                if (!IsEmpty.string(text)) {
                    mCustom = text;
                    mRadioGroup.clearCheck();
                } else if (mRadioGroup.getCheckedRadioButtonId() == -1) {
                    mCustom = text;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
        switch (checkId) {
            case R.id.rb_purpose_training:
                // Checking the id that is already checked does not fire the listener again, so
                // this call does not loop back into onCheckedChanged.
                mRadioGroup.check(R.id.rb_purpose_training);
                // Clearing the field runs onTextChanged. The preset is assigned after this call
                // so that it is the final value of mCustom.
                mEditText.setText(null);
                mCustom = getString(R.string.train);
                break;
            case R.id.rb_purpose_meeting:
                mRadioGroup.check(R.id.rb_purpose_meeting);
                mEditText.setText(null);
                mCustom = getString(R.string.meeting);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Typed text or a preset string passes; null or blank finishes with result code 0 and no
        // data.
        if (!IsEmpty.string(mCustom)) {
            Intent intent = new Intent();
            intent.putExtra("mCustom", mCustom);
            setResult(ConstantMgr.RESULT_PURPOSE, intent);
            finish();
        } else {
            setResult(0);
            finish();
        }
    }
}
