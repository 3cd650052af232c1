/*
 * Resets a forgotten password in two steps. The code button checks the user name and phone, asks
 * the server through PhoneCodeCase for a verification code and a user id, keeps both, and starts a
 * 60-second countdown that locks the button. The submit button compares the typed code with the
 * kept one on the device and, if they match and a new password is given, sends the hashed password
 * with the user id through ForgetPass and closes the screen on success. The countdown is created
 * in onCreate and canceled in onDestroy.
 */
package com.caltaren.smp.about;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.about.usecase.ForgetPass;
import com.caltaren.smp.data.interactors.about.usecase.PhoneCodeCase;
import com.caltaren.smp.data.model.about.BCodeResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.StringUtil;
import com.caltaren.smp.vender.titleconverter.SystemBarTintManager;
import com.caltaren.smp.widget.CustomToast;

public class ForgetPassActivity extends AppCompatActivity implements View.OnClickListener {
    private Button mGetCodeBt;
    private TextView mSumbmit;
    private EditText mUserNameEt, mPhoneEt, mPutcodeEt, mNewPass;
    private MyCountDownTimer mMyCountDownTimer;
    private String mCode, mPhoneNumber, username, mUserId, mGetCode;
    private String mNewPassWord;

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS without touching the other window flags: OR adds the
     * bit, and AND with its complement removes only that bit.
     */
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void compat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));

        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);
        }

    }

    /**
     * The user name is checked before the phone, so with both wrong only the name error is shown,
     * and an invalid phone also resets mPhoneNumber to empty. On success the server's code and
     * user id are kept for the submit step and the countdown starts; on failure the exception
     * message is shown and the button stays usable.
     */
    public void getCode() {
        mPhoneNumber = mPhoneEt.getText().toString().trim();
        username = mUserNameEt.getText().toString().trim();
        if (IsEmpty.string(username)) {
            CustomToast.showToast(this, "用户名不能为空！");
            return;
        }
        if (!StringUtil.isMobile(mPhoneNumber)) {
            CustomToast.showToast(this, "手机号输入不正确！");
            mPhoneNumber = "";
            return;
        }
        new PhoneCodeCase(username, mPhoneNumber).execute(new ParseSubscriber<BCodeResult>() {
            @Override
            public void onFailure(Throwable e) {
                CustomToast.showToast(ForgetPassActivity.this, e.getMessage());
            }

            @Override
            public void onSuccess(BCodeResult o) {
                CustomToast.showToast(ForgetPassActivity.this, "请求成功");
                mCode = o.getVerCode();
                mUserId = o.getUserId();
                mMyCountDownTimer.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode_bt:
                getCode();
                break;
            case R.id.forget_bt:
                mNewPassWord = mNewPass.getText().toString();
                // mCode stays null until a code request succeeds, so submitting before that always
                // shows the code error, whatever was typed. mUserId must hold a decimal integer
                // for Integer.valueOf, and the new password is sent only as the
                // StringUtil.getMD5String result.
                if (mCode != null && mCode.equals(mPutcodeEt.getText().toString())) {
                    if (IsEmpty.string(mNewPassWord)) {
                        CustomToast.showToast(this, getString(R.string.new_pass_null));

                    } else {
                        new ForgetPass(Integer.valueOf(mUserId), StringUtil.getMD5String(mNewPassWord)).execute(new ParseSubscriber<Object>() {
                            @Override
                            public void onFailure(Throwable e) {
                                CustomToast.showToast(ForgetPassActivity.this, getString(R.string.modify_password_failed));
                            }

                            @Override
                            public void onSuccess(Object o) {
                                CustomToast.showToast(ForgetPassActivity.this, getString(R.string.modify_password_success));
                                finish();
                            }
                        });
                    }
                } else {
                    CustomToast.showToast(this, getString(R.string.code_phone_error));
                }
                break;

        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        // The window feature has to be requested before setContentView, which this call order
        // keeps; compat also runs before the layout is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        compat();
        setContentView(R.layout.activity_forget_pass);
        mGetCodeBt = (Button) findViewById(R.id.getcode_bt);
        mUserNameEt = (EditText) findViewById(R.id.username_et);
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mPutcodeEt = (EditText) findViewById(R.id.putcode_et);
        mNewPass = (EditText) findViewById(R.id.new_pass);
        mSumbmit = (TextView) findViewById(R.id.forget_bt);
        // Long press is turned off on all four fields, and NO_EXTRACT_UI keeps the keyboard from
        // switching to its full-screen edit mode.
        mUserNameEt.setLongClickable(false);
        mPhoneEt.setLongClickable(false);
        mPutcodeEt.setLongClickable(false);
        mNewPass.setLongClickable(false);
        mUserNameEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mPhoneEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mPutcodeEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mNewPass.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // 60 000 ms in total with a tick every 1 000 ms; it must exist before the click listeners
        // are set, because a successful code request starts it.
        mMyCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        setOnclick();
    }

    public void setOnclick() {
        mGetCodeBt.setOnClickListener(this);
        mSumbmit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Canceling stops later onTick and onFinish calls that would touch the button after the
        // screen is destroyed.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the code button: disabled while counting, with the seconds left shown, then enabled
     * again with a retry label when the time runs out.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mGetCodeBt.setText("重新获取");
            mGetCodeBt.setTextSize(12);
            mGetCodeBt.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetCodeBt.setClickable(false);
            mGetCodeBt.setTextSize(12);
            // Integer division drops the fraction: 59 800 ms left shows 59s, and 999 ms would show
            // 0s.
            mGetCodeBt.setText("重新获取(" + millisUntilFinished / 1000 + "s)");

        }
    }

}
