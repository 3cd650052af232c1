/*
 * Hosts two report pages in a non-swipeable pager, single store at index 0 and area at index 1,
 * switched by a radio group. The toolbar's right text acts as a three-state selection button that
 * this activity and the fragments keep rewriting: "选择" starts selection mode, "全选" selects all and
 * "取消全选" clears all. After each tab switch it queries ListCase for that tab and shows the button
 * only when the returned list is non-empty. Role ids "8" and "9" are refused the area tab and are
 * sent back to single store.
 */
package com.caltaren.smp.intelligent.report;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.data.interactors.consultant.report.usecase.ListCase;
import com.caltaren.smp.data.model.consultant.report.ReportResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.report.fragment.RepotFragment;
import com.caltaren.smp.intelligent.report.fragment.SingleStoreFragment;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：ReportActivity
 * 描述：智能报表
 *
 */

public class ReportActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,View.OnClickListener {

    private RadioButton mRadioButtonStore;      // 选择单店按钮
    private RadioButton mRadioButtonArea;       // 选择区域按钮
    private RadioGroup mReportGroup;            // 选择按钮集合
    private BasePagerAdapter mBasePagerAdapter; // viewpager适配器
    /**
     * List order fixes the page indices: single store must be added first (0) and area second (1),
     * because setCurrentItem and onPageSelected use those numbers.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();   // fragment集合
    private SingleStoreFragment mSingleStoreFragment;           // 单店报表界面
    private RepotFragment mRepotFragment;                       // 区域报表界面
    private NoScrollViewPager mViewPager;                       // 不可滑动的viewpager
    private CustomBackToolbar mToolbar;                         // 带返回键的toolbar

    /**
     * setContentView must run before any findViewById. initViewPager runs last, because its
     * ListCase callback calls setToobar, which needs mToolbar.
     */
    @Override
    protected void initComponent() {
        //加载布局
        setContentView(R.layout.activity_report);

        //初始化控件
        mReportGroup = (RadioGroup) findViewById(R.id.rg_reprt);
        mRadioButtonStore = (RadioButton) findViewById(R.id.rb_single_store);
        mRadioButtonArea = (RadioButton) findViewById(R.id.rb_area);

        // 设置checkchange监听
        mReportGroup.setOnCheckedChangeListener(this);

        //初始化toobar
        mToolbar = (CustomBackToolbar) findViewById(R.id.re_toobar);
        // The button's current text is its state; onClick reads it back to choose the next action.
        mToolbar.getmRightTv().setOnClickListener(this);
        mToolbar.getmRightTv().setText("选择");

        //初始化viewpager
        initViewPager();
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        //初始化viewpager
        mViewPager = (NoScrollViewPager) findViewById(R.id.report_viewpager);

        //单店巡店fragment
        mSingleStoreFragment = new SingleStoreFragment();
        // Added before the area fragment so that it becomes page 0.
        mFragmentList.add(mSingleStoreFragment);

        //区域巡店fragment
        mRepotFragment = new RepotFragment();
        mFragmentList.add(mRepotFragment);

        // 初始化viewpager
        mBasePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mBasePagerAdapter);
        mViewPager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so that first selection does not reach
        // onPageSelected and clear().
        mViewPager.addOnPageChangeListener(this);

