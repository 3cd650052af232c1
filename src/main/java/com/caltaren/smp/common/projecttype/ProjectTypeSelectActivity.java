/*
 * Lets the user pick project types from six toggles plus free text, and returns them as one
 * comma-joined string under the extra "project". loadData parses an incoming "type" extra in the
 * same format: it ticks toggles for known labels and puts whatever is left into the edit box, so a
 * returned value can be fed back in to restore the screen. onClick is registered only on the
 * confirm view, and it rebuilds the string from the current state.
 */
package com.caltaren.smp.common.projecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.utils.IsEmpty;

public class ProjectTypeSelectActivity extends BaseActivity implements View.OnClickListener {

    private ToggleButton mChooseOne;
    private ToggleButton mChooseTwo;
    private ToggleButton mChooseThree;
    private ToggleButton mChooseFour;
    private ToggleButton mChooseFive;
    private ToggleButton mChooseSix;

    private EditText mEdit;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_project_type);
        findViewById(R.id.tv_project_type_confirm).setOnClickListener(this);
        mChooseOne = (ToggleButton) findViewById(R.id.tb_project_type_one);
        mChooseTwo = (ToggleButton) findViewById(R.id.tb_project_type_two);
        mChooseThree = (ToggleButton) findViewById(R.id.tb_project_type_three);
        mChooseFour = (ToggleButton) findViewById(R.id.tb_project_type_four);
        mChooseFive = (ToggleButton) findViewById(R.id.tb_project_type_five);
        mChooseSix = (ToggleButton) findViewById(R.id.tb_project_type_six);
        mEdit = (EditText) findViewById(R.id.et_project_type);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Only a non-empty type extra is parsed; otherwise the screen keeps its layout defaults.
        if (!IsEmpty.string((String) getIntent().getExtras().get("type"))) {
            String text = (String) getIntent().getExtras().get("type");
            // consume each known label and its following comma; the remainder is free text
            if (text.startsWith("保养")) {
                mChooseOne.setChecked(true);
                if (text.length() == 2) {
                    text = "";
                } else {
                    text = text.substring(3, text.length());
                }
            }
            if (text.startsWith("装潢")) {
                mChooseTwo.setChecked(true);
                if (text.length() == 2) {
                    text = "";
                } else {
                    text = text.substring(3, text.length());
                }
            }
            if (text.startsWith("维修")) {
                mChooseThree.setChecked(true);
                if (text.length() == 2) {
                    text = "";
                } else {
                    text = text.substring(3, text.length());
                }
            }
            if (text.startsWith("事故")) {
                mChooseFour.setChecked(true);
                if (text.length() == 2) {
                    text = "";
                } else {
                    text = text.substring(3, text.length());
                }
            }
            if (text.startsWith("索赔")) {
                mChooseFive.setChecked(true);
                if (text.length() == 2) {
                    text = "";
                } else {
                    text = text.substring(3, text.length());
                }
            }
            // This label is four characters long, so the length checked is 4 and the amount
            // skipped is 5.
            if (text.startsWith("免费检测")) {
                mChooseSix.setChecked(true);
                if (text.length() == 4) {
                    text = "";
                } else {
                    text = text.substring(5, text.length());
                }
            }
            // Whatever text remains is the free-text part.
            if (!IsEmpty.string(text)) {
                mEdit.setText(text);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Built in the same order that loadData parses: each ticked label followed by a comma,
        // then the trimmed free text with no comma after it.
        String data = "";
        if (mChooseOne.isChecked()) {
            data += "保养,";
        }
        if (mChooseTwo.isChecked()) {
            data += "装潢,";
        }
        if (mChooseThree.isChecked()) {
            data += "维修,";
        }
        if (mChooseFour.isChecked()) {
            data += "事故,";
        }
        if (mChooseFive.isChecked()) {
            data += "索赔,";
        }
        if (mChooseSix.isChecked()) {
            data += "免费检测,";
        }
        if (!IsEmpty.string(mEdit.getText().toString().trim())) {
            data += mEdit.getText().toString().trim();
        }
        // With nothing ticked and no text, the result code is 0 and no data is sent.
        if (IsEmpty.string(data)) {
            setResult(0);
            finish();
        } else {
            // Only a string without free text ends in a comma, which is removed here. For example,
            // ticking the first and sixth gives 保养,免费检测.
            if (data.endsWith(",")) {
                data = data.substring(0, data.length() - 1);
            }
            Intent intent = new Intent();
            intent.putExtra("project", data);
            setResult(ConstantMgr.RESULT_PROJECT, intent);
            finish();
        }
    }
}
