/*
 * Shows a paged, three-column grid of album files fetched with AlbumCase, lets the user pick files
 * up to the activity's photo count, and returns the picked file URLs. mTotalBalbumResult, shared
 * by reference with the adapter, mixes String time headers and BFile entries in display order. A
 * file's pick state lives in its own status field ("key" when picked, "0" when not). Each pick
 * click recounts over the whole list to rebuild mData2 and show or hide the bottom bar.
 * Pull-to-refresh resets the page, list and picks; load-more appends the next page; the confirm
 * button returns mData2 as the result.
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
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.about.picture.BAlbumResult;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.complaints.VideoAlbumActivity;
import com.caltaren.smp.intelligent.complaints.videofragment.adapter.CaeraAdapter;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends Fragment implements ItemClickListener ,View.OnClickListener{
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mMessageRv;
    private Button mYes;
    private LinearLayout mLinearLayout;

    private CaeraAdapter mVideoAdapter;
    private List<Object> mTotalBalbumResult = new ArrayList<>();
    private BFile mBFile;
    /**
     * Page number sent to AlbumCase as a string; load-more raises it before loading and a failed
     * load lowers it again.
     */
    int mPageNumber = 0;
    /**
     * Entries brought by the latest successful load, with a header added only for times not
     * already shown.
     */
    ArrayList<Object> mData;
    /**
     * URLs of every file for the preview screen; recreated empty after each load and refilled on
     * each preview click.
     */
    ArrayList<Object> mData1;
    /**
     * URLs of the picked files, rebuilt on every pick click and returned on confirm; null until
     * the first pick click.
     */
    ArrayList<Object> mData2;
    private List<String> mStr = new ArrayList<>();
    /**
     * Number of picked files found by the last recount.
     */
    private int mNumber;
    /**
     * loadData reads it: 1 makes newly loaded files start picked, any other value starts them
     * unpicked; refresh resets it to 0.
     */
    private int mFlags;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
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
                // Raising the page first makes the request ask for the next page.
                mPageNumber++;
                loadData();
                mSmartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh empties the shared list and notifies the adapter so the grid drops the
                // old rows, clears the picks and hides the bar, then loads page 0 again.
                mPageNumber = 0;
                mTotalBalbumResult.clear();
                if (mVideoAdapter != null) {
                    mVideoAdapter.notifyDataSetChanged();
                }
                mStr.clear();
                if (mData2 != null) {
                    mData2.clear();
                }
                mLinearLayout.setVisibility(View.GONE);
                mFlags = 0;
                loadData();
                mSmartRefreshLayout.finishRefresh();
            }
        });
        // First load of page 0; the adapter is created when this load succeeds.
        loadData();
    }


    /**
     * Runs only from a successful load while no adapter exists, so the grid is set up once.
     */
    private void initRecyclerView() {
        mVideoAdapter = new CaeraAdapter(mTotalBalbumResult, getContext());
        mVideoAdapter.setItemClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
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

    /**
     * Position is the clicked index in the mixed list, headers included, while mData1 holds only
     * file URLs; the full list is sent as well.
     */
    private void statPhotoViewActivity(int position) {

        Intent mIntent = new Intent(getContext(), PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mData1);
        mIntent.putExtras(bundle);
        mIntent.putExtra("currentPosition", position);
        mIntent.putExtra("mList", (Serializable) mTotalBalbumResult);
        mIntent.putExtra("GONE", "GONE");
        startActivity(mIntent);
    }

    @Override
    public void OnItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.down_rl:
                // mData1 is rebuilt from every non-String entry, giving file URLs in list order
                // resolved through OSSMgr.
                mData1.clear();
                for (int b = 0; b < mTotalBalbumResult.size(); b++) {
                    if (!(mTotalBalbumResult.get(b) instanceof String)) {
                        mBFile = (BFile) mTotalBalbumResult.get(b);
                        mData1.add(OSSMgr.getInstance().getUrl(mBFile.getFileUrl()));
                    }
                }
                statPhotoViewActivity(position);
                break;
            case R.id.check_framelayout:
                mData2 = new ArrayList<>();
                mBFile = (BFile) mTotalBalbumResult.get(position);
                // An empty or "0" status means unpicked: picks are counted first, and the file is
                // picked only if that count is below the limit. With a limit of 3 and 3 files
                // already picked, a toast is shown and nothing changes.
                if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
                    mNumber = 0;
                    //统计已选中的数量
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (!(mTotalBalbumResult.get(i) instanceof String)) {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            // Each loaded file gets a status in loadData, so this check reads a
                            // set value.
                            if (mBFile.getStatus().equals("key")) {
                                mNumber += 1;
                            }
                        }
                    }
                    VideoAlbumActivity album = (VideoAlbumActivity) getActivity();
                    if (mNumber >= album.getPhotoCount()) {
                        CustomToast.showToast(getActivity(), "最多支持选取" + album.getPhotoCount() + "张照片");
                    } else {
                        // The counting loop left mBFile on the last file, so the clicked one is
                        // fetched again before it is marked.
                        mBFile = (BFile) mTotalBalbumResult.get(position);
                        mBFile.setStatus("key");

                    }
                } else {
                    // A picked file clicked again becomes unpicked.
                    mBFile.setStatus("0");
                }
                mVideoAdapter.notifyItemChanged(position);
                if (mBFile.getStatus().equals("key")) {
                    mStr.add(String.valueOf(mBFile.getFileId()));
                } else {
                    mStr.contains(String.valueOf(mBFile.getFileId()));
                    mStr.remove(String.valueOf(mBFile.getFileId()));

                }
                // A second pass recounts picks and collects the URL of each picked file in list
                // order into the new mData2.
                mNumber = 0;
                for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                    if (!(mTotalBalbumResult.get(i) instanceof String)) {
                        mBFile = (BFile) mTotalBalbumResult.get(i);
                        if (mBFile.getStatus().equals("key")) {
                            mNumber += 1;
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            mData2.add(mBFile.getFileUrl());
                        }
                    }
                }
                // The bottom bar shows while at least one file is picked.
                if (mNumber >= 1) {
                    mLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    mLinearLayout.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Requests page mPageNumber and appends its groups. A group whose time string is already in
     * the list adds only its files, so a time split over two pages keeps one header. For example,
     * page 0 ends with header "T" and page 1 starts with a group timed "T": page 1 adds that
     * group's files under the existing header.
     */
    public void loadData() {
        new AlbumCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), 4, String.valueOf(mPageNumber),"21").execute(new ParseSubscriber<BAlbumResult>() {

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
                // Only the newly loaded files get a status here; files from earlier pages keep
                // their pick state.
                mTotalBalbumResult.addAll(mData);
                // Each load sets the status of the files it brought; earlier pages keep their
                // selection. With mFlags 1 they are marked "key"; otherwise "0".
                for (int j = 0; j < mData.size(); j++) {
                    if (!(mData.get(j) instanceof String)) {
                        mBFile = (BFile) mData.get(j);
                        if (mFlags == 1) {
                            mBFile.setStatus("key");
                        } else {
                            mBFile.setStatus("0");
                        }
                    }
                }
                // The first success creates the adapter and grid; later ones only notify the
                // adapter.
                if (mVideoAdapter == null) {

                    initRecyclerView();
                }
                mVideoAdapter.notifyDataSetChanged();
                mData1 = new ArrayList<>();
            }

            @Override
            public void onFailure(Throwable e) {
                // Undoes the load-more increment so the next load asks for the same page; page 0
                // stays at 0.
                if (mPageNumber > 0) {
                    mPageNumber--;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Sends mData2 under "imageList" with result code 88 to the hosting activity, then closes
        // it.
        Intent intent = new Intent();
        intent.putExtra("imageList", mData2);
        getActivity().setResult(88, intent);
        getActivity().finish();
    }
}
