/*
 * onAttach reads the query values, onCreateView sets up mList and calls loadData, and each
 * successful load builds a new PendingEventAdapter from the whole result and keeps that result in
 * mResult for OnItemClick. stores, startTime and endTime are shared by these steps and by
 * onResume, which compares them with BusinessFragment's getters and reloads with the new values.
 */
package com.caltaren.smp.business.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.interactors.manager.usecase.EventCountCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.manager.eventcount.BEventCountResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smp.widget.CustomToast;

/**
 * Event-statistics page of BusinessFragment: the share of handled events, the events by type and
 * the pending events (PendingEventAdapter) for the stores and date range in the arguments (keys
 * R.string.storeIds/startTime/endTime). A pending event opens its details. onResume reloads when
 * the parent's selection has changed since the last load.
 */
public class EventCountFragment extends Fragment implements ItemClickListener {

    private RecyclerView mList;
    private BEventCountResult mResult;
    private String stores, startTime, endTime;

    private void loadData() {
        // The logged-in user's pkId goes first, followed by the stores and date range held in the
        // fields.
        new EventCountCase(String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId()), stores, startTime, endTime)
                .execute(new ParseSubscriber<BEventCountResult>() {
                    @Override
                    public void onSuccess(BEventCountResult result) {
                        // Results that arrive after the fragment is detached are dropped, since
                        // getActivity and the views may no longer be usable.
                        if (!isAdded()) {
                            return;
                        }
                        mResult = result;
                        // Hyphens inside each bound become dots, and a hyphen joins the two
                        // bounds. A null bound shows as "null".
                        String time = String.valueOf(startTime).replace("-", ".") + "-" + String.valueOf(endTime).replace("-", ".");
                        // Every load builds a fresh adapter and replaces the previous one, so the
                        // list always shows the latest result.
                        PendingEventAdapter adapter = new PendingEventAdapter(result, time);
                        adapter.setItemClickListener(EventCountFragment.this);
                        mList.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (isAdded()) {
                            CustomToast.showToast(getActivity(), getString(R.string.loadingError));
                        }
                    }
                });
    }

    /**
     * The position is the index into the result's pending list.
     */
    @Override
    public void OnItemClick(View v, int position) {
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        // Reads from mResult, the result of the latest successful load, which is also the result
        // the current adapter was built from.
        intent.putExtra(getString(R.string.actionId), mResult.getpList().get(position).getId());
        intent.putExtra(getString(R.string.fileId), "");
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // The keys are resource strings, so the arguments must be stored under the same R.string
        // names.
        stores = bundle.getString(getString(R.string.storeIds));
        startTime = bundle.getString(getString(R.string.startTime));
        endTime = bundle.getString(getString(R.string.endTime));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_count, container, false);
        mList = (RecyclerView) view.findViewById(R.id.rv_event_count);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.equals treats two nulls as equal. The new values are stored before loadData,
        // which reads them from the fields.
        BusinessFragment parent = (BusinessFragment) getParentFragment();
        if (!TextUtils.equals(parent.getStoreIds(), stores) || !TextUtils.equals(parent.getStartTime(), startTime)
                || !TextUtils.equals(parent.getEndTime(), endTime)) {
            stores = parent.getStoreIds();
            startTime = parent.getStartTime();
            endTime = parent.getEndTime();
            loadData();
        }
    }
}
