/*
 * Shows an album page and a video page in a ViewPager, kept in step with a two-button RadioGroup,
 * and uses one shared toolbar text as a select-all toggle for the page on screen.
 * showAlbumSelectAll, showVideoSelectAll and the two hide methods reveal or hide that text and
 * reset the stored state of their tab. onClick reads the text and the checked button, records the
 * new state for that tab and calls setAllMarked with 1 or 0 on the tab's fragment. onPageSelected
 * replays the stored state when a page comes back, so the toolbar look of each tab survives
 * switching.
 */
package com.caltaren.smp.about;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.about.fragment.AblumFragment;
import com.caltaren.smp.about.fragment.VideoFragment;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;

import java.util.ArrayList;

/**
 * Page 0 is the album tab and page 1 is the video tab. They share one toolbar text, so
 * mAlbumSelectState and mVideoSelectState keep each tab's select-all state for when its page comes
 * back.
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {

    RadioButton mAlbumRb,mVideoRb;

    ArrayList<Fragment> mFragments;
    private CustomBackToolbar mToolbar;
    private RadioGroup mVideoRadio;

    private ViewPager mVideoVp;
    private AblumFragment mAblumFragment;
    private VideoFragment mVideoFragment;

    /**
     * An empty string means the text is hidden for that tab. The other values assigned in this
     * class are "全选", "全部选中" and "取消全选", and onPageSelected replays each of them.
     */
    private String mAlbumSelectState="";
    private String mVideoSelectState="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This getter and getToobarStatus1 return the same shared toolbar text, not a value kept per
     * tab.
     */
    public String getToobarStatus(){
        return mToolbar.getmRightTv().getText().toString();
    }
    public String getToobarStatus1(){
        return mToolbar.getmRightTv().getText().toString();
    }

    /**
     * This setter and setToobarStatus1 change only the shown text. The stored tab states stay as
     * they are, so the next onPageSelected can overwrite the text.
     */
    public void setToobarStatus(String toobarStatus) {
        mToolbar.getmRightTv().setText(toobarStatus);
    }
    public void setToobarStatus1(String toobarStatus) {
        mToolbar.getmRightTv().setText(toobarStatus);
    }
    @Override
    protected void initComponent() {

        setContentView(R.layout.activity_video);

        mToolbar = (CustomBackToolbar) findViewById(R.id.message_toolbar);
        // The text stays hidden until a tab enables it through showAlbumSelectAll or
        // showVideoSelectAll.
        mToolbar.getmRightTv().setVisibility(View.GONE);

        mVideoRadio = (RadioGroup) findViewById(R.id.video_radio);

        mAlbumRb = (RadioButton) findViewById(R.id.album_rb);
        mVideoRb = (RadioButton) findViewById(R.id.video_rb);

        mVideoVp = (ViewPager)findViewById(R.id.video_vp);

        // The order in which fragments are added fixes the page indexes, album at 0 and video at
        // 1. The switch cases in onPageSelected and MyRadioGroupListener depend on that order.
        mFragments = new ArrayList<>();
        mAblumFragment = new AblumFragment();

        mVideoFragment = new VideoFragment();

        mFragments.add(mAblumFragment);
        mFragments.add(mVideoFragment);


        mVideoRadio.setOnCheckedChangeListener(new MyRadioGroupListener());

        initControoler();
    }

    /**
     * Must run after mFragments is filled, because the adapter serves pages straight from that
     * list.
     */
    public void initControoler() {

        VideoAblumAdpter adpter = new VideoAblumAdpter(getSupportFragmentManager());

        mVideoVp.setAdapter(adpter);

        mVideoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example for page 0: with a stored "全部选中", the text becomes the cancel_select
                // string and setAllMarked(1) marks the album again. With "取消全选", the text becomes
                // all_select and setAllMarked(0) clears the marks.
                switch (position) {
                    case 0:
                        // When the swipe came from the radio listener, this button is already
                        // checked, so RadioGroup.check does nothing and the two listeners do not
                        // loop.
                        mVideoRadio.check(R.id.album_rb);
                        // Only one of these four values is stored at a time, so at most one of the
                        // following branches acts.
                        if (IsEmpty.string(mAlbumSelectState)) {
                            mToolbar.getmRightTv().setVisibility(View.GONE);
                        }
                        if (mAlbumSelectState.equals("全选")) {
                            showAlbumSelectAll();
                        }
                        if (mAlbumSelectState.equals("全部选中")) {
                            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
                            mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                            mAblumFragment.setAllMarked(1);
                        }
                        if (mAlbumSelectState.equals("取消全选")) {
                            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
                            mToolbar.getmRightTv().setText(getString(R.string.all_select));
                            mAblumFragment.setAllMarked(0);
                        }
                        break;
                    case 1:
                        // The same replay as page 0, but driven by mVideoSelectState and applied
                        // to mVideoFragment.
                        mVideoRadio.check(R.id.video_rb);
                        if (IsEmpty.string(mVideoSelectState)) {
                            mToolbar.getmRightTv().setVisibility(View.GONE);
                        }
                        if (mVideoSelectState.equals("全选")) {
                            showVideoSelectAll();
                        }
                        if (mVideoSelectState.equals("全部选中")) {
                            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
                            mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                            mVideoFragment.setAllMarked(1);
                        }
                        if (mVideoSelectState.equals("取消全选")) {
                            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
                            mToolbar.getmRightTv().setText(getString(R.string.all_select));
                            mVideoFragment.setAllMarked(0);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void loadData(Bundle state) {

    }


    /**
     * setCurrentItem fires onPageSelected only when the page actually changes. The stored toolbar
     * state is therefore replayed on every tab switch, however the switch started.
     */
    public class MyRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.album_rb:
                    mVideoVp.setCurrentItem(0);
                    break;
                case R.id.video_rb:
                    mVideoVp.setCurrentItem(1);
                    break;
            }
        }
    }



    /**
     * Puts the album tab into its unselected start state. The text is set to the literal that
     * onClick looks for, and the click listener is attached here.
     */
    public void showAlbumSelectAll() {
        mToolbar.getmRightTv().setText("全选");
        mToolbar.getmRightTv().setVisibility(View.VISIBLE);
        mToolbar.getmRightTv().setOnClickListener(this);
        mAlbumSelectState="全选";
    }
    public void showVideoSelectAll() {
        mToolbar.getmRightTv().setText("全选");
        mToolbar.getmRightTv().setVisibility(View.VISIBLE);
        mToolbar.getmRightTv().setOnClickListener(this);
        mVideoSelectState="全选";
    }

    /**
     * Clearing mAlbumSelectState keeps the text hidden when the user returns to page 0.
     */
    public void hideAlbumSelectAll() {
        mToolbar.getmRightTv().setVisibility(View.GONE);
         mAlbumSelectState="";
    }

    /**
     * Works the same way as hideAlbumSelectAll, but for page 1.
     */
    public void hideVideoSelectAll() {
        mToolbar.getmRightTv().setVisibility(View.GONE);
        mVideoSelectState="";
    }

    /**
     * The checked radio button picks the tab, not the pager position. Example: with album_rb
     * checked and the text "全选", the state becomes "全部选中", the text becomes cancel_select and
     * setAllMarked(1) runs. A text that matches neither literal changes nothing.
     */
    @Override
    public void onClick(View v) {

        if (mAlbumRb.isChecked()){
            String s = mToolbar.getmRightTv().getText().toString();

            if (s.equals("全选")) {
                mAlbumSelectState="全部选中";
                mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                mAblumFragment.setAllMarked(1);
            } else if(s.equals("取消全选")) {
                mAlbumSelectState="取消全选";
                mToolbar.getmRightTv().setText(getString(R.string.all_select));
                mAblumFragment.setAllMarked(0);
            }

        }
        // Both checks run, but a RadioGroup holds one checked button at a time, so at most one
        // block acts.
        if (mVideoRb.isChecked()){
            String s = mToolbar.getmRightTv().getText().toString();

            if (s.equals("全选")) {
                mVideoSelectState="全部选中";
                mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                mVideoFragment.setAllMarked(1);
            } else if(s.equals("取消全选")) {
                mVideoSelectState="取消全选";
                mToolbar.getmRightTv().setText(getString(R.string.all_select));
                mVideoFragment.setAllMarked(0);
            }

        }
    }


    /**
     * Returns the prebuilt fragment instances from mFragments by position, so each position maps
     * to the same fragment object every time.
     */
    class VideoAblumAdpter extends FragmentPagerAdapter{

        public VideoAblumAdpter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
