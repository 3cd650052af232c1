/*
 * Lists the signed-in user's pending events and opens the details screen for a tapped row.
 * LoadData requests events filtered by the parent EmployeeFragment's sortIds and keeps two copies
 * of the result: mTotalData as the full set and mData as the visible subset that search narrows.
 * Every load and every search builds a new EmployeePendingAdapter over mData, passing the server's
 * current time, so the deadline markers follow the latest response.
 */
package com.caltaren.smp.business.employee.pendingevent;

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
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PendingEventFragment extends Fragment implements ItemClickListener {

    /**
     * Visible rows. Click positions index into this list, so after a search they refer to the
     * filtered subset.
     */
    private List<BPendingFileList> mData;
    private List<BPendingFileList> mTotalData;
    private EmployeePendingAdapter adapter;
    private RecyclerView mList;
    /**
     * Starts as null, so the first load from onCreateView requests with no sort filter.
     */
    private String sortIds = null;
    private long currentTime;

    private void initRecyclerView() {
        adapter = new EmployeePendingAdapter(mData,currentTime);
        adapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(adapter);
    }

    public void LoadData() {
        new EmployeeEventCase(SmartKittyApp.getInstance().getUserInfo().getPkId(),null,null,null, null,sortIds,getString(R.string.zero))
                .execute(new ParseSubscriber<BPendingEventResult>() {
                    @Override
                    public void onSuccess(BPendingEventResult pendingEventResult) {
                        // The server's time, not the device clock, is the reference for the
                        // adapter's deadline markers.
                        currentTime = DateUtils.convertoDate(pendingEventResult.getCurrentTime());
                        mData = new ArrayList<>();
                        mTotalData = new ArrayList<>();
                        mData.addAll(pendingEventResult.getiList());
                        mTotalData.addAll(pendingEventResult.getiList());
                        initRecyclerView();
                    }
                });
    }

    @Override
    public void OnItemClick(View view, int pos) {
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        intent.putExtra(getString(R.string.fileId),mData.get(pos).getFileId());
        intent.putExtra(getString(R.string.actionId),mData.get(pos).getId());
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pending_event, container, false);
        mList = (RecyclerView) rootView.findViewById(R.id.rv_pending_event);
        LoadData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parent is cast directly, so this fragment must be hosted inside an EmployeeFragment.
        EmployeeFragment employeeFragment = (EmployeeFragment) getParentFragment();
        // A null value from the parent never replaces the current filter, and an unchanged value
        // skips the reload. Because the first load runs with null, a parent that already has sort
        // ids causes a second load on the first resume.
        if(employeeFragment.getSortIds() != null && !employeeFragment.getSortIds().equals(sortIds)) {
            sortIds = employeeFragment.getSortIds();
            LoadData();
        }
    }

    public void search(String keyWords) {
        mData.clear();
        if(IsEmpty.string(keyWords)) {
            mData.addAll(mTotalData);
            initRecyclerView();
            return;
        }
        for(int index = 0;index < mTotalData.size();index++) {
            // The test is a case-sensitive substring match on status or store name. The keyword
            // "A" keeps a store named "Store A" but not one named "store a".
            if(mTotalData.get(index).getStatus().contains(keyWords) || mTotalData.get(index).getStoreName().contains(keyWords)) {
                mData.add(mTotalData.get(index));
            }
        }
        initRecyclerView();
    }

}
