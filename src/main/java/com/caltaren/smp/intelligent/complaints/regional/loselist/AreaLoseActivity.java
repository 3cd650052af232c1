/*
 * Shows the lost-point entries for one store within a project. initComponent reads store and
 * project details from the Intent extras and fills the header text views. onResume clears the
 * shared list, fetches the entries through MissCase and builds the RecyclerView adapter once the
 * response arrives. This activity is the adapter's click listener. A tap on the image opens a
 * photo or plays a video. A tap on the button marks the entry as seen and opens the one- or
 * two-step appeal screen.
 */
package com.caltaren.smp.intelligent.complaints.regional.loselist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.area.usecase.AreaUserReviewMissCase;
import com.caltaren.smp.data.interactors.consultant.area.usecase.MissCase;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.consultant.area.s.MissList;
import com.caltaren.smp.data.model.consultant.area.s.MissStoreList;
import com.caltaren.smp.data.model.consultant.area.s.MissStoreListResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.intelligent.complaints.regional.AreaLoseListAdapter;
import com.caltaren.smp.intelligent.complaints.regional.loselist.audit.OneAuditActivity;
import com.caltaren.smp.intelligent.complaints.regional.loselist.audit.TwoAuditActivity;
import com.caltaren.smp.utils.CommonsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  区域经理:失分列表
 */

public class AreaLoseActivity extends BaseActivity implements ItemClickDataListener<MissList> {
    private RecyclerView mRepresentRecyclerView;

    private AreaLoseListAdapter mAdapter;
    /**
     * Filled only in the MissCase success callback and handed by reference to each new
     * AreaLoseListAdapter, so the adapter shows whatever this list holds.
     */
    private List<MissStoreList> missStoreList = new ArrayList<>();

    private int mProjetId;
    private String mProjectName;
    private String mBrandName;
    private String mRedirs;
    private String mStoreName;
    private int mStoreId;
    /**
     * Read from the "pending" extra and passed as the last MissCase argument, so it selects which
     * entries the request returns.
     */
    private String mStatus;
    /**
     * Passed to the adapter and on to TwoAuditActivity.
     */
    private String mTime;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mTextView4;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_area_lose);
        mRepresentRecyclerView = (RecyclerView) findViewById(R.id.rv_represent);
        // The casts unbox with (int), so a missing "storeId" or "projecId" extra makes get return
        // null and throws NullPointerException here.
        mStoreId = (int) getIntent().getExtras().get("storeId");
        mProjetId = (int) getIntent().getExtras().get("projecId");
        mProjectName = (String) getIntent().getExtras().get("projecName");
        mBrandName = (String) getIntent().getExtras().get("brandName");
        mRedirs = (String) getIntent().getExtras().get("redirs");
        mStoreName = (String) getIntent().getExtras().get("storeName");
        mStatus = (String) getIntent().getExtras().get("pending");
        mTime = (String) getIntent().getExtras().get("time");
        mTextView1 = (TextView) findViewById(R.id.tv_appraisal_name);
        mTextView2 = (TextView) findViewById(R.id.brand_name);
        mTextView3 = (TextView) findViewById(R.id.redirs);
        mTextView4 = (TextView) findViewById(R.id.code_name);
        mTextView1.setText(mProjectName);
        mTextView2.setText(mBrandName);
        mTextView3.setText(mRedirs);
        mTextView4.setText(mStoreName);
    }

    /**
     * Left empty because loading happens in onResume, which also reloads after returning from a
     * photo, video or audit screen.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first stops a reload from appending a second copy of every entry to the list
        // the adapter reads.
        if (missStoreList != null){
            missStoreList.clear();
        }
        //加载数据
        loadData();
    }

    /**
     * 加载适配器
     */
    private void initRecyclerView() {
        // A fresh adapter is built on every successful load, so the time and listener set below
        // apply to each reload.
        mAdapter = new AreaLoseListAdapter(missStoreList);
        mAdapter.setClickDataListener(this);
        mAdapter.setTime(mTime);
        mRepresentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRepresentRecyclerView.setAdapter(mAdapter);
        mRepresentRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 加载网络数据
     */
    private void loadData() {
        // Store and project ids go as strings, two empty strings fill the middle parameters, and
        // mStatus filters the result.
        MissCase missCase = new MissCase(String.valueOf(mStoreId),String.valueOf(mProjetId),"","",mStatus);
        missCase.execute(new ParseSubscriber<MissStoreListResult>() {
            @Override
            public void onSuccess(MissStoreListResult data) {
                // The list is filled before initRecyclerView runs, so the new adapter already sees
                // the data; a failed request leaves the list empty and builds no adapter.
                missStoreList.addAll(data.getMissStoreList());
                initRecyclerView();
            }
        });
    }

    /**
     * Dispatches on the id of the tapped view; taps on any other view do nothing.
     */
    @Override
    public void OnItemClick(View view, MissList data) {
        Intent intent;
        switch (view.getId()){
            case R.id.iv_lose_image:
                String missFiles = data.getMissFiles();
                // Takes the last character of the file path; for "a.jpg" it is "g", which routes
                // to the photo viewer, and any other ending is played as a video. An empty path
                // makes the start index -1 and throws.
                String substring = missFiles.substring(missFiles.length() - 1, missFiles.length());
                if ("g".equals(substring) || "G".equals(substring)){
                    intent = new Intent(this, EventPhotoActivity.class);
                    intent.putExtra("file",missFiles);
                    startActivity(intent);
                }else {
                    CommonsUtils.playVideo(this,missFiles);
                }
                break;
            case R.id.bt_lose:
                //标记该失分已查看
                AreaUserReviewMissCase reviewCase = new AreaUserReviewMissCase(String.valueOf(data.getReviewMissId()));
                // The seen-marking call runs without waiting, and its result is ignored;
                // navigation below proceeds at once.
                reviewCase.execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                    }
                });


                //判断提单数(1或2)进入相对应的申诉
                String sort = data.getSort();
                // A sort of "1" opens OneAuditActivity with the entry, and "2" opens
                // TwoAuditActivity with the entry and mTime. Any other value opens nothing, and a
                // null sort throws.
                if (sort.equals("1")){
                    intent = new Intent(this, OneAuditActivity.class);
                    intent.putExtra("data",data);
                    startActivity(intent);
                }else if (sort.equals("2")){
                    intent = new Intent(this, TwoAuditActivity.class);
                    intent.putExtra("data",data);
                    intent.putExtra("time",mTime);
                    startActivity(intent);
                }
                break;
        }

    }
}
