/*
 * Shows one account's details loaded by id and lets the user edit its name, mobile, password,
 * role, stores and a system-type switch, then submits the changes. loadData stores the original
 * values (nickName, mobile, roleId, mStore, mPassword) and fills the form. The listeners record
 * edits into the fields ending in 1, mId and mType. The confirm button runs doInspect, which
 * compares the form with the originals. doCheck then validates the input, and accountEdit sends
 * the request and closes the screen on success.
 */
package com.caltaren.smp.intelligent.account.accountfragment.accountdetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.account.usecase.AccountDetailsCase;
import com.caltaren.smp.data.interactors.account.usecase.AccountEditorCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.account.accountdetails.BAccountDetailsResult;
import com.caltaren.smp.data.model.account.accountdetails.BStoreList;
import com.caltaren.smp.data.model.login.BBelongStore;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.StringUtil;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 账号详情
 */

public class AccountDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {
    private EditText mName;
    private EditText mMobile;
    private EditText mPwd;
    private RadioGroup mRadioGroup;
    private Button mButton;
    private ToggleButton mToggleButton;
    private TextView mTextView;
    private String roleId;
    private String mobile;
    private String nickName;
    private String pwd;
    private List<BStoreList> mBStoreList;
    private LinearLayout mLinearLayout;
    private String id;
    private String mStore = "";//商店
    private String mPassword;
    private String roleId1;
    private String mobile1;
    private String nickName1;
    private String pwd1;
    private String mId;
    /**
     * Stores last returned by the store picker; replaced whole on each RESULT_STORE return.
     */
    private ArrayList<BBelongStore> checked = new ArrayList<>();//商店名称
    private String mStore1 = "";
    /**
     * System type sent with the edit. onOff replaces it with the loaded value and each toggle
     * click swaps it.
     */
    private String mType = "1";
    /**
     * Set to 1 by any toggle click and never reset, so pressing the switch twice still counts as a
     * change.
     */
    private int flags = 0;//判断是否有修改

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not on the request code 1 used to launch the picker, so only a
        // RESULT_STORE return rebuilds the store names and ids.
        switch (resultCode) {
            //商店选择
            case ConstantMgr.RESULT_STORE:
                //返回多选商店
               checked = StoreSelectActivity.getStores();
                // Reset before appending so an earlier selection is not kept. For example, stores
                // A (id 3) and B (id 7) give mStore1 "A,B" and mId "3,7" once the trailing commas
                // are cut below. An empty selection leaves both as empty strings.
                mId = "";
                mStore1 = "";
               for (int i = 0; i < checked.size(); i++) {
                   mStore1 += checked.get(i).getsName();
                   mId += checked.get(i).getId();
                   mStore1 += ",";
                   mId += ",";
               }
               //去除最后一个逗号
               if (mId.endsWith(",")) {
                   mId = mId.substring(0, mId.length() - 1);
               }
                if (mStore1.endsWith(",")) {
                    mStore1 = mStore1.substring(0, mStore1.length() - 1);
                }
                mTextView.setText(mStore1);
              break;
        }
    }

    /**
     * 账号检查选择
     */
    private void accountCheck() {
        // Maps the loaded role id to its radio button. Checking a button fires onCheckedChanged,
        // which sets roleId1 to the same id. An id not listed here leaves the group unchanged.
        if (roleId.equals("9")){//店长
            mRadioGroup.check(R.id.rb_account_details_manager);
        }else if (roleId.equals("10")){//督导
            mRadioGroup.check(R.id.rb_account_details_director);

        }else if (roleId.equals("13")){//内训
            mRadioGroup.check(R.id.rb_account_details_training);
        }else if (roleId.equals("15")){//销售经理
            mRadioGroup.check(R.id.rb_account_details_sell);
        }else if (roleId.equals("8")){//主管
            mRadioGroup.check(R.id.rb_account_details_staff);
        }else if (roleId.equals("6")){//店员
            mRadioGroup.check(R.id.rb_account_details_shop);
        }else if (roleId.equals("5")){//大区经理
            mRadioGroup.check(R.id.rb_account_details_sa);
        }else if (roleId.equals("12")){//见习经理
            mRadioGroup.check(R.id.rb_account_details_js);
        }
    }


    /**
     * 账号修改
     */
    private void accountEdit() {
        // Sends the edited values with the joined store ids in mId and the current mType. On
        // success the screen closes; on failure only a toast is shown, so the form stays open for
        // another try.
        new AccountEditorCase(roleId1,mobile1,nickName1,pwd1,id,mId,mType).execute(new ParseSubscriber() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(AccountDetailsActivity.this,"账号修改失败！");
            }

            @Override
            public void onSuccess(Object o) {
                CustomToast.showToast(AccountDetailsActivity.this,"账号修改成功！");
                finish();
            }
        });
    }


    /**
     * 检查账号是否合法
     *
     */
    private void doCheck() {
        // Checks run in order and stop at the first failure with a toast. The edit is sent only
        // when the name, mobile, password text and store text all pass. The password rule is
        // applied to the raw field text, including the placeholder.
        if (IsEmpty.string(nickName1)) {
            CustomToast.showToast(this, "姓名不能为空！");
        } else if (!StringUtil.isUsername(nickName1)) {
            CustomToast.showToast(this, "姓名格式输入不正确！");
        } else if (IsEmpty.string(mobile1)) {
            CustomToast.showToast(this, "手机号不能为空！");
        } else if (!StringUtil.isMobile(mobile1)) {
            CustomToast.showToast(this, "手机号格式输入不正确！");
        } else if (IsEmpty.string(mPwd.getText().toString())) {
            CustomToast.showToast(this, "密码不能为空！");
        } else if (!StringUtil.isPassword(mPwd.getText().toString())) {
            CustomToast.showToast(this, "密码格式输入不正确！");
        } else if (IsEmpty.string(mTextView.getText().toString())) {
            CustomToast.showToast(this, "门店不能为空！");
        } else {
            accountEdit();
        }
    }


    /**
     * 检测信息是否有所改动
     */
    private void doInspect() {
        //获取姓名
        nickName1 = String.valueOf(mName.getText());
        //获取手机号
        mobile1 = String.valueOf(mMobile.getText());
        //获取密码
        pwd1 = String.valueOf(mPwd.getText()).equals(pwd) ? mPassword : StringUtil.getMD5String(mPwd.getText().toString());
        //获取所有门店
        mStore1 = String.valueOf(mTextView.getText());
        //判断是否做了修改
        if ((roleId1 == null || roleId1.equals(roleId)) &&
                mobile1.equals(mobile) &&
                nickName1.equals(nickName) &&
                mPwd.getText().toString().equals("0000000000")&&
                mStore1.equals(mStore) && flags == 0){
            // pwd1 reuses the stored mPassword when the field still equals the placeholder, and is
            // otherwise the MD5 of the new text. This branch is reached only when the role is
            // unset or unchanged, name, mobile and store text match what was loaded, the field
            // still holds the placeholder and the switch was never pressed.
            CustomToast.showToast(this,"您未进行修改！");
        }else {
            doCheck();
        }
    }

    /**
     * 判断toggleButton的状态
     * @param result
     */
    private void onOff(BAccountDetailsResult result) {
        // The switch shows on for "1" and "2" and off for anything else. mType keeps the loaded
        // value so that later toggle clicks can swap it.
        mType = result.getSysType();
        if (result.getSysType().equals("2")){
            mToggleButton.setChecked(true);
        }else if (result.getSysType().equals("1")){
            mToggleButton.setChecked(true);
        }else {
            mToggleButton.setChecked(false);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_account_details);
        // The account id from the launching intent is used both to load details and in the edit
        // request.
        id = getIntent().getStringExtra("id");
        mName = (EditText) findViewById(R.id.et_account_details_name);
        mMobile = (EditText) findViewById(R.id.et_account_details_mobile);
        mPwd = (EditText) findViewById(R.id.et_account_details_pwd);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_account_details_place);
        mRadioGroup.setOnCheckedChangeListener(this);
        mButton = (Button) findViewById(R.id.btn_account_details_yes);
        mButton.setOnClickListener(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.rb_account_details_delete);
        mLinearLayout.setOnClickListener(this);
        mTextView = (TextView) findViewById(R.id.tv_account_details_store);
        mTextView.setOnClickListener(this);
        mToggleButton = (ToggleButton) findViewById(R.id.account_on_off);
        mToggleButton.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Fills the originals that doInspect compares against. The password field gets a fixed
        // placeholder instead of the real value, and mPassword keeps the stored password for reuse
        // when it is not changed.
        new AccountDetailsCase(id).execute(new ParseSubscriber<BAccountDetailsResult>() {
            @Override
            public void onSuccess(BAccountDetailsResult bAccountDetailsResult) {
                //角色
                roleId = String.valueOf(bAccountDetailsResult.getRoleId());
                //手机号
                mobile =  bAccountDetailsResult.getMobile();
                //姓名
                nickName = bAccountDetailsResult.getNickname();
                //密码
                pwd = "0000000000";
                //密码
                mPassword = bAccountDetailsResult.getPassword();
                //门店
                mBStoreList = bAccountDetailsResult.getStoreList();
                //判断门店是否为空
                if (!IsEmpty.list(mBStoreList)) {
                    // Joins store names with commas and no trailing comma, so X and Y give "X,Y".
                    // An empty or missing list leaves mStore as "". mStore is appended to and not
                    // reset, so a second load would add to the earlier text.
                    for (int i = 0; i < mBStoreList.size(); i++) {
                        //拼接所有的门店
                        mStore += mBStoreList.get(i).getStoreName();
                        if (i != mBStoreList.size() - 1) {
                            mStore += ",";
                        }
                    }
                }
                //姓名
                mName.setText(nickName);
                //手机号
                mMobile.setText(mobile);
                //密码
                mPwd.setText(pwd);
                //门店
                mTextView.setText(mStore);
                //toggleButton状态
                onOff(bAccountDetailsResult);
                //角色选择
                accountCheck();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Keeps the chosen button's role as the id to send. A button not listed leaves roleId1
        // unchanged.
        switch (checkedId) {
            case R.id.rb_account_details_manager://店长
                roleId1 = "9";
                break;
            case R.id.rb_account_details_director://督导
                roleId1 = "10";
                break;
            case R.id.rb_account_details_training://内训
                roleId1 = "13";
                break;
            case R.id.rb_account_details_sell://销售经理
                roleId1 = "15";
                break;
            case R.id.rb_account_details_staff://主管
                roleId1 = "8";
                break;
            case R.id.rb_account_details_shop://店员
                roleId1 = "6";
                break;
            case R.id.rb_account_details_sa://大区经理
                roleId1 = "5";
                break;
            case R.id.rb_account_details_js://见习经理
                roleId1 = "12";
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确认
            case R.id.btn_account_details_yes:
             doInspect();
                break;
            //清空密码
            case R.id.rb_account_details_delete:
                // An emptied field no longer equals the placeholder, so doInspect hashes whatever
                // is typed next. If the field is left empty, doCheck rejects it.
                mPwd.setText("");
                break;
            //门店选择
            case R.id.tv_account_details_store:
                Intent intent = new Intent(this, StoreSelectActivity.class);
                // maxChoice and mFlags are passed to the picker, and its result is handled in
                // onActivityResult.
                intent.putExtra("maxChoice", "0");
                intent.putExtra("mFlags", "mFlags");
                startActivityForResult(intent, 1);
                break;
            //toggleButton
            case R.id.account_on_off:
                // Each click swaps mType in pairs: "1" and "-2" swap with each other, as do "2"
                // and "0". Any other value stays as it is. For example, a loaded "1" becomes "-2"
                // after one click and "1" again after the next.
                flags = 1;
                if (mType.equals("-2")) {
                    mType = "1";
                } else if (mType.equals("0")) {
                    mType = "2";
                } else if (mType.equals("1")) {
                    mType = "-2";
                } else if (mType.equals("2")) {
                    mType = "0";
                }
                break;
        }
    }
}
