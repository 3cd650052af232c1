/*
 * Base activity that locks portrait, colours the status bar with appTheme, registers with
 * AppManager, and runs initComponent, loadData and createEventHandlers, in that order. Unlike the
 * other bases, it neither restores SmartKittyApp data nor sends status reports. While resumed, it
 * listens for the "tokenError" broadcast and, on receiving it, clears TokenMgr and opens
 * LoginActiviy.
 */
package com.caltaren.smp.data.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.caltaren.smp.AppManager;
import com.caltaren.smp.R;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.data.mgr.TokenMgr;
import com.caltaren.smp.vender.titleconverter.SystemBarTintManager;
import com.caltaren.smp.widget.CustomToast;

public abstract class BaseNoCheckActivity extends AppCompatActivity{

    /**
     * Non-null only between onResume and onPause.
     */
    private ForceOfflineReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Requested before initComponent, since Android rejects window features after content has
        // been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        compat();
        initComponent();
        loadData(savedInstanceState);
        createEventHandlers();
        AppManager.getAppManager().addActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CustomToast.getInstance().isShow())
            CustomToast.getInstance().hide();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter("tokenError");
        receiver = new ForceOfflineReceiver();
        //注册广播
        this.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check means the receiver is unregistered only once per registration.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }


    /**
     * Default hooks: isValid always returns true and createEventHandlers is empty unless
     * overridden.
     */
    protected boolean isValid() {return true;}

    protected void createEventHandlers() {}

    protected abstract void initComponent();

    protected abstract void loadData(@Nullable Bundle savedInstanceState);

    /**
     * Same version split as the white variants, but uses appTheme: a direct status bar colour on
     * API 21 and above, a translucent bar with a tint on API 19 and 20, and no change below that.
     */
    @TargetApi(21)
    public void compat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.appTheme));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.appTheme);
        }
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean isOn) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Toggles only FLAG_TRANSLUCENT_STATUS, and setAttributes applies it.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (isOn)
            winParams.flags |= bits;
        else
            winParams.flags &= ~bits;
        win.setAttributes(winParams);
    }

    private class ForceOfflineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // The token is cleared before the login screen opens, so the new screen starts without
            // it.
            TokenMgr.clear();
            Intent i = new Intent(context,LoginActiviy.class);
            startActivity(i);
        }
    }

}
