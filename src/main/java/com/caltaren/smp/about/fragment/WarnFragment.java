/*
 * Loads the current user's warning messages, sorts them newest first, shows them in a list and
 * reports the unread count to the host MessageActivity. getWarnData runs when the view is created,
 * on every resume and on pull-to-refresh. Each successful load replaces mWarnList and rebuilds the
 * adapter. Tapping a row marks it read if its status is "1", stores its source id in mSourceId
 * and, by its source label, runs one of three list requests. The first record returned opens the
 * matching detail screen, or a toast shows when the list comes back empty.
 */
package com.caltaren.smp.about.fragment;

import android.content.Intent;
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
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.MessageActivity;
import com.caltaren.smp.about.aboutAdapter.MessageAdapter;
import com.caltaren.smp.data.interactors.about.usecase.ReNewCase;
import com.caltaren.smp.data.interactors.about.usecase.WarnCase;
import com.caltaren.smp.data.interactors.duty.usecase.DutyListCase;
import com.caltaren.smp.data.interactors.guard.usecase.GuardListCase;
import com.caltaren.smp.data.interactors.inspection.usecase.InspectionListCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.about.message.BWarnList;
import com.caltaren.smp.data.model.about.message.BWarnResult;
import com.caltaren.smp.data.model.duty.BDutyList;
import com.caltaren.smp.data.model.duty.BDutyResult;
import com.caltaren.smp.data.model.guard.BGuardList;
import com.caltaren.smp.data.model.guard.BGuardResult;
import com.caltaren.smp.data.model.inspection.BInspectionList;
import com.caltaren.smp.data.model.inspection.BInspectionResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.data.network.subscriber.PureSubscriber;
import com.caltaren.smp.intelligent.duty.dutydetails.DutyDetailsActivity;
import com.caltaren.smp.intelligent.guard.guarddetails.GuardDetailsActivity;
import com.caltaren.smp.intelligent.inspection.inspectiondetails.InspectionDetailsActivity;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 安全预警
 */
public class WarnFragment extends Fragment implements ItemClickListener {

    /**
     * Rebuilt for every detail launch; it only lives long enough to start one activity.
     */
    private Intent mIntent;
    private List<BWarnList> mWarnList;
    private RecyclerView mMessageRv;
    private MessageAdapter mMessageAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mLookTv;
    /**
     * Written by OnItemClick just before a start*DetailsActivity method runs; those methods read
     * the field when they build their request, so it always holds the last clicked row's source
     * id.
     */
    private String mSourceId;
    /**
     * Number of rows whose status is exactly "1", recounted on each list rebuild.
     */
    private int mCount;
    /**
     * These three buffers are cleared before each request and only element 0 is handed to the
     * detail screen.
     */
    private ArrayList<BGuardList> mBGuardList = new ArrayList<>();
    private ArrayList<BInspectionList> mBInspectionList = new ArrayList<>();
    private ArrayList<BDutyList> mBDutyList = new ArrayList<>();

    /**
     * Builds a new adapter over the current mWarnList on every call, then recounts unread rows and
     * pushes the count to the activity; with statuses ["1","0","1"] the count is 2.
     */
    private void initRecyclerView() {
        mMessageAdapter = new MessageAdapter(mWarnList, getContext());
        mMessageAdapter.setItemClickListener(this);
        mMessageRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mMessageRv.setAdapter(mMessageAdapter);
        mMessageAdapter.notifyDataSetChanged();

        //数未读
        int n = 0;
        for (int i = 0; i < mWarnList.size(); i++) {
            if (mWarnList.get(i).getStatus().equals("1")) {
                n++;
            }
        }
        mCount = n;
        setText();
    }

    //设置未读的数量
    private void setText() {
        // Null when the fragment is detached, such as when a response arrives after leaving the
        // screen; the cast needs the host to be MessageActivity or it throws ClassCastException.
        if (getActivity() != null) {
            ((MessageActivity) getActivity()).setUnread(mCount);
        }
    }

