/*
 * Hosts three message lists in a ViewPager with a radio-button tab bar, and keeps the two in step:
 * choosing a tab moves the pager, and swiping the pager checks the matching tab. The page order
 * set in initComponent is warning (0), event (1), system (2), and both switch statements depend on
 * it. setUnread and setUnreadEvent update the counts shown on the warning and event tabs.
 */
package com.caltaren.smp.about;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.about.fragment.EventFragment;
import com.caltaren.smp.about.fragment.SystemFragment;
import com.caltaren.smp.about.fragment.WarnFragment;
import com.caltaren.smp.data.base.BaseActivity;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {
    private RadioGroup mRadioGroup;
    private RadioButton warnRb;
    private RadioButton systemRb;
    private RadioButton eventRb;
    private ViewPager mMessageVp;
    /**
     * Pages in pager order; the adapter reads its size and items from this list, so the list must
     * be filled before initControoler sets the adapter.
     */
    ArrayList<Fragment> mFragments;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_message);
        mRadioGroup = (RadioGroup) findViewById(R.id.message_radio);
        mMessageVp = (ViewPager) findViewById(R.id.message_vp);
        warnRb = (RadioButton) findViewById(R.id.warn_rb);
        systemRb = (RadioButton) findViewById(R.id.system_rb);
        eventRb = (RadioButton) findViewById(R.id.event_rb);
        mFragments = new ArrayList<>();
        WarnFragment warnFragment = new WarnFragment();
        EventFragment eventFragment = new EventFragment();
        SystemFragment systemFragment = new SystemFragment();
        mFragments.add(warnFragment);
        mFragments.add(eventFragment);
        mFragments.add(systemFragment);
        // Called after the list is filled; the radio listener is attached only afterwards.
        initControoler();
        mRadioGroup.setOnCheckedChangeListener(new MyRadioGroupListener());
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * 初始化ViewPager适配器信息
     */
    private void initControoler() {

        MessageCenterAdapter adapter = new MessageCenterAdapter(getSupportFragmentManager());
        mMessageVp.setAdapter(adapter);
        // Maps page index to tab id, while the RadioGroup listener maps tab id back to index; the
        // two mappings must agree, or a swipe and a tab tap would land on different pages. Indexes
        // other than 0 to 2 change nothing.
        mMessageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.warn_rb);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.event_rb);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.system_rb);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * FragmentPagerAdapter calls getItem when a page's fragment is not already in the
     * FragmentManager, and this adapter answers with the instance stored in the shared list.
     */
    class MessageCenterAdapter extends FragmentPagerAdapter {
        public MessageCenterAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    //监听
    private class MyRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // A checked id outside the three tabs, such as -1 when the group is cleared, leaves
            // the pager where it is.
            switch (checkedId) {
                case R.id.warn_rb:
                    mMessageVp.setCurrentItem(0);
                    break;
                case R.id.event_rb:
                    mMessageVp.setCurrentItem(1);
                    break;
                case R.id.system_rb:
                    mMessageVp.setCurrentItem(2);
                    break;
            }
        }
    }

    /**
     * A positive count is added in brackets, so 3 gives 警告(3); zero or a negative count shows the
     * bare label.
     */
    public void setUnread(int sization) {
        if (sization > 0) {
            warnRb.setText("警告(" + sization + ")");
        } else {
            warnRb.setText("警告");
        }
    }

    /**
     * Same rule for the event tab: 5 gives 事件(5), and 0 gives 事件.
     */
    public void setUnreadEvent(int sization) {
        if (sization > 0) {
            eventRb.setText("事件(" + sization + ")");
        } else {
            eventRb.setText("事件");
        }
    }
}
