/*
 * Shows the live-broadcast list with a search box, pull-to-refresh and an add button, and sends
 * row clicks to hosting, watching or replay screens. onResume starts a Tencent live SDK login if
 * needed, then calls loadData, which fetches the list for the current user. Each successful fetch
 * replaces mData, the shown list, and mTotalData, the full list, with new lists and builds a new
 * adapter over mData. Typing filters locally through search, which rebuilds mData from mTotalData,
 * while the keyboard's search action hides the keyboard and fetches again. The value stored under
 * "sig" is read in onCreateView and used by loginLive.
 */
package com.caltaren.smp.video.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.interactors.video.usecase.LiveListCase;
import com.caltaren.smp.data.interactors.video.usecase.SetRoomInfoCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.video.BLive;
import com.caltaren.smp.data.model.video.BLiveResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.video.live.addplan.AddLiveActivity;
import com.caltaren.smp.video.live.publisher.LiveVideoActivity;
import com.caltaren.smp.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.livesdk.ILVLiveRoomOption;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoFragment extends Fragment implements View.OnClickListener, ItemClickListener {

    private EditText mSearch;

    private TextView mAdd;

    private RecyclerView mList;

    private LiveListAdapter mAdapter;

    /**
     * mData is the filtered list the adapter shows; mTotalData holds every row from the last
     * successful load. Both stay null until that first load.
     */
    private List<BLive> mData, mTotalData;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Sent to LiveListCase together with the user id on every load.
     */
    private String keyWord;

    private String sig;

    public LiveVideoFragment() {
    }

    /**
     * toggleSoftInput flips the keyboard's visibility, and it is called only when isActive reports
     * true.
     */
    private void hideSoftInput(){

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if(imm.isActive()){

            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    private void initListener() {

        mAdd.setOnClickListener(this);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull refetches the list; onSuccess or onFailure in loadData then ends the
                // refresh animation with the matching result.
                loadData();
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the rows already loaded; no request is made.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch(actionId){
                    case EditorInfo.IME_ACTION_SEARCH:

                        hideSoftInput();

                        // After this reload, initRecyclerView applies the current search text
                        // again to the new data.
                        loadData();

                        break;
                    default:
                        break;
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }

    private void initRecyclerView() {

        // Each load creates a new adapter bound to the new mData list, so later
        // notifyDataSetChanged calls in search reach the adapter that shows it.
        mAdapter = new LiveListAdapter(mData);

        mAdapter.setItemClickListener(this);

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mList.setAdapter(mAdapter);

        // Reapplies the typed filter, so a reload doesn't show the full list while the box still
        // has text.
        if (!IsEmpty.string(mSearch.getText().toString())){
            search(mSearch.getText().toString());
        }

    }

    private void loadData(){

        // The user's pkId is turned into a String by concatenation with an empty string.
        new LiveListCase("" + SmartKittyApp.getInstance().getUserInfo().getPkId(),keyWord)
                .execute(new ParseSubscriber<BLiveResult>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);

                        // Only a pull-to-refresh has an animation to end; loads started from
                        // onResume or the search action skip this.
                        if (smartRefreshLayout.isRefreshing()){

                            smartRefreshLayout.finishRefresh(false);

                        }

                    }

                    @Override
                    public void onSuccess(BLiveResult bLiveResult) {

                        if (smartRefreshLayout.isRefreshing()){

                            smartRefreshLayout.finishRefresh(true);

                        }

                        // Fresh lists are used rather than clearing the old ones, so the previous
                        // adapter's list is not changed while initRecyclerView installs its
                        // replacement.
                        mData = new ArrayList<BLive>();

                        mTotalData = new ArrayList<BLive>();

                        mData.addAll(bLiveResult.getuList());

                        mTotalData.addAll(bLiveResult.getuList());

                        initRecyclerView();

                    }
                });

    }

    private void loginLive(){

        // Both callbacks are empty; OnItemClick checks the login state again and retries there.
        ILiveLoginManager.getInstance().iLiveLogin(SmartKittyApp.getInstance().getUserInfo().getUsername(), sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });

    }

    private void search(String str){

        // Before the first successful load, IsEmpty.list reports mTotalData empty and filtering is
        // skipped; text typed that early takes effect when initRecyclerView reapplies it.
        if (!IsEmpty.list(mTotalData)){

            mData.clear();

            if (IsEmpty.string(str)){

                mData.addAll(mTotalData);

                mAdapter.notifyDataSetChanged();

                return ;

            }

            // Case-sensitive substring matching tries store name, then live name, then user name,
            // and the else-if chain adds each row at most once. Example: with str "A", a row with
            // storeName "Alpha" and liveName "Ann" is added once, from the first test.
            for (int i = 0; i < mTotalData.size(); i++){

                if (mTotalData.get(i).getStoreName().contains(str)){

                    mData.add(mTotalData.get(i));

                }else if (mTotalData.get(i).getLiveName().contains(str)){

                    mData.add(mTotalData.get(i));

                }else if (mTotalData.get(i).getUserName().contains(str)){

                    mData.add(mTotalData.get(i));

                }

            }

            mAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener.
        switch (v.getId()){

            case R.id.tv_live_video_add:

                startActivity(new Intent(getActivity(), AddLiveActivity.class));

                break;

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_video, container, false);

        mSearch = (EditText) view.findViewById(R.id.et_live_video);

        mAdd = (TextView) view.findViewById(R.id.tv_live_video_add);

        mList = (RecyclerView) view.findViewById(R.id.rv_live_video);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_live_video_fragment);

        // The value is read once per view creation, so a later change under this key is not seen
        // until the view is created again.
        sig = StorageMgr.get("sig");

        initListener();

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        // The login is started without waiting for it, and loadData runs right away in either
        // case.
        if (!ILiveLoginManager.getInstance().isLogin()) {

            loginLive();

        }

        loadData();

    }

    /**
     * The position comes from the row's tag and indexes mData, the currently filtered list.
     */
    @Override
    public void OnItemClick(View view, int position) {

        if (mData.get(position).getIsMine() == 0){

            // Own rows with status 3, or any value not listed, match no case and do nothing.
            switch (mData.get(position).getStatus()){

                // For isMine 0 rows, statuses 0 and 2 open the host screen once the live SDK is
                // logged in; otherwise the login is started again. Room info is sent with
                // the IM group derived from the current user id, and the host screen opens without
                // waiting for that call to return.
                case 0 : case 2 :

                    if (!ILiveLoginManager.getInstance().isLogin()) {

                        CustomToast.showToast(getActivity(), "直播登录失败，请稍后重试");

                        loginLive();

                        break;

                    }

                    ILVLiveRoomOption mhost = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId());

                    new SetRoomInfoCase(mData.get(position).getRoomId(), mhost.getIMGroupId(), mhost.getGroupType()).execute(new ParseSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object o) {

                        }
                    });

                    Intent intent = new Intent(getActivity(), LiveVideoActivity.class);

                    intent.putExtra("roomId", mData.get(position).getRoomId());

                    intent.putExtra("duration", mData.get(position).getDuration());

                    startActivity(intent);

                    break;

                // For the user's own rows, status 1 plays the recorded file at getFilePath.
                case 1 :

                    CommonsUtils.playVideo(getActivity(), mData.get(position).getFilePath());

                    break;

            }

        }else {

            // For other users' rows, status 0 shows a toast, status 1 plays the recording and
            // status 2 opens the watcher screen; any other status does nothing.
            switch (mData.get(position).getStatus()){

                case 0 :

                    CustomToast.showToast(getActivity(), "直播尚未开始");

                    break;

                case 1 :

                    CommonsUtils.playVideo(getActivity(), mData.get(position).getFilePath());

                    break;

                case 2:

                    Intent intents = new Intent(getActivity(), LiveWactherActivity.class);

                    // Here roomId is converted to a String, while the host screen above gets
                    // getRoomId's value as returned.
                    intents.putExtra("roomId", String.valueOf(mData.get(position).getRoomId()));

                    intents.putExtra("hostName", mData.get(position).getAnchor());

                    intents.putExtra("createPlatform", mData.get(position).getCreatePlatform());

                    startActivity(intents);

                    break;

            }

        }

    }

}
