/*
 * Collects a new account's name, mobile, password, store and role, checks them in a fixed order,
 * and submits them through AccpuntOpenCase. The host activity's flags value, read once in
 * onCreateView, picks the mode: "1" hides the password field and the first role group, shows the
 * second group, fixes the store to the first entry of the app's store list and later substitutes a
 * fixed password. "0" lets the user pick stores through StoreSelectActivity, whose result fills
 * mStore and mId. Both radio listeners set mRoleId and raise flag, which onClick requires before
 * loadData runs; the dialog's confirm button then resets the form.
 */
package com.caltaren.smp.intelligent.account.accountfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.data.base.LazyFragment;
import com.caltaren.smp.data.interactors.account.usecase.AccpuntOpenCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.login.BBelongStore;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.account.AccountManagementActivity;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.StringUtil;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;

public class AccountFragment extends LazyFragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
    private Button mButton;
    private EditText mPwd,mMobile,mName;
    private TextView mTextView;
    private RadioGroup mRadioGroup,mRadioGroup1;
    private RadioButton mBtnShop,mBtnSa,mBtnJs;
    /**
     * Role code string set by whichever radio listener fired last; loadData sends it, and the
     * value "12" switches mType to "-2".
     */
    private String mRoleId;
    /**
     * Stays 0 until any check change in either radio group; onClick refuses to submit while it is
     * 0.
     */
    private int flag = 0;
    /**
     * mStore and mId are the comma-joined names and ids from the store picker; mStore stays null
     * until the first picker result, which the all-empty check in onClick relies on.
     */
    private String mStore,mId;
    private String mStrName,mStrMobile,mStrPwd;
    private ArrayList<BBelongStore> checked = new ArrayList<>();
    /**
     * Sent with the request and recomputed in loadData on every submit, so the initial value is
     * never sent as is.
     */
    private String mType="1";
    private View mV_shop,mV_Sa,mV_Js;
    /**
     * Mode string copied from the activity; the code compares it with "1" and "0" only.
     */
    private String flags = "0";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account,container,false);

        // The cast requires the host to be an AccountManagementActivity; because flags is read
        // only here, the mode is fixed for this view's lifetime.
        flags = ((AccountManagementActivity)getActivity()).getFlags();
        mName = (EditText) view.findViewById(R.id.et_account_name);
        mName.setHintTextColor(getResources().getColor(R.color.gary));
        mMobile = (EditText) view.findViewById(R.id.et_account_mobile);
        mMobile.setHintTextColor(getResources().getColor(R.color.gary));
        mPwd = (EditText) view.findViewById(R.id.et_account_pwd);
        mPwd.setHintTextColor(getResources().getColor(R.color.gary));
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_account_place);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroup1 = (RadioGroup) view.findViewById(R.id.rg_account_place1);
        // Used in mode "1"; only rb_account_js1 maps to a role, but any check change still sets
        // flag.
        mRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                flag=1;
                switch(i){
                    case R.id.rb_account_js1:
                        mRoleId = "12";
                        break;
                }
            }
        });
        mButton = (Button) view.findViewById(R.id.btn_account_yes);
        mButton.setOnClickListener(this);
        mTextView = (TextView) view.findViewById(R.id.tv_account_store);




        mBtnShop = (RadioButton) view.findViewById(R.id.rb_account_shop);
        mV_shop = view.findViewById(R.id.v_shop);

        mBtnSa = (RadioButton) view.findViewById(R.id.rb_account_sa);
        mV_Sa = view.findViewById(R.id.v_sa);

        mBtnJs = (RadioButton) view.findViewById(R.id.rb_account_js);
        mV_Js = view.findViewById(R.id.v_js);





        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is passed, but onActivityResult dispatches on the result code
                // only.
                Intent intent = new Intent(getActivity(), StoreSelectActivity.class);
                intent.putExtra("maxChoice",String.valueOf("1"));
                intent.putExtra("mFlags","mFlags");
                startActivityForResult(intent,1);
            }
        });


        // Mode "1" takes the store from the first element of the app's store list, so that list
        // must be non-empty and hold UserStoreData items; setClickable(false) stops taps from
        // reaching the picker listener set above.
        if(flags.equals("1")){
            mPwd.setVisibility(View.GONE);
            mRadioGroup.setVisibility(View.GONE);
            mRadioGroup1.setVisibility(View.VISIBLE);
            mTextView.setClickable(false);
            mTextView.setText(((UserStoreData) SmartKittyApp.getInstance().getStoreList().get(0)).getsName());
            mId=((UserStoreData) SmartKittyApp.getInstance().getStoreList().get(0)).getId()+"";
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_STORE is handled; any other result code leaves the previous selection
        // untouched.
        switch (resultCode){
            case ConstantMgr.RESULT_STORE:
                checked = StoreSelectActivity.getStores();
                mId="";
                mStore="";
                // Each pass appends a trailing comma that is trimmed below; for stores A with id 3
                // and B with id 7 this gives mStore "A,B" and mId "3,7". An empty selection leaves
                // both as "" and the label blank, which onClick rejects as a missing store.
                for(int i = 0;i<checked.size();i++){
                    mStore += checked.get(i).getsName();
                    mId += checked.get(i).getId();
                    mStore += ",";
                    mId += ",";
                }
                if(mId.endsWith(",")){
                    mId=mId.substring(0,mId.length()-1);
                }
                if(mStore.endsWith(",")){
                    mStore=mStore.substring(0,mStore.length()-1);
                }
                mTextView.setText(mStore);
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        flag=1;
        switch (i){
            case R.id.rb_account_manager:
                mRoleId="9";
                break;
            case R.id.rb_account_director:
                mRoleId="10";
                break;
            case R.id.rb_account_training:
                mRoleId="13";
                break;
            case R.id.rb_account_sell:
                mRoleId="15";
                break;
            case R.id.rb_account_staff:
                mRoleId="8";
                break;

            case R.id.rb_account_shop:
                mRoleId="6";
                break;
            case R.id.rb_account_sa:
                mRoleId="5";
                break;
            case R.id.rb_account_js:
                mRoleId="12";
                break;
        }
    }

    @Override
    public void onClick(View view) {
        mStrName=String.valueOf(mName.getText());
        mStrMobile=String.valueOf(mMobile.getText());
        mStrPwd=String.valueOf(mPwd.getText());

        // In mode "1" the password field is hidden, so a fixed password lets the password checks
        // below pass.
        if(flags.equals("1")){
            mStrPwd="a123456";
        }
        // Fires only when nothing has been touched at all; in mode "1" the fixed password keeps
        // this branch from ever matching.
        if(IsEmpty.string(mStrName)&&IsEmpty.string(mStrMobile)&&IsEmpty.string(mStrPwd)&&mStore==null&&flag==0){
            CustomToast.showToast(getActivity(),"您未进行输入，请填写相关信息！");
        }else if(IsEmpty.string(mStrName)){
            CustomToast.showToast(getActivity(),"姓名不能为空！");
        }else if(!StringUtil.isUsername(mStrName)){
            CustomToast.showToast(getActivity(),"姓名格式输入不正确！");
        }else if(IsEmpty.string(mStrMobile)){
            CustomToast.showToast(getActivity(),"手机号不能为空！");
        }else if(!StringUtil.isMobile(mStrMobile)){
            CustomToast.showToast(getActivity(),"手机号格式输入不正确！");
        }else if(IsEmpty.string(mStrPwd)){
            CustomToast.showToast(getActivity(),"密码不能为空！");
        }else if(!StringUtil.isPassword(mStrPwd)){
            CustomToast.showToast(getActivity(),"密码格式输入不正确！");
        }else if(IsEmpty.string(mTextView.getText().toString())){
            CustomToast.showToast(getActivity(),"门店不能为空！");
        }else if(flag==0){
            CustomToast.showToast(getActivity(),"请选择职位！");
        }else{
            loadData();
        }
    }

    private void loadData(){
        // The same dialog is later switched to success or error by DialogUtil, and its confirm
        // button clears the form.
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(getActivity(),"创建中！");
        dialog.show();
        dialog.setConfirmText("确定");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
                mName.setText(null);
                mMobile.setText(null);
                mPwd.setText(null);
                // Mode "1" keeps the fixed store label, because the picker cannot be reopened to
                // set it again.
                if(flags.equals("0")){
                    mTextView.setText(null);
                }
                // Only the first group is cleared; in mode "1" the second group keeps its check
                // and flag stays 1.
                mRadioGroup.clearCheck();
                // clearCheck sets flag through onCheckedChanged, but no role is chosen any more.
                if(flags.equals("0")){
                    flag = 0;
                }
            }
        });
        // Recomputed on every submit, so a value from an earlier "12" submission cannot carry
        // over.
        if(mRoleId.equals("12")){
            mType="-2";
        }else{
            mType="1";
        }
        // The password goes through StringUtil.getMD5String before sending; mId is either the
        // comma list from the picker or the single id set in mode "1".
        new AccpuntOpenCase(mStrName,mRoleId,mStrMobile, StringUtil.getMD5String(mStrPwd) ,mId,mType).execute(new ParseSubscriber() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                DialogUtil.showError(dialog,error.getMessage());
            }

            @Override
            public void onSuccess(Object data) {
                DialogUtil.showSuccess(dialog,"账号开通成功！");
            }
        });
    }
}
