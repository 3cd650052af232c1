/*
 * FragmentActivity base that locks portrait, colours the status bar white, reloads the user, store
 * list and city list into SmartKittyApp from StorageMgr, and then calls initComponent, loadData
 * and createEventHandlers, in that order. Between onResume and onPause, it listens for the
 * "tokenError" broadcast and shows a TokenErrorPopup. onStop and onResume send SavAppStatusCase
 * reports prefixed "3-" and "2-". The "time" entry and the empty-key entry in StorageMgr pass
 * pending times and a sent marker from one call to the other.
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
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.caltaren.smp.AppManager;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.interactors.about.usecase.SavAppStatusCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.appinfo.Regions;
import com.caltaren.smp.data.model.login.UserInfo;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.StatusBarUtil;
import com.caltaren.smp.vender.titleconverter.SystemBarTintManager;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.TokenErrorPopup;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Holds the network time fetched on background threads from onResume and the receiver.
     */
    private String mFormat;
    /**
     * Set in onResume and reset to null in onPause, so each registration is unregistered once.
     */
    private ForceOfflineReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, before orientation and the subclass hooks, so loadData can rely on the
        // restored SmartKittyApp values.
        checkApplication();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        compat();
        initComponent();
        loadData(savedInstanceState);
        createEventHandlers();
        // Pairs with removeActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);

        StatusBarUtil.StatusBarLightMode(this);           //设置沉浸式状态栏，且改变字体颜色
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CustomToast.getInstance().isShow())
            CustomToast.getInstance().hide();
        AppManager.getAppManager().removeActivity(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Without the null check, a second unregisterReceiver for the same receiver would throw
        // IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any of the three SmartKittyApp values that is null at resume is reloaded from storage.
        checkApplication();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter("tokenError");
        receiver = new ForceOfflineReceiver();
        //注册广播
        this.registerReceiver(receiver, intentFilter);

        // Done on a new thread because DateUtil.getNetTime and the upload are network work. The
        // check on the empty-key entry stops repeat reports: a successful report writes "BOOLEAN"
        // there, and only onStop empties it again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (IsEmpty.string(StorageMgr.get(""))){
                    mFormat = DateUtil.getNetTime();
                    // Worked case: "time" holds T1 from a failed stop report, and a resume at T2
                    // sends "2-T2,3-T1"; with no stored time, it sends just "2-T2".
                    if (IsEmpty.string(StorageMgr.get("time")))
                        new SavAppStatusCase("2-"+mFormat).execute(new ParseSubscriber<Object>(){
                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        StorageMgr.set("","BOOLEAN");
                                    }
                                });
                            }
                        });
                    else
                        new SavAppStatusCase("2-"+mFormat+",3-"+StorageMgr.get("time")).execute(new ParseSubscriber<Object>(){
                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clears "time" only after the server accepted it, so a
                                        // failed combined report keeps T1 for the next attempt.
                                        StorageMgr.set("time","");
                                        StorageMgr.set("","BOOLEAN");
                                    }
                                });
                            }
                        });
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only when ConstantMgr.isForeground returns false; emptying the empty-key entry lets the
        // following onResume report again.
        if (!ConstantMgr.isForeground(this)){
            StorageMgr.set("","");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String stopFormat = DateUtil.getNetTime();
                    new SavAppStatusCase("3-"+stopFormat).execute(new ParseSubscriber<Object>(){
                        @Override
                        public void onFailure(Throwable t) {
                            // Saving stopFormat under "time" on failure carries it into the next
                            // onResume report as "3-<stopFormat>".
                            super.onFailure(t);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    StorageMgr.set("time",stopFormat);
                                }
                            }).start();
                        }

                        @Override
                        public void onSuccess(Object o) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    });
                }
            }).start();
        }

    }

    /**
     * Fills each SmartKittyApp value from StorageMgr only when it is null; the TypeTokens supply
     * the generic List element types to StorageMgr.
     */
    private void checkApplication() {
        if (SmartKittyApp.getInstance().getUserInfo() == null)
            SmartKittyApp.getInstance().setUser(StorageMgr.get("LoginUser", UserInfo.class));
        if (SmartKittyApp.getInstance().getStoreList() == null)
            SmartKittyApp.getInstance().setStoreList(StorageMgr.get("store", new TypeToken<List<UserStoreData>>() {}.getType()));
        if (SmartKittyApp.getInstance().getCityList() == null)
            SmartKittyApp.getInstance().setCityList(StorageMgr.get("key_city", new TypeToken<List<Regions>>() {}.getType()));
    }


    /**
     * Default hooks: isValid returns true and createEventHandlers does nothing unless a subclass
     * overrides them.
     */
    protected boolean isValid() {return true;}

    protected void createEventHandlers() {}

    protected abstract void initComponent();

    /**
     * The bundle is the one passed to onCreate and is null on a fresh start.
     */
    protected abstract void loadData(@Nullable Bundle savedInstanceState);

    /**
     * Sets a white status bar on API 21 and above; on API 19 and 20, it turns on translucency and
     * tints behind it instead; older versions are left alone.
     */
    @TargetApi(21)
    public void compat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);
        }
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean isOn) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit changes; the other flags keep their values, and
        // setAttributes applies the result.
        if (isOn)
            winParams.flags |= bits;
        else
            winParams.flags &= ~bits;
        win.setAttributes(winParams);
    }

    /**
     * Receives "tokenError" only between onResume and onPause, the window in which it is
     * registered.
     */
    private class ForceOfflineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final TokenErrorPopup tokenErrorPopup = new TokenErrorPopup(BaseFragmentActivity.this);
            final View view = getWindow().getDecorView();
            // The popup is posted to the decor view so it is shown from the UI thread's queue,
            // anchored to that same view.
            view.post(new Runnable() {
                @Override
                public void run() {
                    tokenErrorPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            });

            // The network time stored under "time" is appended as "3-<time>" by the next onResume
            // report.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mFormat = DateUtil.getNetTime();
                    StorageMgr.set("time", mFormat);
                }
            }).start();
        }
    }

}
