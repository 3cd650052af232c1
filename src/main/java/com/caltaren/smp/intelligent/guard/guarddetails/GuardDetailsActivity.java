/*
 * Shows one guard plan's details: a header with store, patrol time, receiver and area, a toggle
 * that switches the plan on or off, and a paged three-column photo grid with time headings. Each
 * page fetched by loadData is merged into the shared list mTotal, which holds String time headings
 * and BFile photos side by side and is the list the adapter draws. Long-pressing a photo enters
 * selection mode, kept in mInt and in the toolbar's right text, and the bottom bar then deletes
 * the selected photos or leaves the mode. Pull-to-refresh and scroll-to-end events reset or
 * advance pageNo before each load.
 */
package com.caltaren.smp.intelligent.guard.guarddetails;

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
import com.caltaren.smp.data.interactors.guard.usecase.GuardDetailsCase;
import com.caltaren.smp.data.interactors.guard.usecase.GuardOnOffCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.guard.BGuardList;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.model.guard.guarddetails.BGuardDetailsFileList;
import com.caltaren.smp.data.model.guard.guarddetails.BGuardFileSortResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter.GuardDetailsAdapter;
import com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter.ObservableScrollView;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 守店详情页面
 */

public class GuardDetailsActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, OnItemLongClickListener, ObservableScrollView.ISmartScrollChangedListener {

