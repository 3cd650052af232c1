/*
 * Hosts the lost-point management screen, with two fragments in a ViewPager: index 0 is pending
 * and index 1 is processed. A RadioGroup is kept in step with the pager. Checking a button moves
 * the pager, and swiping the pager checks the matching button. The project passed in the Intent is
 * kept in a static field and exposed through static getters. Those getters work only after
 * initComponent has run in some instance.
 */
package com.caltaren.smp.intelligent.complaints.regional.loselist;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.data.model.consultant.area.AreaProjectList;
import com.caltaren.smp.intelligent.complaints.regional.loselist.fragment.AreaPendingFragment;
import com.caltaren.smp.intelligent.complaints.regional.loselist.fragment.AreaProcessedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *  区域经理:失分管理列表
 */
public class AreaLoseListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup mRadioGroup;
    private RadioButton mPendingAppeal;     //待处理申诉
    private RadioButton mComplaintsMade;    //已处理申诉
    private ViewPager mViewPager;
    /**
     * The order here must match the page indexes used in onCheckedChanged and onPageSelected.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private BasePagerAdapter mBasePagerAdapter;
    /**
     * Static, so the value outlives this instance and is replaced by whichever instance ran
     * initComponent last.
     */
    private static AreaProjectList projectList;
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_area_lose_list);

        // Written through an instance reference but stored in the static field read by the getters
        // below.
        this.projectList= (AreaProjectList) getIntent().getExtras().get("projectList");
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_area_lose);
        mPendingAppeal = (RadioButton) findViewById(R.id.rb_area_pending);
        mComplaintsMade = (RadioButton) findViewById(R.id.rb_area_processed);
        // The listener is registered before the pager exists. It only calls into mViewPager when
        // the checked button changes, which happens after initViewPager.
        mRadioGroup.setOnCheckedChangeListener(this);

        //初始化ViewPager
        initViewPager();
    }

    /**
     *初始化ViewPager
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.area_viewpager);

        mFragmentList.add(new AreaPendingFragment());
        mFragmentList.add(new AreaProcessedFragment());

        mBasePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mBasePagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);//滑动时同步选中对应的RadioButton
    }


    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * Passing false jumps to the page without the scroll animation.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i) {
            case R.id.rb_area_pending:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_area_processed:
                mViewPager.setCurrentItem(1, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 maps to the processed button. Checking a button fires
        // onCheckedChanged, which asks for the page already shown, so the two listeners settle
        // instead of bouncing.
        if (position == 0) {
            mRadioGroup.check(R.id.rb_area_pending);
        } else {
            mRadioGroup.check(R.id.rb_area_processed);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Returns null until initComponent has stored a project. The getters below dereference it
     * directly and throw in that case.
     */
    public static AreaProjectList getProject(){
        return projectList;
    }
    public static int getProjectId(){
        return projectList.getProjectId();
    }
    public static String getProjectName(){
        return projectList.getProjectName();
    }
    public static String getBrandName(){
        return projectList.getBrandName();
    }
    public static String getProjectRedris(){
        return projectList.getNumberName();
    }
}
