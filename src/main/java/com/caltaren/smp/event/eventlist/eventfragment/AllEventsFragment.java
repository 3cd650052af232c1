/*
 * Shows one filtered tab of events inside a parent EvenementFragment and reports three totals back
 * to it. onCreateView inflates the layout once and caches the parent. Each onResume copies the
 * parent's store, start-time, end-time and sort filters when any of them changed, then always
 * requests the list through EventListCase. The first successful result builds the list and
 * adapter, later results refill the list in place, and every success forwards the totals to the
 * parent. Tapping a row opens EventDetailsActivity for that event.
 */
package com.caltaren.smp.event.eventlist.eventfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.interactors.event.usecase.EventListCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.event.BEventList;
import com.caltaren.smp.data.model.event.BEventResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smp.event.eventlist.EvenementFragment;
import com.caltaren.smp.event.eventlist.eventfragment.eventlistadapter.AllEventsAdapter;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class AllEventsFragment extends Fragment implements ItemClickListener {
    /**
     * Set in onCreateView from getParentFragment, so this fragment must be hosted as a child of an
     * EvenementFragment for the cast to hold.
     */
    EvenementFragment fragment;
    /**
     * Kept across onCreateView calls so the layout and RecyclerView are built only once per
     * fragment instance.
     */
    private View mView;
    private RecyclerView mRecyclerView;
    private AllEventsAdapter mAllEventsAdapter;
    /**
     * Null until the first successful load; loadData uses that null to choose between building the
     * adapter and refreshing it.
     */
    private List<BEventList> mBEventLists;
    /**
     * Local copies of the parent's filters last sent to the server; refresh replaces all four
     * together.
     */
    private String storeIds = "";
    private String startTime = "";
    private String endTime= "";
    private String sortIds= "";


    public AllEventsFragment() {
        // Required empty public constructor
    }

    /**
     * Only reached from the first successful load, after mBEventLists is filled and mRecyclerView
     * was found in onCreateView.
     */
    private void initRecyclerView() {
        mAllEventsAdapter = new AllEventsAdapter(mBEventLists);
        mAllEventsAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAllEventsAdapter);
    }

    /**
     * True when the parent's value is non-empty per IsEmpty.string and differs from the local
     * copy. An empty parent value counts as changed only when the local copy is non-empty.
     */
    private boolean isTrue(String params, String defaultParams) {
        // Example: parent "5", local "" gives true; parent "5", local "5" gives false; an empty
        // parent with local "5" gives true, so clearing a filter also counts as a change.
        if (!IsEmpty.string(params)) {
            return !(params.equals(defaultParams));
        }

        return !IsEmpty.string(defaultParams);
    }

    private void loadData() {
        // Read on every load, so each request uses the user info held at that moment.
        final String userId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        // The final "2" is the only argument that differs from the sibling tabs, which pass "1"
        // and "0".
        new EventListCase(userId, storeIds, startTime, endTime, sortIds, "2").execute(new ParseSubscriber<BEventResult>() {

            @Override
            public void onFailure(Throwable e) {
                // Failure only defers to ParseSubscriber; the list and adapter keep their previous
                // contents.
                super.onFailure(e);
            }

            @Override
            public void onSuccess(BEventResult bEventResult) {
                if (mBEventLists == null) {
                    mBEventLists = new ArrayList<>();
                    mBEventLists.addAll(bEventResult.getiList());
                    initRecyclerView();
                } else {
                    // The same list object is cleared and refilled rather than replaced, then
                    // notifyDataSetChanged redraws every row.
                    mBEventLists.clear();
                    mBEventLists.addAll(bEventResult.getiList());
                    mAllEventsAdapter.notifyDataSetChanged();
                }

                // Pass the pending, created and total event counts to the parent fragment.
                setActivityNumber(bEventResult.getPendTotal(), bEventResult.getMyTotal(), bEventResult.getAllTotal());
            }
        });
    }

    /**
     * Copying all four at once keeps the local set equal to the parent's even when only one filter
     * differed.
     */
    private void refresh(EvenementFragment fragment) {
        this.storeIds = fragment.getStoreIds();
        this.startTime = fragment.getStartTime();
        this.endTime = fragment.getEndTime();
        this.sortIds = fragment.getSortIds();
    }

    // Show the event counts in the parent fragment
    private void setActivityNumber(String pendTotal, String myTotal, String allTotal) {
        // Safe to call from loadData because onResume, which starts each load, runs after
        // onCreateView has set fragment.
        fragment.setNumber(pendTotal, myTotal, allTotal);
    }

    // Click item
    @Override
    public void OnItemClick(View view, int position) {
        // The position indexes mBEventLists directly, so rows must be shown in list order; both
        // ids are sent as strings.
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        intent.putExtra("actionId", String.valueOf(mBEventLists.get(position).getId()));
        intent.putExtra("fileId", String.valueOf(mBEventLists.get(position).getFileId()));
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and the parent lookup happen only the first time; later calls return the
        // cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_all_events, container, false);

            mRecyclerView = mView.findViewById(R.id.rv_all_events_container);
            fragment = (EvenementFragment) getParentFragment();
        }

        // A cached view can still be attached to the container of an earlier creation, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData runs on every resume regardless; this check only decides whether new filters
        // are copied before the request.
        if (isTrue(fragment.getStoreIds(), storeIds) || isTrue(fragment.getStartTime(), startTime) || isTrue(fragment.getEndTime(), endTime) || isTrue(fragment.getSortIds(), sortIds)) {
            refresh(fragment);
        }

        loadData();
    }
}
