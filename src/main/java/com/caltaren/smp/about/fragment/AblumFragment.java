/*
 * Shows the user's album as a three-column grid of files grouped under time headers, loaded page
 * by page, with a long-press selection mode for deleting files. loadData fetches one page and
 * appends it to mTotalBalbumResult, a mixed list of String headers and BFile entries; the adapter
 * renders this list and every selection loop walks it, skipping the Strings. Selection state is
 * kept in three places: each BFile's status ("key" when marked, "0" or empty when not), the file
 * ids in mStr, and the host VideoActivity's toolbar text, which mToobarStatusCheck keeps in step
 * with the marks. The bottom bar's confirm button deletes either the listed ids or, when
 * everything is marked, all files. A successful delete resets the grid and reloads it from page 0.
 */
package com.caltaren.smp.about.fragment;

import android.content.Intent;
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
import android.widget.Toast;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.VideoActivity;
import com.caltaren.smp.about.aboutAdapter.AlbumAdapter;
import com.caltaren.smp.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smp.data.interactors.about.usecase.AlbumCase;
import com.caltaren.smp.data.interactors.about.usecase.FileDeleteCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.about.picture.BAlbumResult;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by a VideoActivity, because the selection and delete paths cast getActivity() to
 * it to read and set the toolbar text and to show or hide its select-all control.
 */
