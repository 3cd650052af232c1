/*
 * Shows a store's devices full-screen in landscape, split into ViewPager pages of up to four.
 * onCreate calls initComponent, which sets up the window and reads the store and the current user
 * id. It then calls loadData, which slices the device list into groups and builds one fragment per
 * group, passing the devices plus the store's phone numbers, id and name in its arguments. Full
 * groups of four go to PlayFourFragment. A final group of one, two or three goes to
 * PlayOneFragment, PlayTwoFragment or PlayThreeFragment.
 */
package com.caltaren.smp.video.store.fourscreen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.data.model.video.BStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FourPlayActivity extends AppCompatActivity {
    private BStore store;
    private List<Fragment> fragments;
    private List<BDevice> deviceList;
    private String userId;

    private ViewPager mViewPager;

    /**
     * requestWindowFeature has to run before setContentView, which Android enforces by throwing
     * otherwise.
     */
    protected void initComponent(){
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_four_play);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置屏幕
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The store comes from the intent extra "store"; without extras or that key, this line or
        // the getdList call throws NullPointerException.
        store = (BStore) getIntent().getExtras().get("store");
        deviceList=store.getdList();

        // Requires a logged-in user in the app singleton; the id is passed to every page as a
        // string.
        userId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());

    }

    /**
     * The bundle parameter is not used; onCreate passes null.
     */
    protected void loadData(Bundle bundle) {
        mViewPager=(ViewPager)findViewById(R.id.viewpager_four_play);
        fragments=new ArrayList<>();
        // Steps four devices at a time, and an empty list produces no pages. E.g. with 10 devices,
        // i=0 and i=4 give full pages, and i=8 leaves 2 and takes the remainder branch.
        for(int i=0;i<deviceList.size();i+=4){
            //验证此时是否能构成四格
            if(deviceList.size()-i<4){

                //判断余数
                if(deviceList.size()%4==1){
                    // The remainder groups are taken from the end of the list, which on the last
                    // step is the same as taking them from i onward.
                    List<BDevice> temp1=new ArrayList<>();
                    temp1.add(deviceList.get(deviceList.size()-1));
                    PlayOneFragment playOneFragment = new PlayOneFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("device", (Serializable) temp1);
                    bundle1.putString("userID", userId);
                    // Bundle keys are paired with getters as written: marketPhone with
                    // getSalesTel, afterPhone with getMarketTel, salePhone with getHaseeTel.
                    bundle1.putString("marketPhone",store.getSalesTel());
                    bundle1.putString("afterPhone", store.getMarketTel());
                    bundle1.putString("salePhone", store.getHaseeTel());
                    bundle1.putString("mStoreId", store.getStoreId());
                    bundle1.putString("storeName",store.getsName());
                    playOneFragment.setArguments(bundle1);
                    fragments.add(playOneFragment);
                }else if(deviceList.size()%4==2){
                    List<BDevice> temp1=new ArrayList<>();
                    temp1.add(deviceList.get(deviceList.size()-2));
                    temp1.add(deviceList.get(deviceList.size()-1));
                    PlayTwoFragment playTwoFragment = new PlayTwoFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("device", (Serializable) temp1);
                    bundle1.putString("userID", userId);
                    bundle1.putString("marketPhone",store.getSalesTel());
                    bundle1.putString("afterPhone", store.getMarketTel());
                    bundle1.putString("salePhone", store.getHaseeTel());
                    bundle1.putString("mStoreId", store.getStoreId());
                    bundle1.putString("storeName",store.getsName());
                    playTwoFragment.setArguments(bundle1);
                    fragments.add(playTwoFragment);
                }else {
                    List<BDevice> temp1=new ArrayList<>();
                    temp1.add(deviceList.get(deviceList.size()-3));
                    temp1.add(deviceList.get(deviceList.size()-2));
                    temp1.add(deviceList.get(deviceList.size()-1));
                    PlayThreeFragment playThreeFragment = new PlayThreeFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("device", (Serializable) temp1);
                    bundle1.putString("userID", userId);
                    bundle1.putString("marketPhone",store.getSalesTel());
                    bundle1.putString("afterPhone", store.getMarketTel());
                    bundle1.putString("salePhone", store.getHaseeTel());
                    bundle1.putString("mStoreId", store.getStoreId());
                    bundle1.putString("storeName",store.getsName());
                    playThreeFragment.setArguments(bundle1);
                    fragments.add(playThreeFragment);
                }

            }else {
                List<BDevice> temp=new ArrayList<>();
                temp.add(deviceList.get(i));
                temp.add(deviceList.get(i+1));
                temp.add(deviceList.get(i+2));
                temp.add(deviceList.get(i+3));
                PlayFourFragment playFourFragment=new PlayFourFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("marketPhone",store.getSalesTel());
                bundle1.putString("afterPhone", store.getMarketTel());
                bundle1.putString("salePhone", store.getHaseeTel());
                bundle1.putString("mStoreId", store.getStoreId());
                bundle1.putString("storeName",store.getsName());
                bundle1.putSerializable("device", (Serializable) temp);
                bundle1.putString("userID", userId);
                playFourFragment.setArguments(bundle1);
                fragments.add(playFourFragment);
            }
        }

        // One page per fragment, in list order, so page n shows devices 4n to 4n+3.
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(basePagerAdapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initComponent must run first because loadData reads the store and deviceList that it
        // sets.
        initComponent();

        loadData(null);
    }
}
