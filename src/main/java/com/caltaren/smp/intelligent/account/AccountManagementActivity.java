package com.caltaren.smp.intelligent.account;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.intelligent.account.accountfragment.AccountFragment;
import com.caltaren.smp.intelligent.account.accountfragment.AlreadyOpenAccountFragment;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理: page 0 opens a new account (AccountFragment), page 1 lists the accounts already opened
 * (AlreadyOpenAccountFragment). The tabs and the pager follow each other.
 * <p>
 * The extra "flags" is "1" when the workshop's technician picker starts this screen: the open
 * page then offers only the technician role, with a fixed password and the user's first store.
 * Without it the flag is "0".
 */
public class AccountManagementActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private BasePagerAdapter mBasePagerAdapter;
    private String flags = "0";

    public String getFlags() {
        return flags;
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_account_management);
        String extra = getIntent().getStringExtra("flags");
        if (!IsEmpty.string(extra)) {
            flags = extra;
        }
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_account_management);
        mRadioGroup.setOnCheckedChangeListener(this);
        mViewPager = (ViewPager) findViewById(R.id.account_viewpager);
        // The add order fixes the page indexes used below: 0 open an account, 1 opened accounts.
        mFragmentList.add(new AccountFragment());
        mFragmentList.add(new AlreadyOpenAccountFragment());
        mBasePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mBasePagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_account_open:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_account_opened:
                mViewPager.setCurrentItem(1, false);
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
        mRadioGroup.check(position == 0 ? R.id.rb_account_open : R.id.rb_account_opened);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
