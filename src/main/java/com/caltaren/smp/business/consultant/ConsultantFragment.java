/*
 * Hosts two tabbed lists, cars waiting to be received and cars waiting to be handed over, in a
 * ViewPager kept in step with a RadioGroup. The view and both child fragments are made once and
 * reused when the fragment's view is requested again. A "refreshCar" broadcast, registered in
 * onResume and unregistered in onStop, refreshes the waiting list. A non-empty "sign" value in
 * StorageMgr makes the next onResume reload both lists once. setNumber writes the counts into the
 * two tab labels.
 */
package com.caltaren.smp.business.consultant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.business.consultant.pendingcar.PendingCarFragment;
import com.caltaren.smp.business.consultant.previewtable.PreviewTableActivity;
import com.caltaren.smp.business.consultant.waitcar.WaitFragment;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.consultant.wait.BWaitCarList;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsultantFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    private View mView;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;

    private BasePagerAdapter mAdapter;
    /**
     * Index 0 is the WaitFragment and index 1 the PendingCarFragment; onResume and RefreshReceiver
     * cast by these indexes.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private BWaitCarList mWaitLists;
    private ImageButton mImageButton;

    private RadioButton mWaitcar;
    private RadioButton mPendCar;
    /**
     * Tracks the shown tab, set from both the radio buttons and page swipes; here it is only read
     * for logging.
     */
    private int currentPosition;

    /**
     * Non-null exactly while the receiver is registered, which keeps register and unregister
     * paired.
     */
    private RefreshReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view avoids running initViewPager again, which would add two more
        // fragments to mFragments and build a second adapter.
        if (mView == null) {
            View view = inflater.inflate(R.layout.fragment_service_advisor, container, false);
            mViewPager = (ViewPager) view.findViewById(R.id.vp_service);
            mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_service_advisor);
            mRadioGroup.setOnCheckedChangeListener(this);
            mImageButton = (ImageButton) view.findViewById(R.id.ib_create_preview_table);
            mImageButton.setOnClickListener(this);
            CustomBackToolbar mToolbar = (CustomBackToolbar) view.findViewById(R.id.toolbar_consultant_fragment);
            mToolbar.addOnClickListener(this);
            mWaitcar = (RadioButton) view.findViewById(R.id.rb_wait_car);
            mPendCar = (RadioButton) view.findViewById(R.id.rb_pending_car);
            mViewPager.addOnPageChangeListener(this);
            initViewPager();
            mView = view;
            return mView;
        } else {
            return mView;
        }
    }

    private void initViewPager() {
        Fragment fragment1 = new WaitFragment();
        Fragment fragment2 = new PendingCarFragment();
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        mAdapter = new BasePagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so neither child fragment is torn down while the other
        // is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if(position==0){
                    mRadioGroup.check(R.id.rb_wait_car);
                }else{
                    mRadioGroup.check(R.id.rb_pending_car);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_wait_car:
                currentPosition = 0;
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_pending_car:
                currentPosition = 1;
                mViewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_create_preview_table:
                // Opens the preview table for a new entry, passing the current time formatted by
                // DateUtils along with mWaitLists.
                Intent intent = new Intent(getActivity(), PreviewTableActivity.class);
                String currentTime = DateUtils.createDate(System.currentTimeMillis());
                intent.putExtra("mWaitLists", mWaitLists);
                intent.putExtra("currentTime", currentTime);
                intent.putExtra("mHandPreCheckId", "");
                startActivity(intent);
                break;
            // The toolbar's right text opens the service history; the toolbar sends its clicks
            // here through addOnClickListener.
            case R.id.tv_toolbar_right:
                startActivity(new Intent(getActivity(), HistoryServiceActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int options = mViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again without onStop, so register only once
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("refreshCar");
            receiver = new RefreshReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
        // "sign" acts as a one-shot flag: a non-empty value reloads both lists, then it is cleared
        // so later resumes don't reload.
        if (!IsEmpty.string(StorageMgr.get("sign"))) {
            ((WaitFragment) mFragments.get(0)).loadData();
            ((PendingCarFragment) mFragments.get(1)).loadData();
            StorageMgr.set("sign", null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here and clearing the field lets the next onResume register a fresh
        // receiver.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }


    /**
     * Only the waiting list reacts to the broadcast, whichever tab is shown; the pending list is
     * left alone.
     */
    private class RefreshReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("currentPosition" + currentPosition);
            LogUtil.d("ReceiveRefresh");
            ((WaitFragment) mFragments.get(0)).mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Writes the counts into the tab labels, e.g. setNumber("3", "5") gives "待接车(3)" and "待交车(5)".
     */
    public void setNumber(String waitCar, String pendCar) {
        mWaitcar.setText("待接车(" + waitCar + ")");
        mPendCar.setText("待交车(" + pendCar + ")");
    }


}
