/*
 * Shows a brand entry and labels it with a store count fetched for the logged-in user.
 * onCreateView binds the views and starts getBrandCount, whose success callback fills mBBrandList
 * and mWeiMaCount and then updates the label. onClick reads that shared state, so tapping the
 * entry does nothing until the fetch has returned at least one brand. The toolbar's right text
 * opens VideoActivity on its own, without depending on the fetch.
 */
package com.caltaren.smp.video.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.VideoActivity;
import com.caltaren.smp.data.interactors.video.usecase.BrandCase;
import com.caltaren.smp.data.model.video.storecount.BBrand;
import com.caltaren.smp.data.model.video.storecount.BBrandList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;

/**
 * 门店选择界面；
 */

public class BrandVideoFragment extends Fragment implements View.OnClickListener {
    private TextView mTvWeiMa;
    /**
     * Stays 0 until a fetched brand's name matches the hardcoded literal, and 0 keeps the entry
     * from opening the store list.
     */
    private int mWeiMaCount;
    /**
     * Filled only by getBrandCount's success callback; onClick treats an empty list as "not loaded
     * yet".
     */
    private ArrayList<BBrand> mBBrandList = new ArrayList<>();
    private CustomBackToolbar mCustomBackToolbar;
    private RelativeLayout mEnterOne;//品牌的监控选择；

    /**
     * 获取品牌和不同品牌门店的数量；
     */
    private void getBrandCount() {
        String userId=String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        BrandCase brandCase = new BrandCase(userId);
        // Runs asynchronously, so the label and mWeiMaCount are updated only after onCreateView
        // has returned.
        brandCase.execute(new ParseSubscriber<BBrandList>() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(BBrandList bBrandLists) {
                if (bBrandLists.getOList().size() != 0) {
                    // addAll appends, so the list grows with each successful call rather than
                    // being replaced.
                    mBBrandList.addAll(bBrandLists.getOList());
                    for (int i = 0; i < mBBrandList.size(); i++) {
                        // When several brands match the name, the last one's count wins.
                        if (mBBrandList.get(i).getName().equals("威马"))
                            mWeiMaCount = mBBrandList.get(i).getStoreCount();
                    }
                    setBrandCount();
                }
            }
        });
    }

    /**
     * 设置威马的门店数量
     */
    private void setBrandCount() {
        // A count of 0 leaves the label text from the layout unchanged; for example, a count of 12
        // makes the label the name followed by "(12)".
        if (mWeiMaCount > 0) {
            mTvWeiMa.setText("威马(" + mWeiMaCount + ")");
        }
    }

    void openVideoActivity(View view) {
        Intent i = new Intent(getActivity(),VideoActivity.class);
        startActivity(i);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_video, container, false);
        mEnterOne = (RelativeLayout) view.findViewById(R.id.rl_brand_video_one);
        mEnterOne.setOnClickListener(this);
        mTvWeiMa = (TextView) view.findViewById(R.id.tv_buick);
        getBrandCount();
        mCustomBackToolbar = (CustomBackToolbar) view.findViewById(R.id.toolbar_video_fragment);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this::openVideoActivity);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The extras always come from the first fetched brand; only the entry's id adds them, so
        // any other id would start the activity with no brandId.
        if (mBBrandList.size() != 0) {
            Intent i = new Intent(getActivity(), StoreVideoActivity.class);
            switch (v.getId()) {
                case R.id.rl_brand_video_one:
                    i.putExtra("brandId", "" + mBBrandList.get(0).getOrganizationId());
                    i.putExtra("brandName", mBBrandList.get(0).getName());
                    break;
            }

            // The list may be loaded yet still hold no matching brand, in which case a toast shows
            // instead.
            if (mWeiMaCount > 0) {
                startActivity(i);
            } else {
                CustomToast.showToast(getActivity(), "暂无门店上线！");
            }
        }
    }


}
