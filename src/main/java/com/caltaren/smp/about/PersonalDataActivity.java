/*
 * Shows the saved user's nickname, mobile number and email, and offers two actions: open the
 * password change screen or close this one.
 */
package com.caltaren.smp.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.login.BUserInfo;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mRevisePass;
    private TextView mSureBt1;
    private BUserInfo mUserInfoBean;
    private TextView nameEt,mailEt,phoneRt;
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_personal_data);
        nameEt = (TextView) findViewById(R.id.name_et);
        mailEt = (TextView) findViewById(R.id.mail_et);

        phoneRt = (TextView) findViewById(R.id.phone_rt);
        mRevisePass = (LinearLayout) findViewById(R.id.revise_pass);
        mSureBt1 = (TextView) findViewById(R.id.person_tv);

        // The user comes from StorageMgr under the "LoginUser" key; if nothing is stored, the
        // three text views keep their layout text. The listeners are set either way.
        mUserInfoBean = StorageMgr.get("LoginUser", BUserInfo.class);
        setonClick();
        if (mUserInfoBean != null) {
            nameEt.setText(mUserInfoBean.getNickname());
            phoneRt.setText(mUserInfoBean.getMobile());
            mailEt.setText(mUserInfoBean.getEmail());
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Opens RevisepassActivity on top, leaving this screen on the back stack.
            case R.id.revise_pass:
                Intent intent2 = new Intent(PersonalDataActivity.this,RevisepassActivity.class);
                startActivity(intent2);
                break;
            // The person_tv view closes this screen, and nothing is saved.
            case R.id.person_tv:
                finish();
                break;
        }
    }
    public void setonClick(){
        mRevisePass.setOnClickListener(this);
        mSureBt1.setOnClickListener(this);
    }
}
