/*
 * Shows the full event list for the signed-in user, filtered by the event type chosen in the
 * parent EmployeeFragment. LoadData fetches events through EmployeeEventCase and keeps two copies:
 * mTotalData holds everything fetched and mData holds what is displayed. search rebuilds mData
 * from mTotalData and sets up a new adapter. onResume reloads when the parent's sortIds has
 * changed. Tapping a row opens EventDetailsActivity for that event.
 */
package com.caltaren.smp.business.employee.countevent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.employee.EmployeeFragment;
import com.caltaren.smp.data.interactors.employee.usecase.EmployeeEventCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.employee.pendingvent.BPendingEventResult;
import com.caltaren.smp.data.model.employee.pendingvent.BPendingFileList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件列表
 */

public class EventListFragment extends Fragment implements ItemClickListener {

    /**
     * Both stay null until the first LoadData succeeds, so search and OnItemClick need a completed
     * load before they can run.
     */
    private List<BPendingFileList> mData, mTotalData;
    private RecyclerView mList;
    private String sortIds;
    private EmployeeEventAdapter adapter;

    public EventListFragment() {
        sortIds = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_count, container, false);
        //find control
        mList = (RecyclerView) view.findViewById(R.id.rv_employee_event);
        //load data
        LoadData();

        return view;
    }

    private void initRecyclerView() {
        adapter = new EmployeeEventAdapter(mData);
        adapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(adapter);
    }

    public void LoadData() {
        // sortIds narrows the request by event type; it is null until onResume copies a value from
        // the parent. EmployeeFragment also calls this method directly.
        new EmployeeEventCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), null, null, null, null, sortIds, getString(R.string.two)).execute(new ParseSubscriber<BPendingEventResult>() {
            @Override
            public void onSuccess(BPendingEventResult bPendingEventResult) {
                // Fresh lists are built on each success, so the adapter from the previous load
                // keeps its old list and is replaced in initRecyclerView.
                mData = new ArrayList<>();
                mTotalData = new ArrayList<>();
                mData.addAll(bPendingEventResult.getiList());
                mTotalData.addAll(bPendingEventResult.getiList());
                initRecyclerView();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the parent is EmployeeFragment. A null parent value is ignored, so once a type
        // has been picked the filter never goes back to null here.
        EmployeeFragment employeeFragment = (EmployeeFragment) getParentFragment();
        if (employeeFragment.getSortIds() != null && !employeeFragment.getSortIds().equals(sortIds)) {
            sortIds = employeeFragment.getSortIds();
            LoadData();
        }
    }

    @Override
    public void OnItemClick(View view, int position) {

        Intent i = new Intent(getActivity(), EventDetailsActivity.class);
        // The position indexes mData, the same list the current adapter shows, so a tap on a
        // filtered row opens that row's event.
        i.putExtra(getString(R.string.fileId), mData.get(position).getFileId());
        i.putExtra(getString(R.string.actionId), mData.get(position).getId());
        startActivity(i);
    }

    public void search(String selectText) {
        // mData is the adapter's backing list, so it is cleared and refilled in place, then a new
        // adapter is set.
        mData.clear();
        // When IsEmpty.string holds for the query, the full fetched list is restored unfiltered.
        if (IsEmpty.string(selectText)) {
            mData.addAll(mTotalData);
            initRecyclerView();
            return;
        }
        int index = 0;
        while (index < mTotalData.size()) {
            // Keeps entries whose status or store name contains the query as a case-sensitive
            // substring; for example, a query matching part of a store name keeps every event of
            // that store.
            if (mTotalData.get(index).getStatus().contains(selectText) || mTotalData.get(index).getStoreName().contains(selectText)) {
                mData.add(mTotalData.get(index));
            }
            index++;
        }
        // A new adapter is set rather than the old one being notified, so the list is redrawn from
        // the top.
        initRecyclerView();
    }
}
