/*
 * Hosts two pages, CameraFragment at index 0 and VisionFragment at index 1, in a NoScrollViewPager
 * switched by a two-button radio group. initComponent reads the optional taskType extra, then
 * initView binds the radio buttons before initViewPager builds the pages, because the taskType
 * switch there disables one button. Radio checks move the pager, and page selections check the
 * matching button, keeping the two in step.
 */
package com.caltaren.smp.intelligent.complaints;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.intelligent.complaints.videofragment.CameraFragment;
import com.caltaren.smp.intelligent.complaints.videofragment.VisionFragment;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

//其他 相册和视频
public class VideoAlbumActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Overwritten by getPhotoCount each time it is called.
     */
    private int mPhotoCount;
    private RadioGroup mRadioGroup;
    private RadioButton mAlbumRb;
    private RadioButton mVideoRb;
    private NoScrollViewPager mViewPager;
    private BasePagerAdapter mBasePagerAdapter;
    private List<Fragment> mFragmetList = new ArrayList<>();
    /**
     * Default 10 matches neither case in initViewPager, so both pages stay selectable when no
     * taskType extra is given.
     */
    private int taskType = 10;

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.video_radio);
        mAlbumRb = (RadioButton) findViewById(R.id.album_rb);
        mVideoRb = (RadioButton) findViewById(R.id.video_rb);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    private void initViewPager() {
        mViewPager = (NoScrollViewPager) findViewById(R.id.video_vp);

        mFragmetList.add(new CameraFragment());
        mFragmetList.add(new VisionFragment());

        mBasePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmetList);
        mViewPager.setAdapter(mBasePagerAdapter);
        // Page 0 is shown first unless taskType 1 moves it below.
        mViewPager.setCurrentItem(0);

        // Added before the switch so a page change made there also reaches onPageSelected.
        mViewPager.addOnPageChangeListener(this);

        // taskType 0 locks to the first page and disables the video button; 1 locks to the second
        // and disables the album button; any other value leaves both enabled.
        switch (taskType) {
            case 0:
                mViewPager.setCurrentItem(0);
                mVideoRb.setTextColor(getResources().getColor(R.color.forty_alpha_white));
                mVideoRb.setEnabled(false);
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                mAlbumRb.setTextColor(getResources().getColor(R.color.forty_alpha_white));
                mAlbumRb.setEnabled(false);
                break;
        }

    }

    /**
     * Reads the extra on every call; the value must have been put as an Integer, since it is
     * unboxed from the Object that get returns.
     */
    public int getPhotoCount() {
        mPhotoCount = (int) this.getIntent().getExtras().get("mPhotoCount");
        return mPhotoCount;
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_video_album);
        // taskType arrives as a String extra and is parsed only when IsEmpty.string reports it
        // non-empty.
        if (!IsEmpty.string((String) this.getIntent().getExtras().get("taskType"))) {
            taskType = Integer.parseInt((String) this.getIntent().getExtras().get("taskType"));
        }
        initView();
        initViewPager();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Album maps to page 0 and video to page 1, the order in which the fragments were added.
        switch (checkedId) {
            case R.id.album_rb:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.video_rb:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 checks the video button; with two pages that can only be page
        // 1.
        if (position == 0) {
            mRadioGroup.check(R.id.album_rb);
        } else {
            mRadioGroup.check(R.id.video_rb);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
