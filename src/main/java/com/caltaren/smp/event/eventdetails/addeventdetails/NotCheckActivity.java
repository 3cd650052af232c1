/*
 * Collects a free-text note, with emoji input blocked the same way as on the add-details screen.
 * When the button is pressed it returns the note under "mNotStr" with
 * ConstantMgr.RESULT_NOT_CHECK_EVENTDETAILS and then finishes.
 */
package com.caltaren.smp.event.eventdetails.addeventdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotCheckActivity extends BaseActivity implements View.OnClickListener{
    private EditText mEditText;
    private Button mButton;
    public NotCheckActivity() {
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_not_check);
        mEditText = (EditText) findViewById(R.id.et_reply);
        mButton = (Button) findViewById(R.id.add_eventdetails_yes);
        mButton.setOnClickListener(this);
        mEditText.setFilters(new InputFilter[]{emojiFilter});
    }
    @Override
    public void onClick(View v) {
        String mStr = String.valueOf(mEditText.getText());
        Intent intent = new Intent();
        if (IsEmpty.string(mStr)){
            intent.putExtra("mNotStr","" );
            setResult(ConstantMgr.RESULT_NOT_CHECK_EVENTDETAILS,intent);
        }else{
            intent.putExtra("mNotStr", mStr);
            setResult(ConstantMgr.RESULT_NOT_CHECK_EVENTDETAILS,intent);
        }
        finish();
    }
    /**
     * Returning "" drops the whole inserted text when any character in it matches, and a toast is
     * shown. Returning null keeps the input as typed.
     */
    InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);

            if (emojiMatcher.find()) {
                CustomToast.showToast(NotCheckActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };
}
