/*
 * Hosts two fragments in a ViewPager, with a RadioGroup acting as tabs above them. Selecting a
 * radio button jumps to its page without animation, and swiping to a page checks the matching
 * button, so tab and page stay in step. The ProjectList passed in the intent is kept in a static
 * field, which both fragments read through getProject when they build their views.
 */
package com.caltaren.smp.intelligent.complaints.dealer.loselist;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.data.model.consultant.comlaints.ProjectList;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.ComplaintsMadeFragment;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.PendingAppealFragment;

import java.util.ArrayList;
import java.util.List;

public class LoseScoreActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup mRadioGroup;
    private RadioButton mPendingAppeal, mComplaintsMade;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private BasePagerAdapter mBasePagerAdapter;
    /**
     * Static so that fragments can read it without a reference to this activity. It is replaced
     * each time initComponent runs.
     */
    private static ProjectList projectList;


    public static ProjectList getProject() {
        return projectList;
    }

    private void initViewPager(){
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The order of adding fixes the page indices that onCheckedChanged and onPageSelected rely
        // on: index 0 is PendingAppealFragment and index 1 is ComplaintsMadeFragment.
        mFragmentList.add(new PendingAppealFragment());
        mFragmentList.add(new ComplaintsMadeFragment());
        mBasePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(),mFragmentList);
        mViewPager.setAdapter(mBasePagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_lose_score);
        // Must be assigned before initViewPager, because the fragments read it through getProject
        // in onCreateView. The intent is expected to carry a ProjectList extra under this key.
        projectList = (ProjectList) getIntent().getExtras().get("projectList");
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_lose);
        mPendingAppeal = (RadioButton) findViewById(R.id.rb_pending_appeal);
        mComplaintsMade= (RadioButton) findViewById(R.id.rb_complaints_made);
        mRadioGroup.setOnCheckedChangeListener(this);
        initViewPager();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId){
            case R.id.rb_pending_appeal:
                mViewPager.setCurrentItem(0,false);
                break;
            case R.id.rb_complaints_made:
                mViewPager.setCurrentItem(1,false);
                break;
        }
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if(position == 0){
            mRadioGroup.check(R.id.rb_pending_appeal);
        }else{
            mRadioGroup.check(R.id.rb_complaints_made);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