    //进入脱岗详情
    private void startDutyDetailsActivity() {
        // Duty flow: request the plan for mSourceId and open DutyDetailsActivity with its first
        // record.
        mBDutyList.clear();
        String userId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        new DutyListCase(userId, mSourceId).execute(new ParseSubscriber<BDutyResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(getActivity(), e.getMessage());
            }

            @Override
            public void onSuccess(BDutyResult result) {
                // An empty list means the plan no longer exists, so only a toast is shown.
                if (result.getpList().size() == 0) {
                    CustomToast.showToast(getActivity(), "该计划已删除！");
                } else {
                    mBDutyList.addAll(result.getpList());
                    mIntent = new Intent(getContext(), DutyDetailsActivity.class);
                    // The cast throws ClassCastException unless the record type implements
                    // Serializable, which putExtra needs here.
                    mIntent.putExtra("mBDutyList", (Serializable) mBDutyList.get(0));
                    startActivity(mIntent);
                }
            }
        });
    }

    //进入保安详情
    private void startGuardDetailsActivity() {
        // Guard flow, same shape as the duty flow but opening GuardDetailsActivity.
        mBGuardList.clear();
        String userId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        new GuardListCase(userId, mSourceId).execute(new ParseSubscriber<BGuardResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(getActivity(), e.getMessage());
            }

            @Override
            public void onSuccess(BGuardResult result) {
                // Only the guard flow reloads the warning list on success, and it does so before
                // deciding whether to open details.
                getWarnData();
                if (result.getPList().size() == 0) {
                    CustomToast.showToast(getActivity(), "该计划已删除！");
                } else {
                    mBGuardList.addAll(result.getPList());
                    mIntent = new Intent(getContext(), GuardDetailsActivity.class);
                    mIntent.putExtra("mBGuardList", (Serializable) mBGuardList.get(0));
                    startActivity(mIntent);
                }
            }
        });
    }

    //进入巡店详情
    private void startInspectionDetailsActivity() {
        // Inspection flow, same shape as the duty flow but opening InspectionDetailsActivity.
        mBInspectionList.clear();
        String userId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        new InspectionListCase(userId, mSourceId).execute(new ParseSubscriber<BInspectionResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(getActivity(), e.getMessage());
            }

            @Override
            public void onSuccess(BInspectionResult result) {
                if (result.getPList().size() == 0) {
                    CustomToast.showToast(getActivity(), "该计划已删除！");
                } else {
                    mBInspectionList.addAll(result.getPList());
                    mIntent = new Intent(getContext(), InspectionDetailsActivity.class);
                    mIntent.putExtra("mBInspectionList", (Serializable) mBInspectionList.get(0));
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Handles a row tap: marks an unread row read, then picks a detail flow from the row's source
     * label.
     */
    @Override
    public void OnItemClick(View view, int position) {
        // Looks up the text view inside the tapped row so its colour can be changed at once,
        // before the server confirms.
        mLookTv = (TextView) view.findViewById(R.id.look_tv);
        String status = mWarnList.get(position).getStatus();
        mSourceId = String.valueOf(mWarnList.get(position).getSourceId());//源Id
        // Only the server status is changed; the row's local status stays "1" and mCount is not
        // lowered until the next getWarnData reload recounts.
        if (status.equals("1")) {
            mLookTv.setTextColor(getResources().getColor(R.color.forty_alpha_white));
            updateStatus(mWarnList.get(position).getId(), "0");//未读改已读
        }
        String source = mWarnList.get(position).getSource();//获得操作类型
        // A source matching none of the three labels is only marked read and opens no screen.
        if (source.equals("防盗")) {
            //保安详情
            startGuardDetailsActivity();
        } else if (source.equals("脱岗")) {
            //巡岗详情
            startDutyDetailsActivity();
        } else if (source.equals("巡店")) {
            //巡店详情
            startInspectionDetailsActivity();
        }
    }

    //获得预警数据
    public void getWarnData() {
        // Fetches the warnings for the logged-in user's pkId, passing "0" as the second argument.
        // Failure and success each end a running pull-to-refresh with the matching result; loads
        // started by onViewCreated or onResume run no refresh animation, so the isRefreshing
        // checks skip those.
        new WarnCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), "0").execute(new ParseSubscriber<BWarnResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onSuccess(BWarnResult result) {
                // The server list replaces the old one outright; the adapter built next points at
                // this new list.
                mWarnList = result.getMList();
                //时间排序
                BWarnList ff = new BWarnList();
                // In-place sort, newest first. For each slot n, any later item newer than the
                // current holder is swapped into n. Times [3,5,9] become [5,3,9], then [9,3,5],
                // then at n=1 [9,5,3]. Items with equal times are not swapped.
                for (int n = 0; n < mWarnList.size() - 1; n++) {
                    long maxTime = DateUtil.convertoDate(mWarnList.get(n).getCreateTime());
                    for (int m = n + 1; m < mWarnList.size(); m++) {
                        long currentTime = DateUtil.convertoDate(mWarnList.get(m).getCreateTime());
                        if (maxTime < currentTime) {
                            ff = mWarnList.get(n);
                            mWarnList.set(n, mWarnList.get(m));
                            mWarnList.set(m, ff);
                            maxTime = currentTime;
                        }
                    }
                }
                initRecyclerView();
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh(true);
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout_* attributes are not applied.
        final View inflate = inflater.inflate(R.layout.fragment_message_about, null);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the call in onViewCreated, the first display of the fragment sends two
        // warning requests.
        getWarnData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with an empty list so the adapter and unread count work before the first
        // response.
        mWarnList = new ArrayList<>();
        mMessageRv = (RecyclerView) view.findViewById(R.id.message_rv);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh_message);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                getWarnData();
            }
        });
        getWarnData();
    }

    //未读改已读
    public void updateStatus(String id, String status) {
        // Sends the new status for one warning id; failures are ignored silently.
        new ReNewCase(id, status).execute(new PureSubscriber() {
            @Override
            public void onFailure(Throwable e) {

            }

            // On success the cached "MESSAGENUMBER" string is parsed and lowered by one;
            // Integer.parseInt throws NumberFormatException if the stored value is not an integer,
            // and the value is not held at zero.
            @Override
            public void onSuccess(Object result) {
                //成功后缓存的未读数减一
                StorageMgr.set("MESSAGENUMBER", Integer.parseInt(StorageMgr.get("MESSAGENUMBER")) - 1);
            }
        });

    }
}