        //单店 个数调用
        new ListCase("单店", "", "").execute(new ParseSubscriber<ReportResult>() {
            @Override
            public void onSuccess(ReportResult reportResult) {
                // A non-empty list shows the button reset to "选择"; an empty one hides it, so no
                // selection can start on an empty page.
                if(reportResult.getReportList().size()!=0){
                    setToobar(true);
                }else{
                    setToobar(false);
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * 单店和区域选择
     *
     * @param radioGroup radioGroup
     * @param i          选中按钮的资源编号
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i) {
            //选中单店
            case R.id.rb_single_store:
                mViewPager.setCurrentItem(0,false);
                // Leaves selection mode on the fragment before its report count is fetched again.
                mSingleStoreFragment.clear();

                //单店 个数调用
                new ListCase("单店", "", "").execute(new ParseSubscriber<ReportResult>() {
                    @Override
                    public void onSuccess(ReportResult reportResult) {
                        if(reportResult.getReportList().size()!=0){
                            setToobar(true);
                        }else{
                            setToobar(false);
                        }
                    }
                });
                break;
            //选中区域
            case R.id.rb_area:
                //角色编号为9或8时无权查看区域报表
                if (SmartKittyApp.getInstance().getUserInfo().getRoleId().equals("9")||SmartKittyApp.getInstance().getUserInfo().getRoleId().equals("8")) {
                    CustomToast.showToast(this, getString(R.string.permission_denied));
                    // Checking the single-store button fires this listener again with that id,
                    // which runs the single-store branch: page 0, clear, and a new count query.
                    mReportGroup.check(R.id.rb_single_store);
                }else{
                    // Passing false switches pages without the scroll animation.
                    mViewPager.setCurrentItem(1,false);
                    mRepotFragment.clear();

                    // The area count is queried only after the role check passes.
                    new ListCase("区域", "", "").execute(new ParseSubscriber<ReportResult>() {
                        @Override
                        public void onSuccess(ReportResult reportResult) {
                            if(reportResult.getReportList().size()!=0){
                                setToobar(true);
                            }else{
                                setToobar(false);
                            }
                        }
                    });
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Inside one RadioGroup only one of the two buttons is checked, so at most one block runs.
        // For example, "选择" shows the checkboxes and sets "全选"; the next tap selects all and sets
        // "取消全选"; the next clears all and sets "全选" again. Because the comparisons use literal
        // texts, R.string.all_select and R.string.cancel_select must resolve to "全选" and "取消全选"
        // for this cycle to continue.
        if(mRadioButtonStore.isChecked()){
            String select = mToolbar.getmRightTv().getText().toString();
            if (select.equals("全选")) {
                mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                mSingleStoreFragment.setAllCheck();
            } else if (select.equals("取消全选")) {
                mToolbar.getmRightTv().setText(getString(R.string.all_select));
                mSingleStoreFragment.setCanleAllCheck();
            } else if (select.equals("选择")) {
                mToolbar.getmRightTv().setText(getString(R.string.all_select));
                mSingleStoreFragment.setVisibility();
            }

        }
        if(mRadioButtonArea.isChecked()){
            String select =  mToolbar.getmRightTv().getText().toString();
            if (select.equals("全选")) {
                mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                mRepotFragment.setAllCheck();
            } else if (select.equals("取消全选")) {
                mToolbar.getmRightTv().setText(getString(R.string.all_select));
                mRepotFragment.setCanleAllCheck();
            } else if (select.equals("选择")) {
                mToolbar.getmRightTv().setText(getString(R.string.all_select));
                mRepotFragment.setVisibility();
            }

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * viewpager选择页面发生改变
     * @param position 位置
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps the radio group in step with the page, then resets selection mode on the fragment
        // now shown.
        if (position == 0) {
            mReportGroup.check(R.id.rb_single_store);
            mSingleStoreFragment.clear();
        } else {
            mReportGroup.check(R.id.rb_area);
            mRepotFragment.clear();
        }
    }

    //更改状态
    public void setAreaToobar(String string) {
        // Called by the area fragment after a row tap or cancel, so the button text reflects how
        // many rows are selected.
        mToolbar.getmRightTv().setText(string);
    }

    //更改状态
    public void setStoreToobar(String string) {
        // Same effect as setAreaToobar; kept for the single-store fragment.
        mToolbar.getmRightTv().setText(string);
    }


    //设置toobar是否显示
    public void setToobar(boolean string) {
        // true shows the button and resets it to "选择"; false uses GONE, so onClick cannot fire
        // until it is shown again.
        if(string){
            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
            mToolbar.getmRightTv().setText("选择");
        }else{
            mToolbar.getmRightTv().setVisibility(View.GONE);
        }

    }
}
