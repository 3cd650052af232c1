/*
 * Lists the applications that ApprovedUserListCase returns for the host activity's start and end
 * time, in a RecyclerView with a row-count label and an empty label. loadData is the one path in.
 * It reads the range from ShenPiManagerActivity and runs the request, and on success it refills
 * mList in place and updates the adapter and both labels. Both onResume and setUserVisibleHint
 * call it.
 */
package com.caltaren.smp.shenpi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.shenpi.usecase.ApprovedUserListCase;
import com.caltaren.smp.data.model.shenpi.PendingUserList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.shenpi.ShenPiManagerActivity;
import com.caltaren.smp.shenpi.adapter.ShenPiAdapter;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 1 of ShenPiManagerActivity: the applications already approved or rejected in the
 * activity's time range, read only. Reloads when resumed and whenever the page is shown.
 */
public class AlreadyShenPiFragment extends Fragment {

    /**
     * One list object for the fragment's life. It is cleared and refilled on each load, and the
     * adapter is built on it once in onCreateView.
     */
    private final List<PendingUserList> mList = new ArrayList<>();
    private ShenPiAdapter mAdapter;
    private TextView mTimeTv;
    private TextView mEmptyTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shen_pi, container, false);
        mTimeTv = (TextView) view.findViewById(R.id.tv_shenpi_time);
        mEmptyTv = (TextView) view.findViewById(R.id.tv_shenpi_empty);
        // Nothing to approve here, so the approval bar is hidden.
        view.findViewById(R.id.ll_shenpi_handle).setVisibility(View.GONE);
        mAdapter = new ShenPiAdapter(mList);
        mAdapter.setBoolean(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_shenpi);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Both pages stay resumed in the pager, so a page switch (e.g. after an approval) reloads here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed, the hint alone does not load, because onResume will load
        // anyway.
        if (isVisibleToUser && isResumed()) {
            loadData();
        }
    }

    public void loadData() {
        // The host must be a ShenPiManagerActivity, or this cast fails. It is final so the
        // callback can read the range text from it.
        final ShenPiManagerActivity activity = (ShenPiManagerActivity) getActivity();
        new ApprovedUserListCase(activity.getStartTime(), activity.getEndTime()).execute(new ParseSubscriber<List<PendingUserList>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(getActivity(), e.getMessage());
            }

            @Override
            public void onSuccess(List<PendingUserList> list) {
                // The view may be gone by the time the response arrives; in that case no field or
                // view is touched.
                if (getView() == null) {
                    return;
                }
                mList.clear();
                // A null result is shown as an empty list.
                if (list != null) {
                    mList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                // With two rows the label reads the activity's range text followed by "  已审批 2 条".
                mTimeTv.setText(activity.getmTimeString() + "  已审批 " + mList.size() + " 条");
                mEmptyTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
