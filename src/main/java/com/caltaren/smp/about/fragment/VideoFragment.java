/*
 * Shows the current user's videos in a three-column grid, grouped under time header strings, and
 * lets the user select and delete them. loadData fetches pages of 20 through AlbumCase and appends
 * headers and BFile items to mTotalBalbumResult, which is both the adapter's list and the lookup
 * for click positions. A long press enters selection mode. Taps then toggle a BFile's status
 * between "key" (selected) and "0" and keep the chosen file ids in mStr, while mToobarStatusCheck
 * keeps VideoActivity's select-all text in step. The bottom confirm button deletes through
 * FileDeleteCase, and a successful delete resets the list and reloads page 0.
 */
package com.caltaren.smp.about.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.VideoActivity;
import com.caltaren.smp.about.aboutAdapter.AlbumAdapter;
import com.caltaren.smp.data.interactors.about.usecase.AlbumCase;
import com.caltaren.smp.data.interactors.about.usecase.FileDeleteCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.data.model.about.picture.BAlbumResult;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment implements ItemClickListener, OnItemLongClickListener, View.OnClickListener {
    private AlbumAdapter mVideoAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private List<Object> mData;
    private RecyclerView mMessageRv;
    private LinearLayout mLinearLayout;
    private TextView mLeft;
    private TextView mRight;
    private String mType;
    /**
     * Set to 1 by a long press to enter selection mode, and back to 0 by cancel or a successful
     * delete; OnItemClick uses it to choose between toggling an item and playing it.
     */
    private int mInt;
    /**
     * mFlags is 1 when every loaded video should be marked "key". mFlashFlags is 1 when newly
     * loaded pages should arrive unselected instead of following mFlags.
     */
    private int mFlashFlags, mFlags;
    /**
     * Written only inside loadData's marking loop, so setAllMarked returns the value from the last
     * load rather than from its own call.
     */
    private int mMLine;
    private BFile mBFile;
    private String mFileId;
    /**
     * Zero-based page index sent as a string. Load-more increments it, refresh and delete reset
     * it, and a failed load steps it back.
     */
    int mPageNumber = 0;

    /**
     * Mixes String time headers with BFile items, and adapter positions index straight into it.
     */
    private List<Object> mTotalBalbumResult = new ArrayList<>();
    /**
     * File ids of the selected videos as strings, joined with commas for deletion.
     */
    private List<String> mStr = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_about, null);
        return view;
    }

    /**
     * Joins mStr into a comma-separated id string, so ["12","40"] becomes "12,40" with no trailing
     * comma. With no selection it only shows a toast and sends no request.
     */
    private void deleteCheckVideo() {
        mFileId = "";
        if (mStr.size() == 0) {

        } else {
            for (int i = 0; i < mStr.size(); i++) {
                mFileId += mStr.get(i);
                if (i == mStr.size() - 1) {

                } else {
                    mFileId += ",";
                }
            }
            LogUtil.e(mFileId);
        }
        if (IsEmpty.string(mFileId)) {
            CustomToast.showToast(getActivity(), "你尚未选中图片！");
        } else {
            // An empty key makes deleteFiles delete by the ids in mFileId.
            deleteFiles("");
        }
    }

    /**
     * 删除文件
     *
     * @param mDeleteKey non-empty to delete all videos, empty to delete the selected ones
     */
    private void deleteFiles(final String mDeleteKey) {
        // For delete-all the id list is blanked, so the request carries only the key.
        if (!IsEmpty.string(mDeleteKey)) {
            mFileId = "";
            mType = "5";
        } else {

            mType = "5";
        }
        new FileDeleteCase(mFileId, mDeleteKey, mType).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object t) {
                if (!IsEmpty.string(mDeleteKey)) {
                    CustomToast.showToast(getActivity(), "成功删除所有视频");
                } else {
                    // mStr is read here before it is cleared below, so the count is the number of
                    // ids just deleted.
                    CustomToast.showToast(getActivity(), "成功删除" + mStr.size() + "个视频");
                }
                // Resets selection and paging, reloads from page 0, unmarks items and leaves
                // selection mode by hiding the bottom bar and the activity's select-all.
                mStr.clear();
                mTotalBalbumResult.clear();
                mPageNumber = 0;
                loadData();
                mVideoAdapter.notifyDataSetChanged();
                mInt = 0;
                setAllMarked(0);
                mLinearLayout.setVisibility(View.GONE);
                ((VideoActivity) getActivity()).hideVideoSelectAll();
            }
        });
    }


    private void initRecyclerView() {
        mVideoAdapter = new AlbumAdapter(mTotalBalbumResult, getContext());
        mVideoAdapter.setItemClickListener(this);
        mVideoAdapter.setLongClickListener(this);
        // Three columns; the span lookup below gives view type 0 all three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = 1;
                // time header rows span the full width
                switch (mVideoAdapter.getItemViewType(position)) {
                    case 0:
                        spanCount = 3;
                        break;
                }
                return spanCount;
            }
        });
        mMessageRv.setLayoutManager(gridLayoutManager);
        mMessageRv.setAdapter(mVideoAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh);
        mMessageRv = (RecyclerView) view.findViewById(R.id.message_rv);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.rl_bottom);
        mLeft = (TextView) view.findViewById(R.id.tv_confirm);
        mRight = (TextView) view.findViewById(R.id.tv_canle);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        // Load-more fetches the next page. Refresh drops all items and selections and sets mFlags
        // to 0 so reloaded items come unmarked; in selection mode it also restores the toolbar to
        // "全选" (select all).
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPageNumber++;
                loadData();
                mSmartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPageNumber = 0;
                mTotalBalbumResult.clear();
                mStr.clear();
                if (mVideoAdapter != null) {
                    mVideoAdapter.notifyDataSetChanged();
                }
                mFlags = 0;
                if (mInt == 1) {
                    ((VideoActivity) getActivity()).setToobarStatus1("全选");
                }
                loadData();
                mSmartRefreshLayout.finishRefresh();
            }
        });

        // First load; the adapter and layout manager are built only when this load's response
        // arrives.
        loadData();
    }

    /**
     * Writes "key" to every BFile when mFlags is 1 and "0" otherwise, skips header strings, then
     * redraws the whole list.
     */
    private void mData() {
        for (int i = 0; i < mTotalBalbumResult.size(); i++) {
            if (mTotalBalbumResult.get(i) instanceof String) {
            } else {
                mBFile = (BFile) mTotalBalbumResult.get(i);
                if (mFlags == 1) {
                    mBFile.setStatus("key");
                } else {
                    mBFile.setStatus("0");
                }
            }
        }
        mVideoAdapter.notifyDataSetChanged();
    }

    public int setAllMarked(int mFlag) {
        mFlags = mFlag;
        mData();
        return mMLine;
    }

    /**
     * 刷新数据
     */

    public void loadData() {
        // Requests page mPageNumber of type 5 with 20 entries for the logged-in user's pkId.
        new AlbumCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), 5, mPageNumber + "", "20").execute(new ParseSubscriber<BAlbumResult>() {
            @Override
            public void onSuccess(BAlbumResult bAlbumResult) {
                mData = new ArrayList<>();
                for (int i = 0; i < bAlbumResult.getFileList().size(); i++) {
                    // A group's time header is added only if that string is not already in the
                    // accumulated list. So if page 0 ends with group T and page 1 starts with T,
                    // page 1's files join the existing header without a second one.
                    if (mTotalBalbumResult.contains(bAlbumResult.getFileList().get(i).getTime())) {
                        mData.addAll(bAlbumResult.getFileList().get(i).getFList());
                    } else {
                        mData.add(bAlbumResult.getFileList().get(i).getTime());
                        mData.addAll(bAlbumResult.getFileList().get(i).getFList());

                    }
                }

                // With mFlashFlags 1 only the new items are reset to "0". Otherwise the whole list
                // is re-marked from mFlags, so loading more while everything is selected also
                // selects the new videos.
                if (mFlashFlags == 1) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i) instanceof String) {
                        } else {
                            mBFile = (BFile) mData.get(i);
                            mBFile.setStatus("0");
                        }
                    }
                    mTotalBalbumResult.addAll(mData);
                } else {
                    mTotalBalbumResult.addAll(mData);
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (mTotalBalbumResult.get(i) instanceof String) {
                        } else {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            if (mFlags == 1) {
                                mMLine = 1;
                                mBFile.setStatus("key");
                            } else {
                                mMLine = 0;
                                mBFile.setStatus("0");
                            }
                        }
                    }
                }
                // The adapter is created lazily here, which is why onRefresh null-checks it.
                if (mVideoAdapter == null) {
                    initRecyclerView();
                }
                mVideoAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Throwable t) {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page 0 stays 0.
                if (mPageNumber > 0) {
                    mPageNumber--;
                }
                CustomToast.showToast(getActivity(), "加载失败");
            }
        });
    }

    @Override
    public void OnItemClick(View view, int i) {
        mBFile = (BFile) mTotalBalbumResult.get(i);
        // In selection mode an empty or "0" status becomes "key" and any other status becomes "0".
        // The file id is then added to or removed from mStr to match.
        if (mInt == 1) {
            if (IsEmpty.string(mBFile.getStatus())) {
                mBFile.setStatus("key");
            } else {
                if (!mBFile.getStatus().equals("0")) {
                    mBFile.setStatus("0");
                } else {
                    mBFile.setStatus("key");
                }
            }
            mVideoAdapter.notifyItemChanged(i);
            if (mBFile.getStatus().equals("key")) {
                mStr.add(String.valueOf(mBFile.getFileId()));
            } else {
                mStr.contains(String.valueOf(mBFile.getFileId()));
                mStr.remove(String.valueOf(mBFile.getFileId()));
            }
            LogUtil.e(mStr.toString());
            mToobarStatusCheck();
        } else {
            // Outside selection mode a tap plays the item's file URL.
            CommonsUtils.playVideo(getActivity(), mBFile.getFileUrl());
        }

    }

    /**
     * Keeps the activity's toolbar text in step with the selection. If it reads "取消全选" (cancel
     * select all), it switches to select all, sets mFlashFlags so later pages load unselected, and
     * rebuilds mStr from the items still marked "key".
     */
    private void mToobarStatusCheck() {
        VideoActivity video = (VideoActivity) getActivity();
        if (video.getToobarStatus1().equals("取消全选")) {
            video.setToobarStatus1("全选");
            mFlashFlags = 1;
            mStr.clear();
            for (int j = 0; j < mTotalBalbumResult.size(); j++) {
                if (mTotalBalbumResult.get(j) instanceof String) {
                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(j);
                    if (mBFile.getStatus().equals("key")) {
                        mStr.add(String.valueOf(mBFile.getFileId()));
                    }
                }
            }
        } else if (video.getToobarStatus1().equals("全选")) {
            // m counts headers and n counts selected videos. With 2 headers and 5 selected videos
            // in a 7-entry list, 2+5 equals 7, so every video is selected and the toolbar flips to
            // cancel select all.
            int n = 0, m = 0;
            for (int j = 0; j < mTotalBalbumResult.size(); j++) {
                if (mTotalBalbumResult.get(j) instanceof String) {
                    m++;
                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(j);
                    if (mBFile.getStatus().equals("key")) {
                        n++;
                    }
                }
            }
            if (m + n == mTotalBalbumResult.size()) {
                video.setToobarStatus1("取消全选");
                // Marks everything and clears mFlashFlags so pages loaded later also come in
                // selected.
                setAllMarked(1);
                mFlashFlags = 0;
            }
        }
    }

    @Override
    public void OnItemLongClick(View view, int i) {
        // A long press enters selection mode and shows the activity's select-all control, then
        // toggles the pressed item the same way a tap does in selection mode.
        mInt = 1;
        ((VideoActivity) getActivity()).showVideoSelectAll();
        mBFile = (BFile) mTotalBalbumResult.get(i);
        if (IsEmpty.string(mBFile.getStatus())) {
            mBFile.setStatus("key");
        } else {
            if (!mBFile.getStatus().equals("0")) {
                mBFile.setStatus("0");
            } else {
                mBFile.setStatus("key");
            }
        }
        mVideoAdapter.notifyItemChanged(i);
        if (mBFile.getStatus().equals("key")) {
            mStr.add(String.valueOf(mBFile.getFileId()));
        } else {
            mStr.contains(String.valueOf(mBFile.getFileId()));
            mStr.remove(String.valueOf(mBFile.getFileId()));
        }
        LogUtil.e(mStr.toString());
        mLinearLayout.setVisibility(View.VISIBLE);
        mToobarStatusCheck();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // When the toolbar shows everything selected, mStr is rebuilt from the "key"
                // items. If every entry is a header or a selected video, the key "1" requests
                // deletion of all videos; otherwise only the selected ids are deleted.
                if (((VideoActivity) getActivity()).getToobarStatus1().equals("取消全选")) {
                    mStr.clear();
                    int n = 0, m = 0;
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (mTotalBalbumResult.get(i) instanceof String) {
                            m++;
                        } else {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            if (mBFile.getStatus().equals("key")) {
                                mStr.add(String.valueOf(mBFile.getFileId()));
                                n++;
                            }
                        }
                    }
                    if (m + n == mTotalBalbumResult.size()) {
                        deleteFiles("1");
                    } else {
                        deleteCheckVideo();
                    }
                } else {
                    deleteCheckVideo();
                }
                break;
            case R.id.tv_canle:
                // Cancel leaves selection mode, unmarks every item, hides the bottom bar and the
                // activity's select-all, and forgets the chosen ids.
                mFlashFlags = 0;
                mInt = 0;
                setAllMarked(0);
                mLinearLayout.setVisibility(View.GONE);
                ((VideoActivity) getActivity()).hideVideoSelectAll();
                mStr.clear();
                break;
            default:
                break;
        }
    }
}
