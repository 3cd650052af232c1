/*
 * Changes the logged-in user's password. initComponent reads the user id and current password from
 * the app's user info. The confirm view runs RevisePassWord, which checks the three fields and
 * then sends the old and new passwords, both hashed by StringUtil.getMD5String, with the user id
 * through RevisePassWordCase; the screen closes on success.
 */
package com.caltaren.smp.about;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.about.usecase.RevisePassWordCase;
import com.caltaren.smp.data.network.subscriber.PureSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.StringUtil;
import com.caltaren.smp.widget.CustomToast;

public class RevisepassActivity extends BaseActivity implements View.OnClickListener {

    private TextView mReviseSureBt;
    private int userID;
    private EditText mOriginalpassEt;
    private EditText mWriteNewpassEt;
    private EditText mNewPassEt;
    private String mLoginPass;

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast: old
     * password empty, old password not equal to the stored one, new password empty, new password
     * and confirmation different. The old password is compared with mLoginPass as typed, before
     * any hashing, and the confirmation field is mWriteNewpassEt. Example: with a matching old
     * password, new 'abc' and confirmation 'abd', the last check fails and nothing is sent.
     */
    public void RevisePassWord() {
        String affirm_pass = mWriteNewpassEt.getText().toString();
        String original_pass = mOriginalpassEt.getText().toString();
        String new_pass = mNewPassEt.getText().toString();
        if (IsEmpty.string(original_pass)) {
            CustomToast.showToast(RevisepassActivity.this, "请输入旧密码");
            return;
        }
        if (!original_pass.equals(mLoginPass)) {
            CustomToast.showToast(RevisepassActivity.this, getString(R.string.old_password_error));
            return;
        }
        if (IsEmpty.string(new_pass)) {
            CustomToast.showToast(RevisepassActivity.this, getString(R.string.new_pass_null));
            return;
        }
        if (!new_pass.equals(affirm_pass)) {
            CustomToast.showToast(RevisepassActivity.this, getString(R.string.password_not_same));
            return;
        }
        new RevisePassWordCase(StringUtil.getMD5String(original_pass), StringUtil.getMD5String(new_pass), userID).execute(new PureSubscriber() {
            @Override
            public void onFailure(Throwable e) {
                CustomToast.showToast(RevisepassActivity.this, getString(R.string.modify_password_failed));
            }

            @Override
            public void onSuccess(Object o) {
                CustomToast.showToast(RevisepassActivity.this, getString(R.string.modify_password_success));
                finish();
                       }
        });
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_revisepass);
        mOriginalpassEt = (EditText) findViewById(R.id.original_pass_et);
        mWriteNewpassEt = (EditText) findViewById(R.id.write_newpass_et);
        mNewPassEt = (EditText) findViewById(R.id.new_pass_et);
        mReviseSureBt = (TextView) findViewById(R.id.revise_pass_tv);
        // Long press is turned off, and NO_EXTRACT_UI keeps the keyboard out of its full-screen
        // edit mode for all three password fields.
        mWriteNewpassEt.setLongClickable(false);
        mNewPassEt.setLongClickable(false);
        mOriginalpassEt.setLongClickable(false);
        mWriteNewpassEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mNewPassEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mOriginalpassEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        userID = SmartKittyApp.getInstance().getUserInfo().getPkId();
        // Read once when the screen is built; RevisePassWord compares against this copy, and
        // nothing here reads the value again while the screen stays open.
        mLoginPass = SmartKittyApp.getInstance().getUserInfo().getPassWord();
        setOnClick();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.revise_pass_tv:
                RevisePassWord();
                break;
        }
    }

    public void setOnClick() {
        mReviseSureBt.setOnClickListener(this);
    }
}
