/*
 * Hosts three statistics pages (car flow, passenger flow, event count) in a pager switched by a
 * radio group, and holds the shared filter: a comma-separated store-id string plus start and end
 * times. On first view creation it builds the store ids from the signed-in user's saved selection,
 * or from every store in the app's list. It then sets a default time range and passes these values
 * to all pages through one arguments Bundle. The toolbar icons launch the store and time pickers,
 * whose results overwrite the filter fields that the public getters expose.
 */
package com.caltaren.smp.business.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.common.timeselect.SelectTimeActivity;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.common.SUserSelectStore;
import com.caltaren.smp.data.model.login.BBelongStore;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.NoScrollViewPager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BusinessFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private NoScrollViewPager mViewPager;
    private CustomBackToolbar mToolBar;
    private RadioGroup mRadioGroup;
    /**
     * Page order here sets the indexes used by onCheckedChanged: 0 is car flow, 1 is passenger
     * flow, 2 is event count.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private BasePagerAdapter adapter;
    /**
     * Store ids joined with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9". An empty
     * source list leaves it as "".
     */
    private String storeIds;
    private String startTime;
    private String endTime;
    private View rootView;

    /**
     * 初始化门店选择
     */
    private void initStoreIds() {
        // Reset first because the loops below append to it.
        storeIds = "";

        // The stored entries can belong to several users, and only an entry matching the current
        // username is used.
        ArrayList<SUserSelectStore> userSelectStores = StorageMgr.get("user_store_select", new TypeToken<List<SUserSelectStore>>(){}.getType());
        SUserSelectStore select = null;
        if(!IsEmpty.list(userSelectStores)) {
            for (SUserSelectStore select1 : userSelectStores) {
                // The loop does not stop at a match, so if several entries share the username, the
                // last one wins.
                if (select1.getUserName().equals(SmartKittyApp.getInstance().getUserInfo().getUsername())) {
                    select = select1;
                }
            }
        }

        // With no saved selection, every store in the app's list is used, each entry cast to
        // UserStoreData.
        if(select == null) {
            for(int index = 0;index < SmartKittyApp.getInstance().getStoreList().size();index++) {
                storeIds += ((UserStoreData) SmartKittyApp.getInstance().getStoreList().get(index)).getId();
                if(index != SmartKittyApp.getInstance().getStoreList().size() - 1) {
                    storeIds += ",";
                }
            }
        }else {
            for(int index = 0;index < select.getStoreIds().size();index++) {
                storeIds += select.getStoreIds().get(index);
                if(index != select.getStoreIds().size() - 1) {
                    storeIds += ",";
                }
            }
        }
        // Start comes from DateUtil.createDate with the current time and the value 6. End comes
        // from the current time alone.
        startTime = DateUtil.createDate(System.currentTimeMillis(),6);
        endTime = DateUtil.createDate(System.currentTimeMillis());


        // The pager is built only after the filter values exist, because initViewPager copies them
        // into the arguments.
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // One Bundle instance is shared by all three pages, so they all start from the same filter
        // values.
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.storeIds),storeIds);
        bundle.putString(getString(R.string.startTime),startTime);
        bundle.putString(getString(R.string.endTime),endTime);

        CarFlowFragment carFlowFragment = new CarFlowFragment();
        PassengerFlowFragment  passengerFlowFragment = new PassengerFlowFragment();
        EventCountFragment eventCountFragment =new EventCountFragment();

        carFlowFragment.setArguments(bundle);
        passengerFlowFragment.setArguments(bundle);
        eventCountFragment.setArguments(bundle);

        mFragmentList.add(carFlowFragment);
        mFragmentList.add(passengerFlowFragment);
        mFragmentList.add(eventCountFragment);

        // The child fragment manager ties the pages' lifecycle to this fragment.
        adapter = new BasePagerAdapter(getChildFragmentManager(),mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStoreIds() {
        return storeIds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on resultCode, not requestCode, because both pickers are started with
        // request code 0.
        switch (resultCode) {
            // stores chosen in StoreSelectActivity
            case ConstantMgr.RESULT_STORE:
                storeIds = "";
                // The chosen stores come from a static accessor on StoreSelectActivity, not from
                // the result Intent.
                ArrayList<BBelongStore> belongStores = StoreSelectActivity.getStores();
                for(int index = 0;index < belongStores.size();index++) {
                    storeIds += belongStores.get(index).getId();
                    if(index != belongStores.size() - 1) {
                        storeIds += ",";
                    }
                }
                break;
            // time range chosen in SelectTimeActivity
            case 5:
                // Only these fields change. The Bundle already handed to the pages keeps the
                // earlier strings.
                startTime = (String) data.getExtras().get(getString(R.string.startTime));
                endTime = (String) data.getExtras().get(getString(R.string.endTime));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up once per fragment instance, and later calls return the
        // cached view. This keeps initViewPager from adding the three pages to mFragmentList
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_business, container, false);
            mViewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager_business_fragment);
            mToolBar = (CustomBackToolbar) rootView.findViewById(R.id.toolbar_business_fragment);
            mToolBar.addOnClickListener(this);
            mRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_business_fragment);
            mRadioGroup.setOnCheckedChangeListener(this);
            initStoreIds();
        }
        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_car_flow:
                // Passing false switches pages without the scroll animation.
                mViewPager.setCurrentItem(0,false);
                break;
            case R.id.rb_passenger_flow:
                mViewPager.setCurrentItem(1,false);
                break;
            case R.id.rb_event_count:
                mViewPager.setCurrentItem(2,false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_left:
                Intent intent = new Intent(getActivity(), StoreSelectActivity.class);
                // The store picker receives the zero string as its maxChoice extra.
                intent.putExtra(getString(R.string.maxChoice),getString(R.string.zero));
                startActivityForResult(intent,0);
                break;
            case R.id.iv_toolbar_right:
                startActivityForResult(new Intent(getActivity(), SelectTimeActivity.class),0);
                break;
        }
    }
}
