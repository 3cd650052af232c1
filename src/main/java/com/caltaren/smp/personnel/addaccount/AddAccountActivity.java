/*
 * Collects the data for a new account: account text, display name, a role picked in JobActivity
 * and a store picked in SingleStoreActivity. The pickers' answers come back through
 * onActivityResult and fill the role id and store ids, which addUser checks along with the two
 * text fields. When all four are filled, addUser sends them through AddUserCase. On success the
 * activity returns the account, name and role id to its caller with ADDACCOUNT_CODE and closes,
 * and on failure it shows the error message.
 */
package com.caltaren.smp.personnel.addaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.dandian.SingleStoreActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.peoplemanager.usecase.AddUserCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.personnel.job.JobActivity;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

public class AddAccountActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mGangWei;
    private TextView mTvPower;
    private TextView mTvApply;
    private TextView mTVConfirm;
    private TextView mUserName;
    private EditText mNickName;
    private TextView mSelectStore;

    private String mRoleId;
    /**
     * Starts with no store chosen, so addUser refuses to send until the store picker returns.
     */
    private String storeIds = "";

    private LinearLayout mLayout;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_account);
        mGangWei = (LinearLayout) findViewById(R.id.gangwei);
        mGangWei.setOnClickListener(this);
        mTvPower = (TextView)findViewById(R.id.tv_power);
        mTvApply = (TextView)findViewById(R.id.apply_quanxian);
        mTVConfirm = (TextView)findViewById(R.id.tv_add_people);
        mTVConfirm.setOnClickListener(this);
        mUserName = (TextView) findViewById(R.id.et_phone);
        mNickName = (EditText) findViewById(R.id.et_name);
        mLayout = (LinearLayout) findViewById(R.id.ll_store_select);
        mSelectStore = (TextView) findViewById(R.id.tv_store_select);

        mLayout.setOnClickListener(this);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by result code, not request code: 21 carries the job name and
        // role id, 22 the permission text, and SINGLE_STORE_CODE the store name and ids. These
        // codes must come with an Intent holding extras, since getExtras is dereferenced directly.
        switch (resultCode) {
            case 21:
                mTvPower.setText((String) data.getExtras().get("gangwei"));
                mRoleId = (String) data.getExtras().get("roleId");
                break;

            case 22:
                mTvApply.setText((String)data.getExtras().get("mApply"));
                break;


            case ConstantMgr.SINGLE_STORE_CODE:
                mSelectStore.setText(String.valueOf(data.getExtras().get("storeName")));
                // String.valueOf accepts whatever object type the picker stored under storeIds and
                // turns it into text.
                storeIds = String.valueOf(data.getExtras().get("storeIds"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                case R.id.tv_add_people:
                    addUser();
                    break;

            case R.id.gangwei:
                // Request code 0 is not checked on return; the job picker's answer is recognised
                // by its result code.
                startActivityForResult(new Intent(AddAccountActivity.this, JobActivity.class), 0);
                break;


            case R.id.ll_store_select:
                Intent intent = new Intent(AddAccountActivity.this, SingleStoreActivity.class);
                intent.putExtra("Single","Single");
                intent.putExtra("StoreId","StoreId");
                startActivityForResult(intent, 2);
                break;

        }
    }

    /**
     * 添加账户
     */
    private void addUser() {

        // All four values must be present; otherwise the toast says the form is incomplete and
        // nothing is sent.
        if (IsEmpty.string(storeIds) || IsEmpty.string(mUserName.getText().toString()) || IsEmpty.string(mNickName.getText().toString()) || IsEmpty.string(mRoleId)) {
            CustomToast.showToast(this, "数据填写不完整！");
            return;
        }

        // Copied into final locals so the anonymous subscriber can use them after the request
        // completes.
        final String account = mUserName.getText().toString();
        final String name = mNickName.getText().toString();
        AddUserCase addUserCase = new AddUserCase(account, name, mRoleId, storeIds);
        addUserCase.execute(new ParseSubscriber() {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                CustomToast.showToast(AddAccountActivity.this, t.getMessage());
            }

            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent();
                // The values sent with the request are returned, so edits made while it is
                // pending are ignored.
                intent.putExtra("account", account);
                intent.putExtra("name", name);
                intent.putExtra("roleId", mRoleId);
                // ADDACCOUNT_CODE is the result code the caller sees in its onActivityResult.
                setResult(ConstantMgr.ADDACCOUNT_CODE, intent);
                finish();
            }
        });
    }
}
