/*
 * Lists live broadcasts for the current user and lets them be filtered and opened. onResume logs
 * in to the iLive SDK when needed and calls loadData, which fetches the list with LiveListCase.
 * loadData keeps two copies: mTotalData as the full result and mData as the list the adapter
 * shows. search filters mTotalData into mData locally on each text change, while the keyboard
 * search key and pull-to-refresh query the server again. Item clicks branch on isMine and status
 * to start a broadcast, open the watcher screen, or play a recording.
 */
package com.caltaren.smp.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.video.usecase.LiveListCase;
import com.caltaren.smp.data.interactors.video.usecase.SetRoomInfoCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.video.BLive;
import com.caltaren.smp.data.model.video.BLiveResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.video.live.LiveListAdapter;
import com.caltaren.smp.video.live.LiveWactherActivity;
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

public class OnLineLiveActivity extends BaseActivity  implements ItemClickListener ,View.OnClickListener{
    private EditText mSearch;
    private String keyWord;
    private TextView  mAdd;
    private RecyclerView mList;
    private LiveListAdapter mAdapter;
    /**
     * search clears and refills this list in place instead of reassigning it, so the adapter built
     * in initRecyclerView keeps showing the current filter.
     */
    private List<BLive> mData;
    /**
     * Unfiltered copy of the last server result; search reads it but never changes it.
     */
    private List<BLive> mTotalData;
    private SmartRefreshLayout smartRefreshLayout;

    private void hideSoftInput(){
        // toggleSoftInput flips the keyboard's visibility rather than forcing it hidden, so this
        // hides the keyboard only if it is showing when the search key is pressed.
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive())
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initListener() {
        mAdd.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Runs on every keystroke and filters only the data already loaded, with no server
                // call.
                search(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideSoftInput();
                        loadData();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the reload.
                return false;
            }
        });
    }

    private void initRecyclerView() {
        mAdapter =  new LiveListAdapter(mData);
        mAdapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);
        // After a reload, reapplies any text still in the search box so the fresh list stays
        // filtered.
        if(!IsEmpty.string(mSearch.getText().toString()))search(mSearch.getText().toString());
    }

    /**
     * Queries by the logged-in user's pkId and keyWord. On success both lists and the adapter are
     * rebuilt; on failure the previous lists stay as they were. Both callbacks end a
     * pull-to-refresh only if one is in progress, passing whether the load worked.
     */
    private void loadData() {
        new LiveListCase(SmartKittyApp.getInstance().getUserInfo().getPkId()+"",keyWord)
                .execute(new ParseSubscriber<BLiveResult>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onSuccess(BLiveResult bLiveResult) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh(true);
                        }
                        // Fresh list objects on each load, which is why initRecyclerView has to
                        // create a new adapter around the new mData.
                        mData = new ArrayList<BLive>();
                        mTotalData = new ArrayList<BLive>();
                        mData.addAll(bLiveResult.getuList());
                        mTotalData.addAll(bLiveResult.getuList());
                        initRecyclerView();
                    }
                });
    }

    private String sig;

    /**
     * Uses the stored username and the signature read in initComponent; both callbacks are empty,
     * so a failed login is not reported to the user.
     */
    private void loginLive(){
        ILiveLoginManager.getInstance().iLiveLogin(SmartKittyApp.getInstance().getUserInfo().getUsername(), sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    private void search(final String keyword) {
        // Returns early while mTotalData counts as empty, which covers the period before the first
        // load, when mData and mAdapter are not set yet.
        if(IsEmpty.list(mTotalData))return;
        mData.clear();
        if(IsEmpty.string(keyword)){
            mData.addAll(mTotalData);
            mAdapter.notifyDataSetChanged();
            return;
        }
        for(int i = 0;i<mTotalData.size();i++){
            // A case-sensitive substring match on store, live or user name: keyword "Ann" keeps a
            // user named "Anna" but not "anna".
            if(mTotalData.get(i).getStoreName().contains(keyword)||
                    mTotalData.get(i).getLiveName().contains(keyword)||
                    mTotalData.get(i).getUserName().contains(keyword)
                    ){
                mData.add(mTotalData.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnItemClick(View view, int position) {
        // With isMine 0, statuses 0 and 2 open LiveVideoActivity. In the other branch status 0
        // only shows a toast and status 2 opens LiveWactherActivity. Status 1 plays the recorded
        // file in both branches.
        if(mData.get(position).getIsMine()==0){
            switch (mData.get(position).getStatus()){
                case 0://未开始
                case 2://直播中
                    // Built from the current iLive user id; its IM group id and group type are
                    // sent to the server for this room.
                    ILVLiveRoomOption hostOption = new ILVLiveRoomOption(
                            ILiveLoginManager.getInstance().getMyUserId())
                            ;
                    new SetRoomInfoCase(mData.get(position).getRoomId(), hostOption.getIMGroupId(), hostOption.getGroupType()).execute(new ParseSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object object) {

                        }
                    });
                    // Started straight away rather than in SetRoomInfoCase's onSuccess, so the
                    // room update may still be in flight when the next screen opens.
                    Intent intent = new Intent(this, LiveVideoActivity.class);
                    intent.putExtra("roomId", mData.get(position).getRoomId());
                    intent.putExtra("duration", mData.get(position).getDuration());
                    startActivity(intent);
                    break;
                case 1://播放录制的视频
                    CommonsUtils.playVideo(this,mData.get(position).getFilePath());
                    break;
                default:
                    break;
            }
        }else{
            switch (mData.get(position).getStatus()){
                case 0://未开始
                    CustomToast.showToast(this,"直播尚未开始");
                    break;
                case 2://直播中
                    Intent intent = new Intent(this,LiveWactherActivity.class);
                    // Here roomId is converted to a String, while the LiveVideoActivity branch
                    // passes getRoomId() unconverted, so each target must read it with the
                    // matching getter.
                    intent.putExtra("roomId",String.valueOf(mData.get(position).getRoomId()));
                    intent.putExtra("hostName",mData.get(position).getAnchor());
                    intent.putExtra("createPlatform",mData.get(position).getCreatePlatform());
                    startActivity(intent);
                    break;
                case 1://播放录制的视频
                    CommonsUtils.playVideo(this,mData.get(position).getFilePath());
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_on_line_live);
        mSearch = (EditText) findViewById(R.id.et_live_video);
        mAdd = (TextView) findViewById(R.id.tv_live_video_add);
        mList = (RecyclerView) findViewById(R.id.rv_live_video);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_live_video_fragment);
        // Read here, before onResume, so that loginLive already has the signature.
        sig = StorageMgr.get("sig");
        initListener();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_live_video_add:
                startActivity(new Intent(this, AddLiveActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A login is attempted on every resume while logged out, and loadData runs at once without
        // waiting for the login to finish.
        if(!ILiveLoginManager.getInstance().isLogin()){
            loginLive();
        }
        loadData();
    }
}
