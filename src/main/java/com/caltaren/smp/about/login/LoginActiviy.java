/*
 * Runs the login screen: it pre-fills the name and password from the saved history list, lets the
 * user pick or delete history entries in a drop-down popup, and sends the login request.
 * historyUserInfo is loaded by input() and shared by reference with LoginAdapter, so it must exist
 * before initPopwindow() builds the popup. A successful login moves the user's entry to the front
 * of the history and saves both the history and the user. It then starts the store-list request
 * and opens HomeActivity without waiting for that request.
 */
package com.caltaren.smp.about.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.ForgetPassActivity;
import com.caltaren.smp.data.base.BaseNoCheckActivity;
import com.caltaren.smp.data.interactors.login.usecase.LoginCase;
import com.caltaren.smp.data.interactors.store.usecase.UserStoresInfoCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.login.BLoginResult;
import com.caltaren.smp.data.model.login.UserInfo;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.register.RegisterActivity;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.RomUtils;
import com.caltaren.smp.utils.StatusBarUtil;
import com.caltaren.smp.utils.StringUtil;
import com.caltaren.smp.vender.titleconverter.SystemBarTintManager;
import com.caltaren.smp.widget.CustomToast;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoginActiviy extends BaseNoCheckActivity implements View.OnClickListener,ItemClickListener {

    /**
     * The fields below are bound in initComponent() and read by the click handlers and login
     * callbacks.
     */
    private EditText mLoginName;
    private EditText mLoginPassword;
    private CheckBox mPassRemember;
    private PopupWindow mPopWindow;
    private Button logBt, mRegisterButton;
    private TextView forgetpassTv;
    /**
     * Entries ordered most recent login first; index 0 pre-fills the form, and the same list
     * object is the adapter's data.
     */
    private ArrayList<BRememberPsd> historyUserInfo;
    private LinearLayout dropIm;
    private ImageView mImageView;
    private RecyclerView recyclerView;
    private LoginAdapter mLoginAdapter;
    /**
     * Real screen width in pixels, measured in initComponent() before initPopwindow() uses it for
     * the popup width.
     */
    private int width;
    private View line;
    private UserInfo mUserInfoBean;

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        if (!IsEmpty.string(RomUtils.getMiuiVersionName())) {
            ArrayList<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CALL_PHONE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
            }
        }
    }

    /**
     * Called on every edit of the name field; each non-matching entry clears the password, so it
     * ends with the matching entry's password, or null if none matches. An empty history leaves
     * the password untouched.
     */
    private void searchUser(String string) {
        for (int i = 0; i < historyUserInfo.size(); i++) {
            if (historyUserInfo.get(i).getLoginName().equals(string)) {
                mLoginPassword.setText(historyUserInfo.get(i).getPassWord());
                return;
            } else mLoginPassword.setText(null);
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

    @Override
    public void OnItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.zhanghao:
                mLoginName.setText(historyUserInfo.get(position).getLoginName());
                mLoginPassword.setText(historyUserInfo.get(position).getPassWord());
                mPassRemember.setChecked(!IsEmpty.string(historyUserInfo.get(position).getPassWord()));
                mPopWindow.dismiss();
                break;
            case R.id.clear:
                // Clears the form only when the deleted entry is the one shown, so picking then
                // deleting that account leaves no stale password.
                if (mLoginName.getText().toString().equals(historyUserInfo.get(position).getLoginName())) {
                    mLoginName.setText(null);
                    mLoginPassword.setText(null);
                }
                historyUserInfo.remove(position);
                // Persists the shortened list at once, under the same key that input() reads.
                StorageMgr.set("history_user_info", historyUserInfo);
                mLoginAdapter.notifyDataSetChanged();
                mPopWindow.dismiss();
                break;
        }
    }

    @Override
    @TargetApi(21)
    public void compat() {
        // API 21 and up colours the status bar directly; 19 and 20 need the translucent flag plus
        // a tint view; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.light_gray));
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.light_gray);
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_login_activiy);
        mLoginName = (EditText) findViewById(R.id.log_name);
        line = findViewById(R.id.view_popup_line);
        mLoginPassword = (EditText) findViewById(R.id.log_password);
        mPassRemember = (CheckBox) findViewById(R.id.pass_cb);
        logBt = (Button) findViewById(R.id.log_bt);
        mRegisterButton = (Button) findViewById(R.id.register_button);
        mRegisterButton.setOnClickListener(this);
        forgetpassTv = (TextView) findViewById(R.id.forgetpass_tv);
        dropIm = (LinearLayout) findViewById(R.id.drop_im);
        mImageView = (ImageView) findViewById(R.id.iv_login);
        requestPermission();
        input();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        setOnclick();
        initPopwindow();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Rebuilt on every drop-down click, so the height follows the current history size. Height is
     * min(size, 4) rows of 40dp: with density 3 and 2 entries, 2*40*3+0.5 = 240.5, cast to 240.
     * Width is the screen minus 100dp: 1080 - 300.5 = 779.5, cast to 779.
     */
    public void initPopwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_recycle_view, null);
        recyclerView = contentView.findViewById(R.id.popurecycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLoginAdapter = new LoginAdapter(historyUserInfo);
        // The listener must be set before the adapter is attached, because each view holder copies
        // it when it is created.
        mLoginAdapter.setItemClickListener(this);
        recyclerView.setAdapter(mLoginAdapter);
        mPopWindow = new PopupWindow(contentView);
        float scale = getResources().getDisplayMetrics().density;
        int list_lenth = historyUserInfo.size() < 4 ? historyUserInfo.size() : 4;
        mPopWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_all)));
        mPopWindow.setHeight((int) (list_lenth * 40 * scale + 0.5f));
        mPopWindow.setWidth((int) (width - (100 * scale + 0.5f)));
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        // Restores the closed-state arrow however the popup is closed, including the dismisses in
        // OnItemClick.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_triangle_1));
            }
        });
    }

    public void input() {
        // StorageMgr may return null when nothing is saved; that is replaced by an empty list so
        // later size() and add() calls work.
        historyUserInfo = StorageMgr.get("history_user_info", new TypeToken<List<BRememberPsd>>() {
        }.getType());
        if (historyUserInfo == null) {
            historyUserInfo = new ArrayList<>();
        }
        if (historyUserInfo.size() != 0) {
            mLoginName.setText(historyUserInfo.get(0).getLoginName());
            mPassRemember.setChecked(!IsEmpty.string(historyUserInfo.get(0).getPassWord()));
            mLoginPassword.setText(historyUserInfo.get(0).getPassWord());
        }
    }

    @Override
    protected void loadData(Bundle bundle) {

    }

    public void login() {
        // Both fields are required; an empty one shows a toast and sends nothing.
        final String username = mLoginName.getText().toString();
        final String password = mLoginPassword.getText().toString();
        if (IsEmpty.string(username) || IsEmpty.string(password)) {
            CustomToast.showToast(LoginActiviy.this, getString(R.string.user_pass_null));
        } else {
            final SweetAlertDialog dialog = DialogUtil.getProgressDialog(this, getString(R.string.login_in));
            dialog.show();
            // Only the MD5 hash of the password is sent. The plain text is still kept for the
            // history entry and the user object.
            final LoginCase loginCase = new LoginCase(username, StringUtil.getMD5String(password));
            loginCase.execute(new ParseSubscriber<BLoginResult>() {
                @Override
                public void onSuccess(BLoginResult loginResult) {
                    // Drops any earlier entries for this name so it appears once, then re-adds it
                    // at index 0 as the most recent.
                    for (Iterator<BRememberPsd> it = historyUserInfo.iterator(); it.hasNext(); ) {
                        if (it.next().getLoginName().equals(username)) {
                            it.remove();
                        }
                    }

                    // The password is saved only when the remember box is checked; otherwise null
                    // is stored, which input() and OnItemClick read as an unchecked box.
                    BRememberPsd brememberPsd = new BRememberPsd(username, mPassRemember.isChecked() ? password : null);
                    historyUserInfo.add(0, brememberPsd);

                    mUserInfoBean = loginResult.getUserInfo();
                    mUserInfoBean.setUsername(username);
                    mUserInfoBean.setPassWord(password);
                    SmartKittyApp.getInstance().setUser(mUserInfoBean);
                    StorageMgr.set("LoginUser", mUserInfoBean);
                    StorageMgr.set("history_user_info", historyUserInfo);
                    // Fire-and-forget: the activity moves on to HomeActivity right after starting
                    // this request, and its result only updates the app and storage.
                    UserStoresInfoCase storesInfoCase = new UserStoresInfoCase("");
                    storesInfoCase.execute(new ParseSubscriber<List<UserStoreData>>() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                        }

                        @Override
                        public void onSuccess(List<UserStoreData> data) {
                            SmartKittyApp.getInstance().setStoreList(data);
                            StorageMgr.set("store", data);
                        }

                    });
                    dialog.dismiss();
                    Intent intent = new Intent(LoginActiviy.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    dialog.dismiss();
                    CustomToast.showToast(LoginActiviy.this, throwable.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.drop_im:
                // The popup is rebuilt before showing so its height matches entries deleted or
                // added since the last time.
                initPopwindow();
                mPopWindow.showAsDropDown(line, 0, 0);
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.new_triangle_2));
                break;
            case R.id.log_bt:
                login();
                break;
            case R.id.forgetpass_tv:
                startActivity(new Intent(this, ForgetPassActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The remember box is registered here, but onClick has no case for it, so its tap only toggles
     * the check state.
     */
    public void setOnclick() {
        mPassRemember.setOnClickListener(this);
        logBt.setOnClickListener(this);
        forgetpassTv.setOnClickListener(this);
        dropIm.setOnClickListener(this);
        mLoginName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchUser(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
