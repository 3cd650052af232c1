/*
 * Hosts two child pages, a brand-video list and a live-video list, in a ViewPager and keeps them
 * in step with a two-button RadioGroup. onCreateView inflates the layout once and caches it in
 * rootView, wires the radio group and toolbar, then calls initViewPager; later calls reuse the
 * cached view, so the pager and child fragments are built only once per instance. Checking a
 * button moves the pager without animation, and swiping the pager checks the matching button,
 * which in turn calls onCheckedChanged with the page that is already selected.
 */
package com.caltaren.smp.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.about.VideoActivity;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.video.live.LiveVideoFragment;
import com.caltaren.smp.video.store.BrandVideoFragment;
import com.caltaren.smp.widget.CustomBackToolbar;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    private ViewPager mViewPager;

    private BasePagerAdapter adapter;

    /**
     * Page order is significant: index 0 is the brand page and index 1 the live page, the same
     * indices used in onPageSelected and onCheckedChanged.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private RadioGroup mVideoChoice;

    private RadioButton mStoreVideo;

    private RadioButton mLiveVideo;

    private CustomBackToolbar mCustomBackToolbar;

    private View rootView;

    public VideoFragment() {
    }

    private void initViewPager() {

        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_video_fragment);

        mFragmentList.add(new BrandVideoFragment());

        mFragmentList.add(new LiveVideoFragment());

        adapter = new BasePagerAdapter(
                getChildFragmentManager(),
                mFragmentList
        );

        mViewPager.setAdapter(adapter);

        mViewPager.setCurrentItem(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Any position other than 0 maps to the live button; with two pages that can only
                // be position 1.
                if (position == 0) {

                    // Checking a button triggers onCheckedChanged, which calls setCurrentItem with
                    // the page that was just selected.
                    mVideoChoice.check(R.id.rb_video_store);

                } else {

                    mVideoChoice.check(R.id.rb_video_live);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        // IDs other than the two buttons match no case and leave the pager where it is.
        switch (checkedId) {

            case R.id.rb_video_store:

                mViewPager.setCurrentItem(0, false);

                break;

            case R.id.rb_video_live:

                mViewPager.setCurrentItem(1, false);

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // This guard builds the view tree, listeners and child fragments only once; without it,
        // each new view creation would append two more fragments to mFragmentList.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_video, container, false);

            mVideoChoice = (RadioGroup) rootView.findViewById(R.id.rg_video_fragment);

            mStoreVideo = (RadioButton) rootView.findViewById(R.id.rb_video_store);

            mLiveVideo = (RadioButton) rootView.findViewById(R.id.rb_video_live);

            mVideoChoice.setOnCheckedChangeListener(this);

            mCustomBackToolbar = (CustomBackToolbar) rootView.findViewById(R.id.toolbar_video_fragment);

            // Tapping the toolbar's right text view opens VideoActivity.
            mCustomBackToolbar.getmRightTv().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    startActivity(new Intent(getActivity(), VideoActivity.class));

                }
            });

            // This runs last because it uses rootView, and the page listener it installs uses
            // mVideoChoice; both are set above.
            initViewPager();

        }

        return rootView;

    }

}
