/*
 * Hosts two approval-list fragments in a pager, pending first and processed second, and keeps the
 * pager in step with a radio group in both directions. It also holds the report time range, which
 * starts from values built by DateUtil from the current time. The toolbar's right text lets the
 * user change that range through SelectTimeActivity, and other code reads it through the public
 * getters.
 */
package com.caltaren.smp.shenpi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.common.timeselect.SelectTimeActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.shenpi.fragment.AlreadyShenPiFragment;
import com.caltaren.smp.shenpi.fragment.PendingShenPiFragment;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 审批管理
 */
public class ShenPiManagerActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private CustomBackToolbar mSpTooBar;

    private NoScrollViewPager mViewPager;

    private RadioGroup mRadioGroup;

    /**
     * Page order here fixes the indices used by onCheckedChanged and onPageSelected: 0 is pending
     * and 1 is processed.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private BasePagerAdapter adapter;

    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * The initial range ends at the current time's date and starts from DateUtil.createDate with
     * an offset of 6, paired with the default label below.
     */
    private String startTime = DateUtil.createDate(System.currentTimeMillis(),6);

    private String endTime = DateUtil.createDate(System.currentTimeMillis());

    private String mTimeString = "最近七天";

    private void initViewPager() {
        mFragmentList.add(new PendingShenPiFragment());
        mFragmentList.add(new AlreadyShenPiFragment());
        adapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // A limit of 2 exceeds what two pages need, so neither fragment is destroyed when the
        // other is shown.
        mViewPager.setOffscreenPageLimit(2);
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getmTimeString() {
        return mTimeString;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_shen_pi_manager);
        mSpTooBar = (CustomBackToolbar) findViewById(R.id.sp_back_toobar);
        mSpTooBar.getmRightTv().setOnClickListener(view ->
                startActivityForResult(new Intent(this, SelectTimeActivity.class),0));

        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_account);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_account);
        mRadioGroup.setOnCheckedChangeListener(this);
        initViewPager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 is acted on, and requestCode is not checked; String.valueOf turns a
        // missing extra into the text "null".
        switch (resultCode) {
            case 5:
                startTime = String.valueOf(data.getExtras().get("startTime"));
                endTime = String.valueOf(data.getExtras().get("endTime"));
                mTimeString = String.valueOf(data.getExtras().get("timeString"));
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i){
            case R.id.rb_open_account:
                // false switches pages without the slide animation.
                mViewPager.setCurrentItem(0,false);
                break;
            case R.id.rb_already_open_account:
                mViewPager.setCurrentItem(1,false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing the previous listener keeps repeated onResume calls from stacking duplicate
        // listeners.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the radio button fires onCheckedChanged, which asks for the page
                // already shown, so the pager does not move again.
                switch (position){
                    case 0:
                        mRadioGroup.check(R.id.rb_open_account);
                        mViewPager.setCurrentItem(0);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.rb_already_open_account);
                        mViewPager.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Public so other code can switch tabs, with the default animation.
     */
    public void setCurrentItem(int i) {
        mViewPager.setCurrentItem(i);
    }
}