public class AblumFragment extends Fragment implements ItemClickListener, OnItemLongClickListener, View.OnClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mMessageRv;
    private AlbumAdapter mVideoAdapter;
    /**
     * The adapter holds this same list, so it is cleared and appended in place and never replaced;
     * any code that casts entries to BFile must skip the String headers first.
     */
    private List<Object> mTotalBalbumResult = new ArrayList<>();
    /**
     * Page sent to AlbumCase: 0 on refresh or after a delete, advanced by load-more and stepped
     * back on failure.
     */
    int mPageNumber = 0;
    /**
     * 1 while every file is marked; loadData reapplies it to the whole list when mFlashFlags is 0.
     */
    private int mFlags;
    private int mStrLine;
    private String mType;
    /**
     * File ids, as strings, of the currently marked files.
     */
    private List<String> mStr = new ArrayList<>();
    private BFile mBFile;
    ArrayList<Object> mData;
    /**
     * Preview URL list, recreated on each successful load and refilled on each preview tap.
     */
    ArrayList<Object> mData1;
    private LinearLayout mLinearLayout;
    private TextView mLeft, mRight;
    /**
     * 1 while selection mode is on (set by a long press), 0 after cancel or a successful delete;
     * it decides whether a tap toggles a mark or opens the preview.
     */
    private int mInt;
    private String mFileId;
    /**
     * When 1, newly loaded pages arrive unmarked and earlier marks are left alone;
     * mToobarStatusCheck sets it and the bottom-bar buttons clear it.
     */
    private int mFlashFlags;

    /**
     * Joins mStr with commas, so ["12","15"] becomes "12,15". With nothing selected, mFileId stays
     * empty and only a toast is shown.
     */
    private void deleteCheckImageView() {
        mFileId = "";
        if (mStr.size() != 0) {
            for (int i = 0; i < mStr.size(); i++) {
                mFileId = mFileId + mStr.get(i);
                if (i != mStr.size() - 1) {
                    mFileId = mFileId + ",";
                }
            }
            LogUtil.e(mFileId);
        }
        if (IsEmpty.string(mFileId)) {
            CustomToast.showToast(getActivity(), "你尚未选中图片！");
        } else {
            deleteFiles("");
        }
    }

    /**
     * A non-empty mDeleteKey asks for all files to be deleted and sends an empty id list; an empty
     * key deletes the ids that deleteCheckImageView placed in mFileId.
     */
    private void deleteFiles(String mDeleteKey) {
        if (!IsEmpty.string(mDeleteKey)) {
            mFileId = "";
            mType = "4";
        } else {
            mType = "4";
        }
        new FileDeleteCase(mFileId, mDeleteKey, mType).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {
                // A full deletion shows this toast; otherwise the count toast is shown.
                if (!IsEmpty.string(mDeleteKey)) {
                    CustomToast.showToast(getActivity(), "成功删除所有图片");
                } else {
                    // mStr is read before it is cleared below, so the count matches the ids that
                    // were sent.
                    CustomToast.showToast(getActivity(), "成功删除" + mStr.size() + "张图片");
                }
                // After a delete, the list is rebuilt from page 0 and selection mode is left
                // completely: marks, bottom bar and the activity's select-all control.
                mStr.clear();
                mTotalBalbumResult.clear();
                mPageNumber = 0;
                loadData();
                mVideoAdapter.notifyDataSetChanged();
                mInt = 0;
                setAllMarked(0);
                mLinearLayout.setVisibility(View.GONE);
                ((VideoActivity) getActivity()).hideAlbumSelectAll();
            }
        });
    }

    private void initRecyclerView() {
        mVideoAdapter = new AlbumAdapter(mTotalBalbumResult, getContext());
        mVideoAdapter.setItemClickListener(this);
        mVideoAdapter.setLongClickListener(this);
        // Each row has three columns; an entry whose adapter view type is 0 spans all three, and
        // every other entry takes one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int result = 1;
                switch (mVideoAdapter.getItemViewType(position)) {
                    case 0:
                        result = 3;
                        break;
                }
                return result;
            }
        });
        mMessageRv.setLayoutManager(gridLayoutManager);
        mMessageRv.setAdapter(mVideoAdapter);
    }


    /**
     * Applies mFlags to every BFile, with 1 marking each one "key" and any other value resetting
     * it to "0"; headers are skipped and the adapter is refreshed once at the end.
     */
    private void mData() {
        for (int i = 0; i < mTotalBalbumResult.size(); i++) {
            if (!(mTotalBalbumResult.get(i) instanceof String)) {
                mBFile = (BFile) mTotalBalbumResult.get(i);
                if (mFlags == 1) {
                    mBFile.setStatus("key");
                    mStrLine = 1;
                } else {
                    mStrLine = 0;
                    mBFile.setStatus("0");
                }
            }
        }
        mVideoAdapter.notifyDataSetChanged();
    }

    private void mToobarStatusCheck() {
        VideoActivity videoActivity = (VideoActivity) getActivity();
        // "取消全选" means everything was marked, so after any tap the toolbar flips back to "全选" and
        // mStr is rebuilt from the files still marked.
        if (videoActivity.getToobarStatus().equals("取消全选")) {
            videoActivity.setToobarStatus("全选");
            mFlashFlags = 1;
            mStr.clear();
            for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                if (!(mTotalBalbumResult.get(i) instanceof String)) {
                    mBFile = (BFile) mTotalBalbumResult.get(i);
                    if (mBFile.getStatus().equals("key")) {
                        mStr.add(String.valueOf(mBFile.getFileId()));
                    }
                }
            }
        } else if (videoActivity.getToobarStatus().equals("全选")) {
            mFlashFlags = 1;
            // Counts headers plus marked files. If together they cover the whole list (for example
            // one header and two marked files in a list of three), every file is marked, so the
            // toolbar switches to "取消全选" and mFlags becomes 1.
            int sum = 0;
            int j = 0;
            for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                if ((mTotalBalbumResult.get(i) instanceof String)) {
                    j += 1;
                } else {
                    mBFile = (BFile) mTotalBalbumResult.get(i);
                    if (mBFile.getStatus().equals("key")) {
                        sum += 1;
                    }
                }
            }
            if (j + sum == mTotalBalbumResult.size()) {
                videoActivity.setToobarStatus("取消全选");
                setAllMarked(1);
                mFlashFlags = 0;
            }
        }

    }

    /**
     * Passes the URL list built in OnItemClick, the tapped position within mTotalBalbumResult, and
     * the whole mixed list.
     */
    private void statPhotoViewActivity(int position) {
        Intent intent = new Intent(getContext(), PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mData1);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", position);
        intent.putExtra("mList", ((Serializable) mTotalBalbumResult));

        startActivity(intent);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // mData1 is only created by a successful loadData, so taps rely on one having completed.
        mData1.clear();
        mBFile = (BFile) mTotalBalbumResult.get(position);
        // In selection mode a tap toggles the file between "key" and "0", with an empty status
        // counting as unmarked, and adds or removes its id in mStr.
        if (mInt == 1) {
            if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
                mBFile.setStatus("key");
            } else {
                mBFile.setStatus("0");
            }
            mVideoAdapter.notifyItemChanged(position);
            if (mBFile.getStatus().equals("key")) {
                mStr.add(String.valueOf(mBFile.getFileId()));
            } else {
                mStr.contains(String.valueOf(mBFile.getFileId()));
                mStr.remove(String.valueOf(mBFile.getFileId()));
            }
            LogUtil.e(mStr.toString());
            mToobarStatusCheck();
        } else {
            // Outside selection mode, this collects the OSS URL of each file in list order,
            // skipping headers, and then opens the preview.
            for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                if (!(mTotalBalbumResult.get(i) instanceof String)) {
                    mBFile = (BFile) mTotalBalbumResult.get(i);
                    mData1.add(OSSMgr.getInstance().getUrl(mBFile.getFileUrl()));
                }
            }
            statPhotoViewActivity(position);
        }
    }

    @Override
    public void OnItemLongClick(View view, int position) {
        // A long press turns selection mode on, shows the select-all control and the bottom bar,
        // and toggles the pressed file the same way a tap does in selection mode.
        mInt = 1;
        ((VideoActivity) getActivity()).showAlbumSelectAll();
        mBFile = (BFile) mTotalBalbumResult.get(position);
        if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
            mBFile.setStatus("key");
        } else {
            mBFile.setStatus("0");
        }
        mVideoAdapter.notifyItemChanged(position);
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

    public int getInt() {
        return mInt;
    }

    /**
     * Returns mStrLine, which equals the flag when at least one file is loaded and otherwise keeps
     * its previous value.
     */
    public int setAllMarked(int flags) {
        mFlags = flags;
        mData();
        return mStrLine;
    }

    public void loadData() {
        // Requests page mPageNumber for the current user's pkId; results are appended to what is
        // already shown.
        new AlbumCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), 4, String.valueOf(mPageNumber), "21").execute(new ParseSubscriber<BAlbumResult>() {

            @Override
            public void onFailure(Throwable e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                // Load-more advances mPageNumber before calling, so a failure steps it back and
                // the next load-more retries the same page; page 0 is never decremented.
                if (mPageNumber > 0) {
                    mPageNumber -= 1;
                }
            }

            @Override
            public void onSuccess(BAlbumResult mBAlbumResult) {
                mData = new ArrayList<>();
                for (int i = 0; i < mBAlbumResult.getFileList().size(); i++) {
                    // A header already in the list, such as a time group continuing from the
                    // previous page, is not added again; only its files are appended.
                    if (mTotalBalbumResult.contains(mBAlbumResult.getFileList().get(i).getTime())) {
                        mData.addAll(mBAlbumResult.getFileList().get(i).getFList());
                    } else {
                        mData.add(mBAlbumResult.getFileList().get(i).getTime());
                        mData.addAll(mBAlbumResult.getFileList().get(i).getFList());
                    }
                }
                // With mFlashFlags at 1, only the new page is reset to "0". Otherwise every entry,
                // old and new, takes mFlags, so select-all also covers newly loaded files.
                if (mFlashFlags == 1) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (!(mData.get(i) instanceof String)) {
                            mBFile = (BFile) mData.get(i);
                            mBFile.setStatus("0");
                        }
                    }
                    mTotalBalbumResult.addAll(mData);
                } else {
                    mTotalBalbumResult.addAll(mData);
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if (!(mTotalBalbumResult.get(i) instanceof String)) {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            if (mFlags == 1) {
                                mBFile.setStatus("key");
                                mStrLine = 1;
                            } else {
                                mStrLine = 0;
                                mBFile.setStatus("0");
                            }
                        }
                    }
                }
                // The adapter is created on the first successful load and reused after that.
                if (mVideoAdapter == null) {
                    initRecyclerView();
                }
                mVideoAdapter.notifyDataSetChanged();
                mData1 = new ArrayList<>();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel leaves selection mode: it clears every mark, hides the bottom bar and
            // select-all control, and drops the selected ids.
            case R.id.tv_canle:
                mFlashFlags = 0;
                mInt = 0;
                setAllMarked(0);
                mLinearLayout.setVisibility(View.GONE);
                ((VideoActivity) getActivity()).hideAlbumSelectAll();
                mStr.clear();
                break;
            case R.id.tv_confirm:
                mFlashFlags = 0;
                // With everything marked, the ids are rebuilt from the marks. If headers plus
                // marked files still cover the whole list, all files are deleted; otherwise only
                // the listed ids are.
                if (((VideoActivity) getActivity()).getToobarStatus().equals("取消全选")) {
                    mStr.clear();
                    int sum = 0;
                    int j = 0;
                    for (int i = 0; i < mTotalBalbumResult.size(); i++) {
                        if ((mTotalBalbumResult.get(i) instanceof String)) {
                            j += 1;
                        } else {
                            mBFile = (BFile) mTotalBalbumResult.get(i);
                            if (mBFile.getStatus().equals("key")) {
                                mStr.add(String.valueOf(mBFile.getFileId()));
                                sum += 1;
                            }
                        }
                    }
                    if (j + sum == mTotalBalbumResult.size()) {
                        deleteFiles("1");
                    } else {
                        deleteCheckImageView();
                    }
                } else {
                    deleteCheckImageView();
                }
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_about, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSmartRefreshLayout = view.findViewById(R.id.smartrefresh);
        mMessageRv = view.findViewById(R.id.message_rv);
        mLinearLayout = view.findViewById(R.id.rl_bottom);
        // tv_confirm is held as mLeft and tv_canle as mRight; both go to onClick.
        mLeft = view.findViewById(R.id.tv_confirm);
        mRight = view.findViewById(R.id.tv_canle);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mPageNumber += 1;
                loadData();
                mSmartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 0 with an empty list and no marks; selection mode
                // stays on, but its toolbar is reset to "全选".
                mPageNumber = 0;
                mTotalBalbumResult.clear();
                mStr.clear();
                if (mVideoAdapter != null) {
                    mVideoAdapter.notifyDataSetChanged();
                }
                mFlags = 0;
                if (mInt == 1) {
                    ((VideoActivity) getActivity()).setToobarStatus("全选");
                }
                loadData();
                mSmartRefreshLayout.finishRefresh();
            }
        });
        // Initial load; the adapter is built once this first succeeds.
        loadData();
    }


}
