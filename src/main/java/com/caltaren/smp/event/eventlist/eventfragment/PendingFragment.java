/*
 * Shows a filtered tab of events inside a parent EvenementFragment, with an adapter that also
 * receives a server-supplied time. onCreateView inflates the layout once and caches the parent.
 * Each onResume copies the parent's four filters if any changed, then always requests the list
 * through EventListCase. Unlike the sibling tabs, every successful result builds a new
 * PendingAdapter so it holds that result's time. Tapping a row opens EventDetailsActivity.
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
import com.caltaren.smp.event.eventlist.eventfragment.eventlistadapter.PendingAdapter;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class PendingFragment extends Fragment implements ItemClickListener {
    /**
     * Parent supplying the filters; obtained through getParentFragment in onCreateView and read
     * again on each onResume.
     */
    EvenementFragment fragment;
    /**
     * Inflated once and reused, so the RecyclerView reference stays valid across view recreations.
     */
    private View mView;
    private RecyclerView mRecyclerView;
    private PendingAdapter mPendingAdapter;
    /**
     * Null until the first successful load; later results clear and refill this same list object.
     */
    private List<BEventList> mBEventLists;
    /**
     * Filters last sent with a request; refresh copies all four from the parent at once.
     */
    private String storeIds = "";
    private String startTime = "";
    private String endTime= "";
    private String sortIds= "";
    /**
     * Server time from the latest result, handed to PendingAdapter. It stays "" until then.
     */
    private String currentTime = "";

    public PendingFragment() {
        // Required empty public constructor
    }

    /**
     * Runs on every successful load, creating a new adapter, click listener binding and
     * LinearLayoutManager each time.
     */
    private void initRecyclerView() {
        mPendingAdapter = new PendingAdapter(mBEventLists, currentTime);
        mPendingAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mPendingAdapter);
    }

    /**
     * True when the parent's value is non-empty per IsEmpty.string and differs from the local
     * copy. An empty parent value counts as changed only when the local copy is non-empty.
     */
    private boolean isTrue(String params, String defaultParams) {
        // Example: parent "7", local "3" gives true; parent "7", local "7" gives false; an empty
        // parent with local "3" gives true, so a cleared filter is picked up too.
        if (!IsEmpty.string(params)) {
            return !(params.equals(defaultParams));
        }

        return !IsEmpty.string(defaultParams);
    }

    private void loadData() {
        // Reads the current user's id at each load and sends it as a string.
        final String userId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        // The last argument "0" is the only one that differs from the sibling tabs' requests.
        new EventListCase(userId, storeIds, startTime, endTime, sortIds, "0").execute(new ParseSubscriber<BEventResult>() {

            @Override
            public void onFailure(Throwable e) {
                // Failure leaves the list, currentTime and adapter as they were; only
                // ParseSubscriber's handling runs.
                super.onFailure(e);
            }

            @Override
            public void onSuccess(BEventResult bEventResult) {
                // A null list marks the first result; mRecyclerView must already exist from
                // onCreateView.
                if (mBEventLists == null) {
                    mBEventLists = new ArrayList<>();
                    mBEventLists.addAll(bEventResult.getiList());
                    // Must be set before initRecyclerView, since the adapter takes it at
                    // construction. Later results rebuild the adapter with the new value.
                    currentTime = bEventResult.getCurrentTime();
                    initRecyclerView();
                } else {
                    // Later results refill the same list, then rebuild the adapter with the new server time.
                    mBEventLists.clear();
                    mBEventLists.addAll(bEventResult.getiList());
                    currentTime = bEventResult.getCurrentTime();
                    // Replacing the adapter instead of calling notifyDataSetChanged is what gets
                    // the new currentTime into the rows.
                    initRecyclerView();
                }
            }
        });
    }

    /**
     * Copying every filter together keeps the local set identical to the parent's after any single
     * change.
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
        // Position indexes mBEventLists directly, so it must match the adapter's row order; both
        // ids are passed as strings.
        intent.putExtra("actionId", String.valueOf(mBEventLists.get(position).getId()));
        intent.putExtra("fileId", String.valueOf(mBEventLists.get(position).getFileId()));
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // First call only: inflate, find the RecyclerView and resolve the parent; later calls
        // reuse these.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_pending, container, false);

            mRecyclerView = mView.findViewById(R.id.rv_pending_events_container);
            fragment = (EvenementFragment) getParentFragment();
        }

        // Android rejects adding a view that still has a parent, so the cached view is detached
        // from any earlier container before being returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request below runs on every resume; this check only controls whether new filters are
        // copied first.
        if (isTrue(fragment.getStoreIds(), storeIds) || isTrue(fragment.getStartTime(), startTime) || isTrue(fragment.getEndTime(), endTime) || isTrue(fragment.getSortIds(), sortIds)) {
            refresh(fragment);
        }

        loadData();
    }
}
