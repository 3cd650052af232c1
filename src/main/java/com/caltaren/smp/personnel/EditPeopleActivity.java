/*
 * Edit screen for one person's account. initComponent fills the account, name and post from the
 * PeopleData and "roleName" extras and shows the store names as a hint. Tapping the post row opens
 * JobActivity; result code 21 updates the shown post and mRoleId, and result code 22 sets the
 * permission text. Confirm returns account, name, roleId and userId to the caller with result code
 * 66 and closes.
 */
package com.caltaren.smp.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.model.peoplemanager.PeopleData;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.personnel.job.JobActivity;

public class EditPeopleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fields are bound to R.id.et_name in initComponent, so they refer to the same view.
     */
    private EditText mETName, mEditText;
    private TextView mTVPost, mTVPower, mTVConfirm,mTvAccount;
    private LinearLayout mLayoutPost, mLayoutPower;
    private PeopleData mPeopleData;
    private String mRoleId = "",mUserId = "";
    private TextView mHintStore;
    private String storeNames = "";


    /**
     * Joins each store's sName with commas, e.g. stores A, B, C give "A,B,C" and an empty list
     * gives "". No comma follows the last entry, so the endsWith check only trims when the last
     * store name itself ends with a comma.
     */
    private String getStoreNames() {
        storeNames = "";
        for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {
            storeNames += ((UserStoreData) SmartKittyApp.getInstance().getStoreList().get(i)).getsName();
            if (i != SmartKittyApp.getInstance().getStoreList().size() - 1) {
                storeNames += ",";
            }
        }
        if (storeNames.endsWith(",")) {
            storeNames = storeNames.substring(0, storeNames.length() - 1);
        }
        return storeNames;
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_edit_people);
        mEditText = (EditText) findViewById(R.id.et_name);
        mLayoutPost = (LinearLayout) findViewById(R.id.gangwei);
        mLayoutPost.setOnClickListener(this);
        mTVPost = (TextView) findViewById(R.id.tv_gangwei);
        mTVPower = (TextView) findViewById(R.id.apply_quanxian);
        mTVConfirm = (TextView) findViewById(R.id.tv_people_et);
        mTVConfirm.setOnClickListener(this);
        mTvAccount = (TextView) findViewById(R.id.tv_account);
        mETName = (EditText) findViewById(R.id.et_name);
        Intent intent = getIntent();
        mPeopleData = (PeopleData) intent.getExtras().get("PeopleData");
        mTvAccount.setText(mPeopleData.getMobile());
        mETName.setText(mPeopleData.getNickname());
        mTVPost.setText(String.valueOf(intent.getExtras().get("roleName")));
        // Kept as strings so they go back into the result intent unchanged; JobActivity's result
        // may replace mRoleId.
        mRoleId = String.valueOf(mPeopleData.getRoleId());
        mUserId = String.valueOf(mPeopleData.getPkId());


        mHintStore = (TextView) findViewById(R.id.tv_hint_store);
        SpannableString str = new SpannableString(getStoreNames());
        mHintStore.setHint(str);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: JobActivity is started with request 0, and data
        // is read only for codes 21 and 22.
        switch (resultCode) {
            case 21:
                mTVPost.setText((String) data.getExtras().get("gangwei"));
                mRoleId = (String) data.getExtras().get("roleId");
                break;
            case 22:
                mTVPower.setText((String) data.getExtras().get("mApply"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gangwei:
                startActivityForResult(new Intent(this, JobActivity.class), 0);
                break;
            case R.id.tv_people_et:
                Intent intent = new Intent();
                // Account is taken from the TextView filled in initComponent, so it returns the
                // mobile number it was given.
                intent.putExtra("account", String.valueOf(mTvAccount.getText()));
                intent.putExtra("name", String.valueOf(mETName.getText()));
                intent.putExtra("roleId", mRoleId);
                intent.putExtra("userId", mUserId);
                // The caller has to check for result code 66 to receive these extras.
                setResult(66, intent);
                finish();
                break;
        }
    }
}
