/*
 * Shows one inspection plan's photos in a three-column grid, loaded page by page from the server,
 * with pull-to-refresh and load-more, a long-press selection mode for deleting photos, and a
 * toggle that switches the plan on or off. All screens share mTotal, a flat list that mixes String
 * time headers with BFile photos; a photo's status "key" means selected and "0" or empty means not
 * selected. The toolbar's right text also acts as selection state: it is empty outside selection
 * mode, "全选" when not every photo is selected, and "取消全选" when all are, and loadData reads it to
 * mark newly loaded photos. The adapter is built on the first successful load and only notified
 * after that.
 */
package com.caltaren.smp.intelligent.inspection.inspectiondetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.about.usecase.FileDeleteCase;
import com.caltaren.smp.data.interactors.inspection.usecase.InspectionDetailsCase;
import com.caltaren.smp.data.interactors.inspection.usecase.InspectionOnOffCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.model.inspection.BInspectionList;
import com.caltaren.smp.data.model.inspection.inspectiondetails.BInspectionDetailsFileList;
import com.caltaren.smp.data.model.inspection.inspectiondetails.BInspectionFileSortResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter.ObservableScrollView;
import com.caltaren.smp.intelligent.inspection.inspectiondetails.inspectiondetailsadapter.InspectionDetailsAdapter;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own grid clicks and long clicks, the scroll view's top and bottom callbacks, and
 * clicks on the toolbar, the bottom bar buttons and the toggle; each route either pages data into
 * mTotal or changes photo statuses.
 */
