/*
 * Lists the user's event and live-stream messages, newest first, and reports the unread count to
 * the host MessageActivity. getEventData fetches the list and sorts it by creation time, then
 * rebuilds the adapter through initRecyclerView, which also counts the unread entries. Tapping an
 * entry marks it read on the server if needed, opens the event details or the live stream
 * depending on its source, and fetches the list again. The list is fetched when the view is
 * created, on each resume and on pull-to-refresh.
 */
package com.caltaren.smp.about.fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.caltaren.smp.data.interactors.about.usecase.EventCase;
import com.caltaren.smp.data.interactors.about.usecase.ReNewCase;
import com.caltaren.smp.data.interactors.video.usecase.LiveingInfoCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.about.message.BWarnList;
import com.caltaren.smp.data.model.about.message.BWarnResult;
import com.caltaren.smp.data.model.video.BLive;
import com.caltaren.smp.data.network.response.Response;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.data.network.subscriber.PureSubscriber;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.RomUtils;
import com.caltaren.smp.video.live.LiveWactherActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends Fragment implements ItemClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mMessageRv;
    private MessageAdapter mMessageAdapter;
    /**
     * Replaced by each successful fetch; empty until the first one.
     */
    private List<BWarnList> mEventList;
    private TextView mLookTv;
    private int mCount;


    /**
     * Builds a new adapter for the current mEventList on every call, then counts entries whose
     * status is "1" and reports that count.
     */
    private void initRecyclerView() {
        mMessageAdapter = new MessageAdapter(mEventList, getContext());
        mMessageAdapter.setItemClickListener(this);
        mMessageRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mMessageRv.setAdapter(mMessageAdapter);
        mMessageAdapter.notifyDataSetChanged();
        int i = 0;
        for (int j = 0; j < mEventList.size(); j++) {
            if (mEventList.get(j).getStatus().equals("1")) {
                i += 1;
            }
        }
        mCount = i;
        setText();
    }

    private void setText() {
        // getActivity() is null while the fragment is detached, and in that case the count is not
        // reported.
        if (getActivity() != null) {
            ((MessageActivity) getActivity()).setUnreadEvent(mCount);
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        // look_tv is looked up inside the tapped row, so only that row is dimmed.
        mLookTv = view.findViewById(R.id.look_tv);
        if (mEventList.get(position).getStatus().equals(getString(R.string.one))) {
            mLookTv.setTextColor(getResources().getColor(R.color.forty_alpha_white));
            updateStatus(mEventList.get(position).getId(),getString(R.string.zero));
        }
        if (mEventList.get(position).getSource().equals("事件")) {
            Intent intent = new Intent(getContext(), EventDetailsActivity.class);
            intent.putExtra("actionId", String.valueOf(mEventList.get(position).getSourceId()));
            // An empty file id is sent as "0".
            intent.putExtra("fileId", IsEmpty.string(mEventList.get(position).getFileId()) ? "0" : mEventList.get(position).getFileId());
            startActivity(intent);
        }
        if (mEventList.get(position).getSource().equals("直播")) {
            new LiveingInfoCase(String.valueOf(mEventList.get(position).getSourceId())).execute(new ParseSubscriber<BLive>(){
                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                }

                @Override
                public void onSuccess(BLive mBLive) {
                    // Live status 2 opens the watcher with the room, host and platform; status 1
                    // opens the file path with ACTION_VIEW.
                    if (mBLive.getStatus() == 2) {
                        Intent intent = new Intent(getContext(), LiveWactherActivity.class);
                        intent.putExtra("roomId", mBLive.getRoomId());
                        intent.putExtra("hostName", mBLive.getAnchor());
                        intent.putExtra("createPlatform", mBLive.getCreatePlatform());
                        startActivity(intent);

                    }
                    if (mBLive.getStatus() == 1) {
                        Uri uri = Uri.parse(mBLive.getFilePath());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (IsEmpty.string(RomUtils.getMiuiVersionName())) {
                            intent.setDataAndType(uri, "video/*");
                        } else {
                            intent.setData(uri);
                        }
                        startActivity(intent);
                    }
                }
            });
        }
        // Fetches the list again right after the tap, without waiting for updateStatus to finish.
        getEventData();
    }

    public void getEventData() {
        new EventCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), getString(R.string.one)).execute(new ParseSubscriber<BWarnResult>() {
            @Override
            public void onFailure(Throwable e, Response response) {
                super.onFailure(e, response);
                // Stops the pull-to-refresh animation as failed; a fetch that was not started by a
                // pull has no animation to stop.
                if (mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onSuccess(BWarnResult bEventResult) {
                mEventList = bEventResult.getMList();
                BWarnList bWarnList = new BWarnList();
                // Sorts newest first by swapping whenever a later entry is newer, so slot i ends
                // up holding the newest of the rest. For example, times 1,3,2 become 3,1,2 after
                // i=0 and 3,2,1 after i=1.
                for (int i = 0; i < mEventList.size() - 1; i++) {
                    long date = DateUtil.convertoDate(mEventList.get(i).getCreateTime());
                    for (int j = i + 1; j < mEventList.size(); j++) {
                        long date1 = DateUtil.convertoDate(mEventList.get(j).getCreateTime());
                        if (date < date1) {
                            bWarnList = mEventList.get(i);
                            mEventList.set(i, mEventList.get(j));
                            mEventList.set(j, bWarnList);
                            date = date1;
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
        return inflater.inflate(R.layout.fragment_message_about, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, for example when returning from a screen opened by
        // OnItemClick.
        getEventData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEventList = new ArrayList<>();
        mMessageRv = view.findViewById(R.id.message_rv);
        mSmartRefreshLayout = view.findViewById(R.id.smartrefresh_message);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getEventData();
            }
        });
        getEventData();
    }

    /**
     * On success the stored "MESSAGENUMBER" count drops by one, which requires the stored value to
     * parse as an int; failures are ignored.
     */
    public void updateStatus(String id, String status ){
        new ReNewCase(id,status).execute(new PureSubscriber() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(Object o) {
                StorageMgr.set("MESSAGENUMBER", Integer.parseInt(StorageMgr.get("MESSAGENUMBER"))-1);
            }
        });
    }
}
