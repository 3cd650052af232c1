/*
 * Shows another filtered tab of events inside a parent EvenementFragment, using the same filter
 * and loading flow as its sibling tabs but without reporting any totals. The view and the parent
 * reference are set up once in onCreateView. Every onResume copies the parent's four filters if
 * any of them differs from the local copy, then loads the list through EventListCase. The first
 * result creates the list and adapter, and later results refill that list and notify the adapter.
 * Tapping a row opens EventDetailsActivity.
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
public class CreatedFragment extends Fragment implements ItemClickListener {
    /**
     * Read in onResume for the current filters; the cast in onCreateView needs an
     * EvenementFragment as parent.
     */
    EvenementFragment fragment;
    /**
     * Cached so returning to this tab reuses the inflated layout instead of building it again.
     */
    private View mView;
    private RecyclerView mRecyclerView;
    private AllEventsAdapter mAllEventsAdapter;
    /**
     * Null until the first successful load, which lets loadData tell a first result from a later
     * one.
     */
    private List<BEventList> mBEventLists;
    /**
     * Filters last used for a request; all four start as "" and are overwritten together by
     * refresh.
     */
    private String storeIds = "";
    private String startTime = "";
    private String endTime= "";
    private String sortIds= "";

    public CreatedFragment() {
        // Required empty public constructor
    }

    /**
     * Called once, from the first successful load, so mRecyclerView must already be set by
     * onCreateView.
     */
    private void initRecyclerView() {
        mAllEventsAdapter = new AllEventsAdapter(mBEventLists);
        mAllEventsAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAllEventsAdapter);
    }

    /**
     * True when the parent's value differs from the local copy. Values that are empty per
     * IsEmpty.string count as equal to each other.
     */
    private boolean isTrue(String params, String defaultParams) {
        // Example: parent "2024" against local "" gives true; both values empty gives false, so an
        // unset filter never forces a copy on its own.
        if (!IsEmpty.string(params)) {
            return !(params.equals(defaultParams));
        }

        return !IsEmpty.string(defaultParams);
    }
    private void loadData() {
        // The user id is converted to a string on each load and sent with the current filters.
        final String userId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        // The last argument "1" is what separates this request from the sibling tabs' "0" and "2".
        new EventListCase(userId, storeIds, startTime, endTime, sortIds, "1").execute(new ParseSubscriber<BEventResult>() {

            @Override
            public void onFailure(Throwable e) {
                // Nothing beyond ParseSubscriber's own handling runs, so a failed load leaves the
                // shown rows unchanged.
                super.onFailure(e);
            }

            @Override
            public void onSuccess(BEventResult bEventResult) {
                // First result: creates the list and only then the adapter, which needs the filled
                // list at construction.
                if (mBEventLists == null) {
                    mBEventLists = new ArrayList<>();
                    mBEventLists.addAll(bEventResult.getiList());
                    initRecyclerView();
                } else {
                    // Refilling the existing list keeps the adapter built around it in step;
                    // notifyDataSetChanged then redraws all rows.
                    mBEventLists.clear();
                    mBEventLists.addAll(bEventResult.getiList());
                    mAllEventsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Assigns all four filters even when only one changed, so afterwards the local copies match
     * the parent exactly.
     */
    private void refresh(EvenementFragment fragment) {
        this.storeIds = fragment.getStoreIds();
        this.startTime = fragment.getStartTime();
        this.endTime = fragment.getEndTime();
        this.sortIds = fragment.getSortIds();
    }

    // Click item
    @Override
    public void OnItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        // Rows are looked up by adapter position in mBEventLists; id and file id are passed as
        // strings under "actionId" and "fileId".
        intent.putExtra("actionId", String.valueOf(mBEventLists.get(position).getId()));
        intent.putExtra("fileId", String.valueOf(mBEventLists.get(position).getFileId()));
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and resolves the parent; the cached view is returned
        // afterwards.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_created, container, false);

            mRecyclerView = mView.findViewById(R.id.rv_created_events_container);
            fragment = (EvenementFragment) getParentFragment();
        }

        // Removing the cached view from any earlier container is needed because a view with a
        // parent cannot be added again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any one changed filter triggers the copy; the load itself happens on every resume,
        // changed or not.
        if (isTrue(fragment.getStoreIds(), storeIds) || isTrue(fragment.getStartTime(), startTime) || isTrue(fragment.getEndTime(), endTime) || isTrue(fragment.getSortIds(), sortIds)) {
            refresh(fragment);
        }

        loadData();
    }
}