    private ObservableScrollView mView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mStoreName;
    private String mFileId;
    private String mPlanId;
    private TextView mPatrolTime;
    private TextView mReceiverName;
    private TextView mPatrolArea;
    private RecyclerView mRecyclerView;
    private GuardDetailsAdapter mGuardDetailsAdapter;
    private CustomBackToolbar mCustomBackToolbar;
    private LinearLayout mLinearLayout;
    private LinearLayout mLeft;
    private LinearLayout mRight;
    /**
     * Backing list shared with the adapter, holding String headings and BFile items mixed; every
     * loop over it skips the Strings and casts the rest to BFile.
     */
    private ArrayList<Object> mTotal = new ArrayList<>();
    /**
     * Items of the latest page only, rebuilt on each successful load and then appended to mTotal.
     */
    private ArrayList<Object> mData;
    private BGuardList mBGuardList;
    private String sourceId;
    private BFile mBFile;
    /**
     * Selection-mode flag: 1 after a long press, 0 when the mode is left or after a delete; it
     * decides whether a tap toggles selection or opens the photo viewer.
     */
    private int mInt;
    private String mStatusText;
    private int pageSize = 21;
    private int pageNo = 0;
    /**
     * Sent as the third argument of every FileDeleteCase request.
     */
    private String mType = "2";
    private ToggleButton mToggleButton;
    /**
     * Photo URLs collected on a tap outside selection mode and handed to the viewer; created anew
     * after each successful load.
     */
    ArrayList<Object> mData1;
    /**
     * Incremented on every load so that callbacks from superseded requests can recognise
     * themselves and do nothing.
     */
    private int mLoadSeq;
    /**
     * True while a request is in flight; load-more ignores scroll events until it clears, so
     * pageNo never advances twice for one response.
     */
    private boolean mLoading;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_guard_details);
        Intent intent = getIntent();
        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.guard_details_toolbar);
        mStoreName = (TextView) findViewById(R.id.guard_store_name);
        mPatrolTime = (TextView) findViewById(R.id.gurad_patrol_time);
        mReceiverName = (TextView) findViewById(R.id.guard_receiver_name);
        mPatrolArea = (TextView) findViewById(R.id.guard_patrol_area);

        // A caller that passes no list item (the push path) only supplies sourceId, which becomes
        // the plan id; the header text then comes from the first load's result.
        if (IsEmpty.object(intent.getExtras().get("mBGuardList"))) {//推送取planId
            sourceId = String.valueOf(intent.getExtras().get("sourceId"));
            mPlanId = sourceId;
        } else {//守点进来取planId
            mBGuardList = (BGuardList) intent.getExtras().get("mBGuardList");
            mPlanId = String.valueOf(mBGuardList.getPlanId());
            mStoreName.setText(mBGuardList.getStoreName());
            mPatrolTime.setText(mBGuardList.getPatrolTime());
            mReceiverName.setText(mBGuardList.getReceiverName());
            mPatrolArea.setText(mBGuardList.getPatrolArea());
        }
        loadData();
        mToggleButton = (ToggleButton) findViewById(R.id.guard_on_off);
        mToggleButton.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_guard_details_container);
        mRecyclerView.setNestedScrollingEnabled(false);

        mView = (ObservableScrollView) findViewById(R.id.osl_guard_details_scorollview);
        mView.setScanScrollChangedListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_guard_details);
        mLinearLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        mLeft = (LinearLayout) findViewById(R.id.tv_confirm);
        mRight = (LinearLayout) findViewById(R.id.tv_canle);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        mCustomBackToolbar.getmRightTv().setText("");
        smartRefreshListener();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * Requests page pageNo of the plan and appends it to mTotal. The captured seq is checked in
     * both callbacks, so after a refresh or delete starts a new request, an older response neither
     * changes pageNo nor adds stale rows.
     */
    protected void loadData() {
        final int seq = ++mLoadSeq;
        mLoading = true;
        new GuardDetailsCase(mPlanId, String.valueOf(pageNo), String.valueOf(pageSize)).execute(new ParseSubscriber<BGuardFileSortResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (seq == mLoadSeq) {
                    mLoading = false;
                    // Undoes the increment made by load-more, so the next load-more asks for the
                    // same page again; page 0 stays at 0.
                    if (pageNo > 0) {
                        pageNo--;
                    }
                    CustomToast.showToast(GuardDetailsActivity.this, e.getMessage());
                }
            }

            @Override
            public void onSuccess(BGuardFileSortResult result) {
                if (seq != mLoadSeq) {
                    return;
                }
                mLoading = false;
                mStoreName.setText(result.getStoreName());
                mPatrolTime.setText(result.getPatrolTime());
                mReceiverName.setText(result.getReceiverName());
                mPatrolArea.setText(result.getPatrolArea());
                if (mData == null) {
                    mData = new ArrayList<>();
                } else {
                    mData.clear();
                }
                // A heading is added only if mTotal does not already contain that time. Example:
                // page 0 ends in the "10:00" group and page 1 starts with more "10:00" files, so
                // those files join the existing group without a second heading.
                for (int i = 0; i < result.getFileSort().size(); i++) {
                    if (mTotal.contains(result.getFileSort().get(i).getTime())) {
                        mData.addAll(result.getFileSort().get(i).getfList());
                    } else {
                        mData.add(result.getFileSort().get(i).getTime());//排序分类
                        mData.addAll(result.getFileSort().get(i).getfList());
                    }
                }
                mTotal.addAll(mData);
                // The toolbar text carries the selection state into new pages: "取消全选" (all
                // selected) marks the new photos selected too, "全选" keeps each status and
                // recomputes the label, and an empty label (not selecting) clears every status.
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
                onOff(result);
                // The adapter wraps mTotal directly, so after the first load only a change
                // notification is needed.
                if (mGuardDetailsAdapter == null) {
                    initRecyclerView();
                } else {
                    mGuardDetailsAdapter.notifyDataSetChanged();
                }
                mData1 = new ArrayList<>();
            }
        });
    }

    /**
     * 删除图片操作
     */
    private void deleteFiles(final String mDeleteKey, String fileIds) {
        if(!IsEmpty.string(mDeleteKey)){
            fileIds="";
        }
        // split drops trailing empty strings, so "12,15," gives two entries and the toast reports
        // 2 photos.
        final String[] mStr = fileIds.split(",");
        new FileDeleteCase(fileIds, mDeleteKey, mType).execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {
                if(!IsEmpty.string(mDeleteKey)){
                    CustomToast.showToast(GuardDetailsActivity.this,"成功删除所有图片");
                } else {
                    CustomToast.showToast(GuardDetailsActivity.this,"成功删除" + mStr.length + "张图片");
                }
                // Resets to page 0 and reloads, then leaves selection mode by clearing mInt,
                // hiding the bottom bar and blanking the toolbar label.
                mTotal.clear();
                pageNo = 0;
                loadData();
                mGuardDetailsAdapter.notifyDataSetChanged();
                mInt = 0;
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * 改变开/关状态
     *
     * @param result
     */
    private void onOff(BGuardFileSortResult result) {
        // Only the exact status text "开启" shows the toggle as on; any other value shows it off.
        boolean checked = result.getFstatus().equals("开启") ? true : false;
        mToggleButton.setChecked(checked);
    }

    private BGuardFileSortResult falseData() {
        List<BGuardDetailsFileList> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            BGuardDetailsFileList item = new BGuardDetailsFileList();
            List<BFile> listItem = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                BFile child = new BFile();
                child.setFileUrl("http://pic.sogou.com/d?query=%E6%B5%B7%E8%B4%BC%E7%8E%8B&ie=utf8&page=1&did=3&st=255&mode=255&phu=http%3A%2F%2Fp1.s.hjfile.cn%2Fthread%2F201108%2F20110824110148203_674_o.jpg&p=40230500#did2");
                listItem.add(child);
            }
            item.setTime(i + ":00");
            item.setfList(listItem);
            list.add(item);
        }
        BGuardFileSortResult res = new BGuardFileSortResult();
        res.setFileSort(list);
        return res;
    }

    /**
     * Builds the grid on the first successful load, with the adapter drawing mTotal and reporting
     * taps and long presses back to this activity.
     */
    private void initRecyclerView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_guard_details_container);
        mRecyclerView.setNestedScrollingEnabled(false);
        mGuardDetailsAdapter = new GuardDetailsAdapter(mTotal);
        mGuardDetailsAdapter.setItemClickListener(this);
        mGuardDetailsAdapter.setLongClickListener(this);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3);
        manager.setAutoMeasureEnabled(true);

        //按条目类型设置每一个view所占的span数
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 fills all three columns so it starts a new row; every other type
                // takes one cell, giving three photos per row.
                int type = mGuardDetailsAdapter.getItemViewType(position);
                switch (type) {
                    case 0:
                        return 3;//每个头部占3个span
                    default:
                        return 1;//每个body占1个span
                }
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mGuardDetailsAdapter);
    }

    private void smartRefreshListener() {
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Skips the request while one is running; finishLoadmore is still called so the
                // footer indicator does not stay spinning.
                if (mLoading) {
                    refreshlayout.finishLoadmore();
                    return;
                }
                // The page number moves forward before the request; onFailure moves it back.
                pageNo++;
                loadData();
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Empties the list and redraws before reloading page 0, so rows from the old pages
                // are not shown while the new page is loading.
                pageNo = 0;
                mTotal.clear();
                if (mGuardDetailsAdapter != null) {
                    mGuardDetailsAdapter.notifyDataSetChanged();
                }
                // Only when a label is showing (selection mode) is it reset to "全选", so the
                // reloaded page keeps each photo's own status instead of being forced all
                // selected.
                if (!IsEmpty.string(mCustomBackToolbar.getmRightTv().getText().toString())) {
                    mCustomBackToolbar.getmRightTv().setText("全选");
                }
                loadData();
                refreshlayout.finishRefresh();
            }
        });
    }

    /**
     * Nested scrolling is disabled on the grid, so the outer scroll view's edge events start the
     * refresh and load-more here.
     */
    @Override
    public void onScrolledToTop() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onScrolledToBottom() {
        mRefreshLayout.autoLoadmore();
    }

    //设置请求过来的数据全是false，即未选中状态
    public void setCheckFase() {
        for (int i = 0; i < mTotal.size(); i++) {
            if (mTotal.get(i) instanceof String) {
            } else {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("0");
            }
        }
    }

    //设置请求过来的数据全是true,即选中状态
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
     * Normalises every file status to "key" or "0", turning empty or other values into "0", then
     * updates the toolbar label to match.
     */
    public void setStatues(ArrayList<Object> mTotal) {
        for (int i = 0; i < mTotal.size(); i++) {
            if (mTotal.get(i) instanceof String) {
                continue;
            }
            BFile bFile = (BFile) mTotal.get(i);
            if (IsEmpty.string(bFile.getStatus()) || !bFile.getStatus().equals("key")) {
                bFile.setStatus("0");
            } else {
                bFile.setStatus("key");
            }
        }
        changeToobar(mTotal);

    }

    /**
     * Counts headings plus selected files; the total equals the list size only when every file is
     * selected. Example: 1 heading and 3 files with 2 selected gives 3 of 4, so the label offers
     * "全选". An empty list also matches and shows "取消全选".
     */
    public void changeToobar(ArrayList<Object> mTotal) {
        int temp = 0;
        for (int i = 0; i < mTotal.size(); i++) {
            if (mTotal.get(i) instanceof String) {
                temp += 1;
            } else {
                BFile bFile1 = (BFile) mTotal.get(i);
                if (!IsEmpty.string(bFile1.getStatus()) && bFile1.getStatus().equals("key")) {
                    temp += 1;
                }
            }
        }
        if (temp != mTotal.size()) {
            mCustomBackToolbar.getmRightTv().setText("全选");
        } else {
            mCustomBackToolbar.getmRightTv().setText("取消全选");
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        // In selection mode a tap flips the file between "key" and "0" and redraws only that cell;
        // otherwise it builds the URL list of all files and opens the viewer.
        mData1.clear();
        mBFile = (BFile) mTotal.get(position);
        if (mInt == 1) {

            if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
                mBFile.setStatus("key");
            } else {
                mBFile.setStatus("0");
            }
            changeToobar(mTotal);
            mGuardDetailsAdapter.notifyItemChanged(position);
        } else {
            for (int i = 0; i < mTotal.size(); i++) {
                if (mTotal.get(i) instanceof String) {
                } else {
                    mBFile = (BFile) mTotal.get(i);
                    // Stored paths that do not start with "http" are turned into full URLs through
                    // OSSMgr before they go to the viewer.
                    if (mBFile.getFileUrl().startsWith("http")) {
                        mData1.add(mBFile.getFileUrl());
                    } else {
                        mData1.add(OSSMgr.getInstance().getUrl(mBFile.getFileUrl()));
                    }
                }
            }
            statPhotoViewActivity(position);
        }
    }

    @Override
    public void OnItemLongClick(View view, int position) {

        // A long press enters selection mode, flips the pressed file's status, and shows the
        // bottom bar and the toolbar's select-all label.
        mInt = 1;
        mBFile = (BFile) mTotal.get(position);
        if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {

            mBFile.setStatus("key");
        } else {
            mBFile.setStatus("0");
        }
        mLinearLayout.setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightTv().setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        changeToobar(mTotal);
        mGuardDetailsAdapter.notifyItemChanged(position);
    }

    /**
     * Joins the ids of selected files with a trailing comma, for example "12,15,"; returns an
     * empty string when nothing is selected.
     */
    public String getCheckFile() {
        String mFileId = "";
        for (int i = 0; i < mTotal.size(); i++) {
            if (mTotal.get(i) instanceof String) {
            } else {
                BFile bFile = (BFile) mTotal.get(i);
                if (bFile.getStatus().equals("key")) {
                    mFileId = mFileId + bFile.getFileId() + ",";
                }
            }
        }
        return mFileId;
    }

    private void statPhotoViewActivity(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mData1);
        intent.putExtras(bundle);
        // The position is an index into mTotal, counting headings, and mTotal itself is sent along
        // with the URL list.
        intent.putExtra("currentPosition", position);
        intent.putExtra("mList", mTotal);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guard_on_off:
                // The click has already flipped the toggle, so isChecked gives the new state:
                // checked sends 0 and unchecked sends 1. On failure setChecked(status != 0)
                // returns the toggle to its state before the click.
                final int status = mToggleButton.isChecked() ? 0 : 1;
                mStatusText = mToggleButton.isChecked() ? "正在运营" : "停止运营";
                new GuardOnOffCase(mPlanId, String.valueOf(status)).execute(new ParseSubscriber() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        mToggleButton.setChecked(status != 0);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        CustomToast.showToast(GuardDetailsActivity.this,mStatusText);
                    }
                });
                break;
            case R.id.tv_confirm:

                mFileId = getCheckFile();
                // When every file is selected, the delete-all flag "1" is sent instead of the id
                // list, and the empty-selection check is skipped.
                if (mCustomBackToolbar.getmRightTv().getText().equals("取消全选")) {//为全选
                    deleteFiles("1",mFileId);
                } else {
                    if (IsEmpty.string(mFileId)) {
                        CustomToast.showToast(this,"你尚未选中图片！");
                    } else {
                        deleteFiles("",mFileId);
                    }
                }
                break;
            case R.id.tv_canle:
                //全部不选中
                mInt = 0;
                for (int i = 0; i < mTotal.size(); i++) {
                    if (mTotal.get(i) instanceof String) {
                    } else {
                        BFile bFile = (BFile) mTotal.get(i);
                        bFile.setStatus("0");
                    }
                }
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
                mGuardDetailsAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_toolbar_right:
                // Toggles between selecting every loaded file and clearing them all, and sets the
                // label to the action now offered.
                if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                    mCustomBackToolbar.getmRightTv().setText("全选");
                    setCheckFase();
                    mGuardDetailsAdapter.notifyDataSetChanged();
                } else {
                    mCustomBackToolbar.getmRightTv().setText("取消全选");
                    setCheckTrue();
                    mGuardDetailsAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
