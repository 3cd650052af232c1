/*
 * A startup screen. It shows a one-image pager in fullscreen, gets runtime permissions on API 23
 * and above, and then loads app info from the server. Control runs from initComponent to
 * requestPermission (or straight to initAppInfo), on through onRequestPermissionsResult to
 * initAppInfo, and then to start. On success the version and region list are stored, and start
 * opens HomeActivity when a user token exists and LoginActiviy otherwise. On failure an error
 * dialog appears, and its confirm click closes the screen.
 */
package com.caltaren.smp.about;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.data.base.BaseNoCheckActivity;
import com.caltaren.smp.data.interactors.common.usecase.AppInfoCase;
import com.caltaren.smp.data.interactors.store.usecase.UserStoresInfoCase;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.mgr.TokenMgr;
import com.caltaren.smp.data.model.appinfo.AppInfoData;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.RomUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseNoCheckActivity {
    /**
     * The drawables shown by MyAdapter; the array length sets the page count.
     */
    public static final int[] SPLARSH = {
            R.drawable.white_shapes
    };

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_welcome);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Below API 23, permissions are granted at install time, so startup goes straight to
        // loading app info.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermission();
        } else {
            initAppInfo();
        }
    }

    @Override
    protected void loadData(Bundle state) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // Permissions are requested only when RomUtils.getMiuiVersionName() returns an empty
        // string. Otherwise startup goes straight to loading app info.
        if (IsEmpty.string(RomUtils.getMiuiVersionName())) {
            // Only the permissions not yet granted are collected, so the system prompt lists just
            // those.
            List<String> permissionList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WAKE_LOCK);
            }

            if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CALL_PHONE);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }

            // When everything is already granted, no request is made and
            // onRequestPermissionsResult never fires, so initAppInfo has to be called here.
            // Otherwise it runs from that callback.
            if (permissionList.size() == 0) {
                initAppInfo();
            } else {
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                requestPermissions(permissions, 1);
            }
        } else {
            initAppInfo();
        }

    }

    private void initAppInfo() {

        // The server call that gates navigation: start runs only from onSuccess.
        new AppInfoCase().execute(new ParseSubscriber<AppInfoData>() {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // The exception message is shown as is, and confirming the dialog finishes this
                // activity without moving on to another screen.
                final SweetAlertDialog dialog = DialogUtil.showError(WelcomeActivity.this, t.getMessage());
                dialog.show();

                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                });
            }

            @Override
            public void onSuccess(AppInfoData object) {
                // Version and regions are stored before start(), so the next screen can
                // read them.
                StorageMgr.set("versionCode", object.getVersion());
                SmartKittyApp.getInstance().setCityList(object.getRegions());
                StorageMgr.set("key_city", object.getRegions());
                start();
            }
        });
    }

    /**
     * initAppInfo runs whatever grantResults holds, and the request code is not checked, so
     * refused permissions do not stop startup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        initAppInfo();
    }


    /**
     * Only the presence of a token is checked, not whether it is valid. With a token, the store
     * list request is started but not awaited: HomeActivity opens and this screen finishes right
     * away. The list reaches SmartKittyApp and StorageMgr only when onSuccess runs, and a failure
     * stores nothing.
     */
    private void start() {
        if (TokenMgr.getUserToken() != null) {
            new UserStoresInfoCase("").execute(new ParseSubscriber<List<UserStoreData>>() {
                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                }

                @Override
                public void onSuccess(List<UserStoreData> list) {
                    SmartKittyApp.getInstance().setStoreList(list);
                    StorageMgr.set("store", list);
                }
            });


            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActiviy.class));
            finish();
        }
    }

    /**
     * Each page is an ImageView created on demand, with the matching SPLARSH drawable as its
     * background. isViewFromObject works because instantiateItem returns the view itself as the
     * page key.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return SPLARSH.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setBackgroundResource(SPLARSH[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }


}
