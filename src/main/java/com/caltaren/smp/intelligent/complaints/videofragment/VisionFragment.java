/*
 * Shows a paged, three-column grid of video files fetched with AlbumCase, plays a video when its
 * cell is clicked, and lets the user pick videos up to the activity's photo count. The adapter
 * shares mTotalBalbumResult by reference; it holds String time headers and BFile entries in
 * display order. Pick state is each BFile's status ("key" or "0"), and every pick click recounts
 * the whole list to rebuild mData2 and toggle the bottom bar. Refresh resets the page, list,
 * mData2 and mFlags; load-more appends the next page. The confirm button returns the picked URLs
 * with result code 88.
 */
package com.caltaren.smp.intelligent.complaints.videofragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smp.data.interactors.about.usecase.AlbumCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.about.picture.BAlbumResult;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.complaints.VideoAlbumActivity;
import com.caltaren.smp.intelligent.complaints.videofragment.adapter.CaeraAdapter;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisionFragment extends Fragment implements View.OnClickListener,ItemClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mMessageRv;
    private Button mYes;
    private LinearLayout mLinearLayout;

    private CaeraAdapter mVideoAdapter;
    private List<Object> mTotalBalbumResult = new ArrayList<>();
    private BFile mBFile;
    /**
     * Page sent to AlbumCase; load-more increments it first, and a failed load steps it back.
     */
    int mPageNumber = 0;
    /**
     * The latest load's entries, with a time header only where that time is not yet in the list.
     */
    ArrayList<Object> mData;
    ArrayList<Object> mData1;
    /**
     * URLs of picked videos, recreated on each pick click; stays null until one happens.
     */
    ArrayList<Object> mData2;
    private List<String>mStr=new ArrayList<>();
    /**
     * Count of picked videos from the latest recount.
     */
    private int mNumber;
    /**
     * 1 makes files from later loads start picked; other values start them unpicked. Refresh sets
     * it to 0.
     */
    private int mFlags;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vision, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh);
        mMessageRv = (RecyclerView) view.findViewById(R.id.message_rv);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.rl_bottom);
        mYes = (Button) view.findViewById(R.id.btn_yes);
        mYes.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Increments before loading so the request targets the following page.
                mPageNumber++;
                loadData();
                mSmartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the shared list and notifies the adapter before reloading page 0, so the
                // grid does not keep rows from the old list.
                mPageNumber = 0;
                mTotalBalbumResult.clear();
                if (mVideoAdapter != null) {
                    mVideoAdapter.notifyDataSetChanged();
                }
                if (mData2 != null) {
                    mData2.clear();
                }
                mFlags=0;
                loadData();
                mSmartRefreshLayout.finishRefresh();

            }
        });
        // Initial load; the grid is set up once this load succeeds.
        loadData();
    }


    /**
     * Called from loadData's success only while the adapter is null, so it runs once.
     */
    private void initRecyclerView() {
        mVideoAdapter = new CaeraAdapter(mTotalBalbumResult, getContext());
        mVideoAdapter.setItemClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows of type 0 span all three columns and start a new line; type 1 and unknown
                // types span one.
                int spanSize = 1;
                switch (mVideoAdapter.getItemViewType(position)) {
                    case 0:
                        spanSize = 3;
                        break;
                    case 1:
                        spanSize = 1;
                        break;
                }
                return spanSize;
            }
        });

        mMessageRv.setLayoutManager(layoutManager);
        mMessageRv.setAdapter(mVideoAdapter);
    }

    private void statPhotoViewActivity(int position) {

        Intent mIntent = new Intent(getContext(), PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mData1);
        mIntent.putExtras(bundle);
        mIntent.putExtra("currentPosition", position);
        mIntent.putExtra("mList", (Serializable) mTotalBalbumResult);
        mIntent.putExtra("GONE","GONE");
        startActivity(mIntent);
    }

    @Override
    public void OnItemClick(View view, int position) {
        switch (view.getId()){
            case R.id.down_rl:
                // The position indexes the mixed list, so the cast expects the clicked cell to be
                // a file, not a header.
                mBFile= (BFile) mTotalBalbumResult.get(position);
                CommonsUtils.playVideo(getActivity(),mBFile.getFileUrl());
                break;
            case R.id.check_framelayout:
                mData2=new ArrayList<>();
                mBFile= (BFile) mTotalBalbumResult.get(position);
                // Unpicked (empty or "0") leads to a count of current picks; the video is picked
                // only below the limit. For example, with a limit of 2 and 2 picked, the toast
                // appears and the status stays.
                if (IsEmpty.string(mBFile.getStatus())||mBFile.getStatus().equals("0")){
                    mNumber=0;
                    //统计已选中的数量
                    for (int i = 0;i<mTotalBalbumResult.size();i++){
                        if (!(mTotalBalbumResult.get(i) instanceof String)){
                            mBFile= (BFile) mTotalBalbumResult.get(i);
                            // Each loaded file has its status set in loadData before it can be
                            // clicked.
                            if (mBFile.getStatus().equals("key")){
                                mNumber+=1;
                            }
                        }
                    }
                    VideoAlbumActivity album = (VideoAlbumActivity)getActivity();
                    if (mNumber>=album.getPhotoCount()){
                        CustomToast.showToast(getActivity(), "最多支持选取" + album.getPhotoCount()+"个视频");
                    }else {
                        // Fetched again because the loop moved mBFile to the last file in the
                        // list.
                        mBFile= (BFile) mTotalBalbumResult.get(position);
                        mBFile.setStatus("key");

                    }
                }else {
                    // Clicking a picked video unpicks it.
                    mBFile.setStatus("0");
                }
                mVideoAdapter.notifyItemChanged(position);
                if (mBFile.getStatus().equals("key")){
                    mStr.add(String.valueOf(mBFile.getFileId()));
                }else {
                    mStr.contains(String.valueOf(mBFile.getFileId()));
                    mStr.remove(String.valueOf(mBFile.getFileId()));

                }
                // Recount after the change, adding every picked file's URL to mData2 in list
                // order.
                mNumber=0;
                for (int i=0;i<mTotalBalbumResult.size();i++){
                    if (!(mTotalBalbumResult.get(i) instanceof String)){
                        mBFile= (BFile) mTotalBalbumResult.get(i);
                        if (mBFile.getStatus().equals("key")){
                            mNumber+=1;
                            mBFile= (BFile) mTotalBalbumResult.get(i);
                            mData2.add(mBFile.getFileUrl());
                        }
                    }
                }
                // At least one pick shows the bottom bar; none hides it.
                if (mNumber>=1){
                    mLinearLayout.setVisibility(View.VISIBLE);
                }else {
                    mLinearLayout.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Fetches page mPageNumber and appends each group, adding its time as a header only when the
     * list lacks it. A time that continues from the previous page therefore gets its files
     * appended without a second header.
     */
    public void loadData() {
        new AlbumCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), 5, String.valueOf(mPageNumber),"21").execute(new ParseSubscriber<BAlbumResult>() {

            @Override
            public void onSuccess(BAlbumResult bAlbumResult) {
                mData = new ArrayList<>();
                for (int i = 0; i < bAlbumResult.getFileList().size(); i++) {
                    if (mTotalBalbumResult.contains(bAlbumResult.getFileList().get(i).getTime())) {
                        mData.addAll(bAlbumResult.getFileList().get(i).getFList());
                    } else {
                        mData.add(bAlbumResult.getFileList().get(i).getTime());
                        mData.addAll(bAlbumResult.getFileList().get(i).getFList());
                    }
                }
                // Statuses are set only on this load's files, so picks on earlier pages survive.
                mTotalBalbumResult.addAll(mData);
                // Each load sets the status of the files it brought; earlier pages keep their
                // selection. With mFlags 1 they become "key"; otherwise "0".
                for (int j = 0; j < mData.size(); j++) {
                    if (!(mData.get(j) instanceof String)){
                        mBFile= (BFile) mData.get(j);
                        if(mFlags==1){
                            mBFile.setStatus("key");
                        }else{
                            mBFile.setStatus("0");
                        }
                    }
                }
                // The first success builds the grid; later ones refresh it through the adapter.
                if (mVideoAdapter == null) {

                    initRecyclerView();
                }
                mVideoAdapter.notifyDataSetChanged();
                mData1=new ArrayList<>();
            }

            @Override
            public void onFailure(Throwable e) {
                // Reverses the load-more step after a failure, never going below page 0.
                if (mPageNumber > 0) {
                    mPageNumber--;
                }
            }
        });
    }



    @Override
    public void onClick(View view) {
        // Returns mData2 as "imageList" with result code 88, then closes the activity.
        Intent intent=new Intent();
        intent.putExtra("imageList", mData2);
        getActivity().setResult(88,intent);
        getActivity().finish();
    }
}
