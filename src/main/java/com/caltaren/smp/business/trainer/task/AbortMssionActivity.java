/*
 * Shows a screen for stopping a task, with preset reasons in a radio group and a free-text box.
 * Typing any non-empty text clears the radio choice, so only one kind of reason stays selected,
 * and the confirm button closes the screen.
 */
package com.caltaren.smp.business.trainer.task;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.utils.IsEmpty;

/**
 * 终止任务
 */
public class AbortMssionActivity extends BaseActivity implements View.OnClickListener{

    private RadioGroup mRg;
    private EditText editText;
    private TextView mConfirm;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_abort_mssion);
        mRg = (RadioGroup) findViewById(R.id.rg_abort_mission);
        editText = (EditText) findViewById(R.id.et_abort_mission);
        mConfirm = (TextView) findViewById(R.id.tv_abort_mission_confirm);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mConfirm.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit; an emptied box (for example after deleting all the text)
                // leaves the current radio choice untouched.
                if (!IsEmpty.string(s.toString())){
                    mRg.clearCheck();//清除掉选中的，以editText为终止理由
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only closes the activity; nothing from the radio group or the text box is read here.
        finish();
    }
}
