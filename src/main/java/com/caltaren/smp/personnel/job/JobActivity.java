/*
 * Shows the roles returned by PeopleRoleListCase as a single-choice list and returns the chosen
 * role to the caller. Each PeopleResultData carries a status string of "true" or "false" that
 * marks the selection. JobAdapter holds the same list object, so status changes made here show
 * once notifyDataSetChanged runs. Confirm scans for the "true" row and returns its role id and
 * name with result code 21, or result 0 when no row is selected.
 */
package com.caltaren.smp.personnel.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.peoplemanager.usecase.PeopleRoleListCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.peoplemanager.PeopleResultData;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

public class JobActivity extends BaseActivity implements ItemClickListener, View.OnClickListener {


    /**
     * Created in mData before the request is sent, so confirm sees an empty list rather than null
     * if the response has not arrived yet.
     */
    private List<PeopleResultData> mDataList;
    private JobAdapter mJobAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Stays empty until confirm finds a selected row; its emptiness decides which result code is
     * sent.
     */
    private String mRoleId = "";
    private String mGangWei = "";

    private TextView mConfrim;

    private void initAdapter() {
        mJobAdapter = new JobAdapter(mDataList);
        mJobAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mJobAdapter);
    }

    private void mData() {

        mDataList = new ArrayList<>();

        String str = "";
        // Only level "4" users send their store ids, joined with commas, e.g. stores 7 and 9 give
        // "7,9"; for any other level the id string stays empty.
        if (SmartKittyApp.getInstance().getUserInfo().getLevelId().equals("4")) {
            for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {
                str += ((UserStoreData) SmartKittyApp.getInstance().getStoreList().get(i)).getStoreId();
                if (i != SmartKittyApp.getInstance().getStoreList().size() - 1) {
                    str += ",";
                }
            }

            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        // The request completes asynchronously, and the adapter is created only in onSuccess, so
        // the list has no adapter until the data arrives.
        new PeopleRoleListCase(SmartKittyApp.getInstance().getUserInfo().getLevelId(), str).execute(new ParseSubscriber<List<PeopleResultData>>() {
            @Override
            public void onSuccess(List<PeopleResultData> o) {

                mDataList.addAll(o);
                for (int i = 0; i < mDataList.size(); i++) {
                    // Every row is reset to "false" so that nothing is preselected, and the click
                    // logic can rely on each status being one of the two values.
                    mDataList.get(i).setStatus("false");
                }
                initAdapter();
            }
        });
    }


    @Override
    public void OnItemClick(View v, int position) {
        String str;
        switch (v.getId()) {
            case R.id.ll_pend:
                str = mDataList.get(position).getStatus();
                // Tapping an unselected row selects it and clears all others; tapping the selected
                // row clears every row. So at most one row is "true", e.g. with B selected,
                // tapping A selects only A, and tapping A again leaves none selected.
                if (str.equals("false")) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (i == position) {
                            mDataList.get(position).setStatus("true");
                        } else {
                            mDataList.get(i).setStatus("false");
                        }
                    }
                } else if (str.equals("true")) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (i == position) {
                            mDataList.get(position).setStatus("false");
                        } else {
                            mDataList.get(i).setStatus("false");
                        }
                    }
                }
                mJobAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_power);
        mRecyclerView = (RecyclerView) findViewById(R.id.ry_people);
        mConfrim = (TextView) findViewById(R.id.tv_power_confirm);
        mConfrim.setOnClickListener(this);
        mData();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // If several rows were somehow "true" the last one would win, but the click logic keeps at
        // most one selected.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getStatus().equals("true")) {
                mRoleId = String.valueOf(mDataList.get(i).getRoleId());
                mGangWei = mDataList.get(i).getName();
            }
        }
        intent.putExtra("roleId", mRoleId);
        intent.putExtra("gangwei", mGangWei);
        // The extras are attached either way, but they are only delivered with code 21; with no
        // selection the caller gets result 0 and no data.
        if (!IsEmpty.string(mRoleId)) {
            setResult(21, intent);
            finish();
        } else {
            setResult(0);
            finish();
        }
    }
}