public class InspectionDetailsActivity extends BaseActivity implements ItemClickListener, OnItemLongClickListener, ObservableScrollView.ISmartScrollChangedListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private InspectionDetailsAdapter mInspectionDetailsAdapter;
    private BInspectionList mBInspectionList;
    private String mPlanId;
    private CustomBackToolbar mCustomBackToolbar;
    private TextView mPlanNmae, mPatrolCount, mPatrolTime, mStatus;
    private ToggleButton mToggleButton;
    /**
     * Status text shown once the on/off request succeeds; it is taken from the toggle before the
     * request is sent.
     */
    private String str;
    private LinearLayout mLinearLayout, mLeft, mRight;
    /**
     * The adapter receives this same list object, so clear and addAll here show in the grid after
     * a notify call.
     */
    private ArrayList<Object> mTotal = new ArrayList<>();
    /**
     * Scratch list that one page's headers and photos are merged into before being appended to
     * mTotal; it is reused for every page.
     */
    private ArrayList<Object> mData;
    /**
     * Photo URLs handed to the viewer; it is created after each successful load and refilled on
     * each click made outside selection mode.
     */
    ArrayList<Object> mData1;
    private String storeName;
    private ObservableScrollView mView;
    private SmartRefreshLayout mRefreshLayout;
    private int pageSize = 21;
    /**
     * Zero-based page index sent with each request: load-more raises it, refresh and a successful
     * delete set it back to 0, and a failed load lowers it again.
     */
    private int pageNo = 0;
    /**
     * 1 while in selection mode (set by a long press) and 0 otherwise; OnItemClick uses it to
     * choose between toggling a photo and opening the viewer.
     */
    private int mInt;
    private BFile mBFile;
    private int mFlags, mStrLine;
    private String mFileId;
    /**
     * Sent as the third argument of FileDeleteCase on every delete.
     */
    private String mType = "3";

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_inspection_details);
        // The launching intent must carry a BInspectionList under "mBInspectionList", because
        // every request takes its plan id from it.
        mBInspectionList = (BInspectionList) getIntent().getExtras().get("mBInspectionList");
        mPlanId = String.valueOf(mBInspectionList.getPlanId());
        loadData();
        mTotal.clear();

        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.inspectiondetails_toobar);
        mPlanNmae = (TextView) findViewById(R.id.inspection_plan_name);
        mPatrolCount = (TextView) findViewById(R.id.inspection_patrol_count);
        mPatrolTime = (TextView) findViewById(R.id.inspection_patrol_time);
        mStatus = (TextView) findViewById(R.id.inspection_status);
        mToggleButton = (ToggleButton) findViewById(R.id.inspection_on_off);
        mLinearLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        mLeft = (LinearLayout) findViewById(R.id.tv_confirm);
        mRight = (LinearLayout) findViewById(R.id.tv_canle);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mToggleButton.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_inspection_details_container);
        // The grid sits inside the ObservableScrollView, and that view's top and bottom callbacks
        // drive refresh and load-more.
        mRecyclerView.setNestedScrollingEnabled(false);
        mPlanNmae.setText(mBInspectionList.getPlanName());

        // For example, a store count of 5 and store name "A" give "5家（A）".
        String count = mBInspectionList.getStoreCount() + "家" + "（" + mBInspectionList.getStoreName() + "）";
        mPatrolCount.setText(count);
        mPatrolTime.setText(mBInspectionList.getPatrolTime());
        onOff(mBInspectionList.getFstatus());
        storeName = mBInspectionList.getStoreName();
        mView = (ObservableScrollView) findViewById(R.id.osl_inspection_details_scorollview);
        mView.setScanScrollChangedListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_inspection_details);
        // The right text starts out empty and hidden; empty text is what marks "not in selection
        // mode" to loadData and onRefresh.
        mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        mCustomBackToolbar.getmRightTv().setText("");
        smartRefreshListener();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mInspectionDetailsAdapter = new InspectionDetailsAdapter(mTotal);
        mInspectionDetailsAdapter.setItemClickListener(this);
        mInspectionDetailsAdapter.setLongClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Items of view type 0 fill all three columns, and every other type takes one, so the
        // other items are laid out three to a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int total = 1;
                switch (mInspectionDetailsAdapter.getItemViewType(position)) {
                    case 0:
                        total = 3;
                }
                return total;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mInspectionDetailsAdapter);
    }

    /**
     * 顶部条目选 开启或关闭 状态
     *
     * @param status 状态
     */
    private void onOff(String status) {
        // status must not be null; any value other than "开启" leaves the toggle unchecked.
        if (status.equals("开启"))
            mToggleButton.setChecked(true);
        else
            mToggleButton.setChecked(false);
        if (mToggleButton.isChecked())
            mStatus.setText("正在运营");
        else
            mStatus.setText("停止运营");

    }

    /**
     * Left empty; loading is done by the overload with no arguments, which refresh, load-more and
     * delete call again.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    protected void loadData() {
        // Page and size go out as strings; for example, the first load-more sends page "1" with
        // size "21".
        new InspectionDetailsCase(mPlanId, String.valueOf(pageNo), String.valueOf(pageSize)).execute(new ParseSubscriber<BInspectionFileSortResult>() {
            @Override
            public void onSuccess(BInspectionFileSortResult mBInspectionDetailsFileList) {
                if (mData == null) {
                    mData = new ArrayList<>();
                } else {
                    mData.clear();
                }

                // A group's time header is added only if mTotal does not already hold it, so when
                // a time group carries on into the next page its photos attach under the header
                // already shown.
                for (int j = 0; j < mBInspectionDetailsFileList.getFileSort().size(); j++) {
                    if (mTotal.contains(mBInspectionDetailsFileList.getFileSort().get(j).getTime())) {
                        mData.addAll(mBInspectionDetailsFileList.getFileSort().get(j).getfList());
                    } else {
                        mData.add(mBInspectionDetailsFileList.getFileSort().get(j).getTime());
                        mData.addAll(mBInspectionDetailsFileList.getFileSort().get(j).getfList());
                    }
                }

                mTotal.addAll(mData);
                // Newly loaded photos follow the current mode: with "取消全选" everything is selected,
                // with "全选" statuses are normalized and the label is recomputed, and outside
                // selection mode everything is cleared.
                if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                    setCheckTrue();
                } else if (mCustomBackToolbar.getmRightTv().getText().toString().equals("全选")) {
                    setStatues(mTotal);
                } else {
                    setCheckFase();
                }
                if (mTotal.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // The adapter is created on the first successful load, so the grid has no adapter
                // until data arrives.
                if (mInspectionDetailsAdapter == null) {
                    initRecyclerView();
                } else {
                    mInspectionDetailsAdapter.notifyDataSetChanged();
                }

                mData1 = new ArrayList<>();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // This undoes the increment made by load-more, so the next load-more asks for the
                // same page again; the value never drops below 0.
                if (pageNo > 0)
                    pageNo--;
                if (mInspectionDetailsAdapter != null)
                    mInspectionDetailsAdapter.notifyDataSetChanged();
                CustomToast.showToast(InspectionDetailsActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 设置list条目的选中状态
     *
     * @param mList 图片list
     */
    public void setStatues(ArrayList<Object> mList) {
        // Headers are skipped; any photo status other than "key", including null or empty, becomes
        // "0".
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof String) {
            } else {
                BFile mBFile = (BFile) mList.get(i);
                if (IsEmpty.string(mBFile.getStatus()) || !mBFile.getStatus().equals("key")) {
                    mBFile.setStatus("0");
                } else {
                    mBFile.setStatus("key");
                }
            }
        }
        changeToobar(mList);
    }

    /**
     * 修改toobar上的显示文字
     *
     * @param mData
     */
    public void changeToobar(ArrayList<Object> mData) {
        // Counts headers together with selected photos, so the count equals the list size only
        // when every photo is selected. For example, 1 header and 3 photos with 2 of them selected
        // gives 3 against 4, so the label becomes "全选". An empty list gives 0 against 0, which
        // yields "取消全选".
        int mNum = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof String) {
                mNum++;
            } else if (IsEmpty.string(((BFile) mData.get(i)).getStatus()) || !((BFile) mData.get(i)).getStatus().equals("key")) {
            } else {
                mNum++;
            }
        }
        if (mNum != mData.size()) {
            mCustomBackToolbar.getmRightTv().setText("全选");
        } else {
            mCustomBackToolbar.getmRightTv().setText("取消全选");
        }
    }

    /**
     * 长按进入可删除状态
     * 单击条目时改变条目状态 并修改toobar上的显示文字
     *
     * @param view
     * @param position
     */
    @Override
    public void OnItemLongClick(View view, int position) {
        // A long press enters selection mode and toggles the pressed photo: null, empty or "0"
        // becomes "key", and anything else becomes "0".
        mInt = 1;
        mBFile = (BFile) mTotal.get(position);
        if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
            mBFile.setStatus("key");
        } else {
            mBFile.setStatus("0");
        }
        mLinearLayout.setVisibility(View.VISIBLE);
        // The listener is registered again here because the right text is now visible and acts as
        // the select-all switch.
        mCustomBackToolbar.getmRightTv().setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        changeToobar(mTotal);
        mInspectionDetailsAdapter.notifyItemChanged(position);
    }

    /**
     * 获取选中条目的id
     *
     * @return fileId
     */
    public String getCheckFile() {
        // Returns each selected photo's id followed by a comma, for example "12,15,", or an empty
        // string when nothing is selected.
        String id = "";
        for (int i = 0; i < mTotal.size(); i++) {
            if (mTotal.get(i) instanceof String) {
            } else {
                BFile mBFile = (BFile) mTotal.get(i);
                if (mBFile.getStatus().equals("key")) {
                    id += mBFile.getFileId() + ",";
                }
            }
        }
        return id;
    }

    /**
     * 设置list条目的选中状态为false
     */
    public void setCheckFase() {
        for (int i = 0; i < mTotal.size(); i++) {
            if (mTotal.get(i) instanceof String) {
            } else {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("0");
            }
        }
    }

    /**
     * 设置list条目的选中状态为true
     */
    public void setCheckTrue() {
        for (int i = 0; i < mTotal.size(); i++) {
            if (mTotal.get(i) instanceof String) {
            } else {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("key");
            }
        }
    }

    /**
     * 条目点击事件
     *
     * @param v        View
     * @param position 单个条目位置
     */
    @Override
    public void OnItemClick(View v, int position) {
        // The list is cleared on every click, so the viewer only ever gets URLs built by this
        // click.
        mData1.clear();
        mBFile = (BFile) mTotal.get(position);
        // In selection mode a click only toggles the photo; otherwise the URLs of all photos are
        // collected in list order, with "http" URLs used as they are and the rest resolved through
        // OSSMgr.
        if (mInt == 1) {
            if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
                mBFile.setStatus("key");
            } else {
                mBFile.setStatus("0");
            }
            changeToobar(mTotal);
            mInspectionDetailsAdapter.notifyItemChanged(position);
        } else {
            for (int i = 0; i < mTotal.size(); i++) {
                if (mTotal.get(i) instanceof String) {
                } else {
                    mBFile = (BFile) mTotal.get(i);
                    if (mBFile.getFileUrl().startsWith("http")) {
                        mData1.add(mBFile.getFileUrl());
                    } else {
                        mData1.add(OSSMgr.getInstance().getUrl(mBFile.getFileUrl()));
                    }
                }
            }
            // position is the index in mTotal, which counts headers, while mData1 holds photos
            // only; the viewer also receives mTotal.
            statPhotoViewActivity(position);
        }
    }

    /**
     * 跳到放大查看界面
     */
    private void statPhotoViewActivity(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mData1);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", position);
        intent.putExtra("mList", mTotal);
        startActivity(intent);
    }

    @Override
    public void onScrolledToBottom() {
        // Reaching the bottom of the scroll view starts the same load-more path as pulling up.
        mRefreshLayout.autoLoadmore();
    }

    @Override
    public void onScrolledToTop() {
        mRefreshLayout.autoRefresh();
    }

    /**
     * 设置下拉刷新和上拉加载
     */
    private void smartRefreshListener() {
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // finishLoadmore runs as soon as the request has been started, not when its result
                // arrives.
                pageNo++;
                loadData();
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 0;
                // The list is emptied and the grid notified before reloading, so nothing stale is
                // shown while page 0 loads.
                mTotal.clear();
                if (mInspectionDetailsAdapter != null)
                    mInspectionDetailsAdapter.notifyDataSetChanged();
                // Only in selection mode (non-empty text) is the label reset to "全选", so the
                // reloaded photos are normalized by setStatues rather than all selected.
                if (!IsEmpty.string(mCustomBackToolbar.getmRightTv().getText().toString()))
                    mCustomBackToolbar.getmRightTv().setText("全选");
                loadData();
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches between selecting all photos and clearing all of them, and moves the label
            // to the opposite state.
            case R.id.tv_toolbar_right:
                if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                    mCustomBackToolbar.getmRightTv().setText("全选");
                    setCheckFase();
                    mInspectionDetailsAdapter.notifyDataSetChanged();
                } else {
                    mCustomBackToolbar.getmRightTv().setText("取消全选");
                    setCheckTrue();
                    mInspectionDetailsAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_canle:
                // Leaves selection mode: every status is cleared, the bottom bar is hidden, and
                // the right text is emptied, which loadData treats as not in selection mode.
                mInt = 0;
                for (int i = 0; i < mTotal.size(); i++) {
                    if (mTotal.get(i) instanceof String) {
                    } else {
                        ((BFile) mTotal.get(i)).setStatus("0");
                    }
                }
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
                mInspectionDetailsAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_confirm:
                mFileId = getCheckFile();
                // When everything is selected, flag "1" is sent and deleteFiles drops the id list;
                // otherwise at least one selected id is required.
                if (mCustomBackToolbar.getmRightTv().getText().equals("取消全选")) {
                    deleteFiles("1", mFileId);
                } else {
                    if (IsEmpty.string(mFileId)) {
                        CustomToast.showToast(this, "你尚未选中图片！");
                    } else {
                        deleteFiles("", mFileId);
                    }
                }
                break;
            case R.id.inspection_on_off:
                String status = "";
                // A ToggleButton flips its checked state before the click listener runs, so
                // isChecked here is the state being requested: checked sends "0" and unchecked
                // sends "1".
                if (mToggleButton.isChecked()){
                    status = "0";
                }else{
                    status = "1";
                }
                str = mToggleButton.isChecked()?"正在运营":"停止运营";
                new InspectionOnOffCase(String.valueOf(mBInspectionList.getPlanId()),status).execute(new ParseSubscriber() {

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        CustomToast.showToast(InspectionDetailsActivity.this,e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        CustomToast.showToast(InspectionDetailsActivity.this,str);
                        mStatus.setText(str);
                    }
                });
                break;
        }

    }

    /**
     * 删除图片；mFlags 不为空时删除全部图片
     *
     * @param mFlags
     * @param mFileId 以逗号分隔的图片id
     */
    private void deleteFiles(String mFlags, String mFileId) {
        // A non-empty flag empties the id list, so a delete-all request carries only the flag.
        if (!IsEmpty.string(mFlags))
            mFileId = "";
        // Taken before the request so the toast can count deleted photos: "12,15," splits into 2
        // parts because Java drops the trailing empty one.
        String[] mStr = mFileId.split(",");
        new FileDeleteCase(mFileId, mFlags,mType).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {
                if (!IsEmpty.string(mFlags))
                    CustomToast.showToast(InspectionDetailsActivity.this, "成功删除所有图片");
                else
                    CustomToast.showToast(InspectionDetailsActivity.this, "成功删除" + mStr.length + "张图片");
                // After a delete the list is reloaded from page 0 and selection mode is left, the
                // same way as tapping cancel.
                mTotal.clear();
                pageNo = 0;
                loadData();
                mInspectionDetailsAdapter.notifyDataSetChanged();
                mInt = 0;
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * Builds a fixed result in the shape onSuccess reads: 10 time groups, "0:00" through "9:00",
     * each holding 10 photos with the same URL.
     */
    private BInspectionFileSortResult falseData() {
        List<BInspectionDetailsFileList> bInspectionDetailsFileLists = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            BInspectionDetailsFileList mLists = new BInspectionDetailsFileList();
            List<BFile> mBFiles = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                BFile mBFile = new BFile();
                mBFile.setFileUrl("http://pic.sogou.com/d?query=%E6%B5%B7%E8%B4%BC%E7%8E%8B&ie=utf8&page=1&did=3&st=255&mode=255&phu=http%3A%2F%2Fp1.s.hjfile.cn%2Fthread%2F201108%2F20110824110148203_674_o.jpg&p=40230500#did2");
                mBFiles.add(mBFile);
            }
            mLists.setTime(i + ":00");
            mLists.setfList(mBFiles);
            bInspectionDetailsFileLists.add(mLists);
        }
        BInspectionFileSortResult mResult = new BInspectionFileSortResult();
        mResult.setFileSort(bInspectionDetailsFileLists);
        return mResult;
    }
}
