/*
 * Registration screen that collects a username, a phone number, a nickname, an SMS code and a
 * store choice, then submits them through UserRegisteredCase. Tapping the store row opens
 * ZhuceActivity. A result with code 25 fills storeIds and the displayed store name. The code
 * button sends an SMS through SendRegisteredSmsCase and starts a 60-second countdown only after
 * the send succeeds. Submit first checks that all five values are non-empty. The outcomes of both
 * requests are shown as toasts, and the screen stays open.
 */
package com.caltaren.smp.register;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.user.usecase.SendRegisteredSmsCase;
import com.caltaren.smp.data.interactors.user.usecase.UserRegisteredCase;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.reportforms.ZhuceActivity;
import com.caltaren.smp.utils.CountDownTextView;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.StatusBarUtil;
import com.caltaren.smp.vender.titleconverter.SystemBarTintManager;
import com.caltaren.smp.widget.CustomToast;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private CountDownTextView mCountDownTextView;
    private EditText mPhone;
    private EditText mVarCode;
    private EditText mNickName;

    /**
     * Empty until ZhuceActivity returns result code 25; while it is empty, submit is refused.
     */
    private String storeIds = "";
    private LinearLayout mLayout;
    private TextView mTextView;
    private String mSiteName = "";

    /**
     * Field values are read when the call is made; both success and failure only show a toast, and
     * the activity is not closed.
     */
    private void UserRegisteredCase() {
        new UserRegisteredCase(String.valueOf(mUsername.getText()), String.valueOf(mPhone.getText()), String.valueOf(mNickName.getText()), storeIds, String.valueOf(mVarCode.getText())).execute(new ParseSubscriber() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(RegisterActivity.this, e.getMessage());
            }

            public void onSuccess(Object o) {
                CustomToast.showToast(RegisterActivity.this, "注册成功！");
            }

        });
    }

    /**
     * The countdown starts only on success, so after a failed send the button can be pressed again
     * at once.
     */
    private void mVarCode() {
        new SendRegisteredSmsCase(mPhone.getText().toString()).execute(new ParseSubscriber() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(RegisterActivity.this, e.getMessage());
            }

            public void onSuccess(Object o) {
                CustomToast.showToast(RegisterActivity.this, "短信发送成功！");
                mCountDownTextView.start();
                mCountDownTextView.setTextSize(11);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Only 25 is handled, so a cancelled or other
        // result keeps the previously chosen store.
        switch (resultCode) {
            case 25:
                mSiteName = String.valueOf(data.getExtras().get("storeName"));
                storeIds = String.valueOf(data.getExtras().get("storeIds"));
                mTextView.setText(mSiteName);
                break;
            default:
                break;
        }

    }

    private EditText mUsername;
    private TextView mSumbmit;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.quanxian:         //选择团队
                Intent intent2 = new Intent(this, ZhuceActivity.class);
                // Request code 2 is passed but never checked when the result comes back.
                startActivityForResult(intent2, 2);
                break;
            case R.id.getcode_bt:       //短信
                // Only the phone field is checked before the SMS is requested.
                if (!IsEmpty.string(mPhone.getText().toString())) {
                    mVarCode();
                } else {
                    CustomToast.showToast(RegisterActivity.this, "手机号不能为空！");
                }
                break;
            case R.id.forget_bt:        //注册

                // All five values, including the store ids chosen in ZhuceActivity, must be
                // non-empty before the request is sent.
                if (!IsEmpty.string(String.valueOf(mUsername.getText())) && !IsEmpty.string(String.valueOf(mPhone.getText())) && !IsEmpty.string(String.valueOf(mNickName.getText())) &&
                        !IsEmpty.string(storeIds) && !IsEmpty.string(String.valueOf(mVarCode.getText()))) {
                    UserRegisteredCase();
                } else {
                    CustomToast.showToast(RegisterActivity.this, "数据填写不完整！");
                }

                break;
            default:
                break;
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @TargetApi(21)
    public void compat() {
        // API 21 and above colour the status bar white directly; API 19–20 make it translucent and
        // lay a white tint view under it; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is applied before the layout is set, and StatusBarUtil styles it
        // again once the views are bound.
        compat();
        setContentView(R.layout.activity_register);

        mPhone = (EditText) findViewById(R.id.original_pass_et);
        mVarCode = (EditText) findViewById(R.id.et_varCode);
        mUsername = (EditText) findViewById(R.id.et_username);
        mNickName = (EditText) findViewById(R.id.et_nickname);

        // This countdown view is also the getcode_bt that onClick handles, and each run lasts
        // 60000 ms, that is 60 seconds.
        mCountDownTextView = (CountDownTextView) findViewById(R.id.getcode_bt);
        mCountDownTextView.setOnClickListener(this);
        mCountDownTextView.setCountDownMillis(60000L);

        mLayout = (LinearLayout) findViewById(R.id.quanxian);
        mLayout.setOnClickListener(this);
        mTextView = (TextView) findViewById(R.id.apply_quanxian);

        mSumbmit = (TextView) findViewById(R.id.forget_bt);
        mSumbmit.setOnClickListener(this);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

}
