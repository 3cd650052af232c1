/*
 * Shows one duty plan's details and its photos grouped under time headers, loaded page by page,
 * with a multi-select delete mode. initComponent reads a BDutyList from the intent extras, starts
 * the first page load and binds the views. Each successful page appends time strings and BFile
 * entries to mTotal, the one list the adapter renders and every selection helper walks. A long
 * press enters select mode, where taps flip each file's status between "key" and "0". The
 * toolbar's right text then holds the selection state: the label changeToobar sets when every file
 * is selected (the all-selected label), the other label it sets otherwise (the partial label), or
 * empty outside select mode; page loads and the delete button read it.
 */
package com.caltaren.smp.intelligent.duty.dutydetails;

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
import com.caltaren.smp.data.interactors.duty.usecase.DutyDetailsCase;
import com.caltaren.smp.data.interactors.duty.usecase.DutyOnOffCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.duty.BDutyList;
import com.caltaren.smp.data.model.duty.dutydetails.BDutyDetailsFileList;
import com.caltaren.smp.data.model.duty.dutydetails.BDutyFileSortResult;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.duty.dutydetails.dutydetailsadapter.DutyDetailsAdapter;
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
 * Serves as its own item click, long-click, scroll-edge and view click listener, so this one
 * instance receives all input for the screen.
 */
public class DutyDetailsActivity extends BaseActivity implements
        ItemClickListener, OnItemLongClickListener, ObservableScrollView.ISmartScrollChangedListener, View.OnClickListener {

    private CustomBackToolbar mCustomBackToolbar;
    private TextView mStoreName, mPatrolTime, mReceiverName, mPatrolArea;
    private ToggleButton mToggleButton;
    private RecyclerView mRecyclerView;
    private BDutyList mBDutyList;
    /**
     * Every page loaded so far, in order: String entries are time headers and all other entries
     * are BFile photos. The adapter holds this same list, so changes show only after a notify
     * call.
     */
    private ArrayList<Object> mTotal = new ArrayList<Object>();
    private DutyDetailsAdapter mDutyDetailsAdapter;
    /**
     * pageNo is sent as the zero-based page index: load-more increments it, refresh and delete
     * reset it to 0, and a failed load steps it back.
     */
    private int pageSize = 21;
    private int pageNo = 0;
    private String mPlanId;
    /**
     * Holds only the page just received; each success clears it before appending it to mTotal.
     */
    private ArrayList<Object> mData;
    private LinearLayout mLinearLayout;
    private LinearLayout mLeft;
    private LinearLayout mRight;
    private BFile mBFile;
    private String mToggleText;
    /**
     * 1 after a long press, when taps toggle selection; 0 after cancel or delete, when taps open
     * the photo viewer.
     */
    private int mSelectMode;
    private ObservableScrollView mView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Rebuilt on each tap outside select mode and replaced with a new list after each successful
     * load.
     */
    ArrayList<Object> mPhotoUrls;
    private String mFileId;
    private String storeName;
    /**
     * Passed as the type argument of every FileDeleteCase.
     */
    private String mType = "1";

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_duty_details);
        // The extras must carry a BDutyList under "mBDutyList"; without it the cast or getPlanId
        // call fails before any view is bound.
        mBDutyList = (BDutyList) getIntent().getExtras().get("mBDutyList");

        mPlanId = String.valueOf(mBDutyList.getPlanId());

        // The load callback uses the toolbar, grid and toggle, so it relies on results arriving
        // after this method has assigned them below.
        loadData();

        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.duty_details_toolbar);
        mStoreName = (TextView) findViewById(R.id.duty_store_name);
        mPatrolTime = (TextView) findViewById(R.id.duty_patrol_time);
        mReceiverName = (TextView) findViewById(R.id.duty_receiver_name);
        mPatrolArea = (TextView) findViewById(R.id.duty_patrol_area);


        mStoreName.setText(mBDutyList.getStoreName());
        mPatrolTime.setText(mBDutyList.getPatrolTime());
        mReceiverName.setText(mBDutyList.getReceiverName());
        mPatrolArea.setText(mBDutyList.getPatrolArea());

        mToggleButton = (ToggleButton) findViewById(R.id.duty_on_off);
        mToggleButton.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_duty_details_container);
        // With nested scrolling off, the enclosing ObservableScrollView handles scrolling, and its
        // top and bottom callbacks drive refresh and load-more.
        mRecyclerView.setNestedScrollingEnabled(false);
        storeName = mBDutyList.getStoreName();
        mView = (ObservableScrollView) findViewById(R.id.osl_duty_details_scorollview);
        mView.setScanScrollChangedListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_duty_details);
        mLinearLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        mLeft = (LinearLayout) findViewById(R.id.tv_confirm);
        mRight = (LinearLayout) findViewById(R.id.tv_canle);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        // The right text starts hidden and empty; empty text is how loadData and onRefresh tell
        // that select mode is not active.
        mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        mCustomBackToolbar.getmRightTv().setText("");
        smartRefreshListener();
    }

    @Override
    protected void loadData(Bundle bundleExtra) {

    }

    /**
     * Requests page pageNo of pageSize files for the plan and merges it into mTotal. Each group
     * adds its time header and then its files, but the header is skipped when mTotal already holds
     * an equal time string, so a group split across pages keeps one header. Example: page 0 ends
     * with "9:00" and two files, page 1 starts with "9:00" and three files, so only the three
     * files are appended.
     */
    protected void loadData() {

        final DutyDetailsCase mDutyDetailsCase = new DutyDetailsCase(mPlanId, String.valueOf(pageNo), String.valueOf(pageSize));
        mDutyDetailsCase.execute(new ParseSubscriber<BDutyFileSortResult>() {
            @Override
            public void onSuccess(BDutyFileSortResult bDutyFileSortResult) {

                if (mData == null) {
                    mData = new ArrayList<Object>();
                } else {
                    mData.clear();
                }
                for (int i = 0; i < bDutyFileSortResult.getFileSort().size(); i++) {

                    if (mTotal.contains(bDutyFileSortResult.getFileSort().get(i).getTime())) {
                        mData.addAll(bDutyFileSortResult.getFileSort().get(i).getfList());
                    } else {
                        mData.add(bDutyFileSortResult.getFileSort().get(i).getTime());
                        mData.addAll(bDutyFileSortResult.getFileSort().get(i).getfList());
                    }
                }
                mTotal.addAll(mData); // 添加

                // Carries the selection state over to the new page: the all-selected label marks
                // every file "key", new ones included; the partial label normalises statuses
                // through setStatues; any other text, such as empty outside select mode, resets
                // every file to "0".
                if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                    setCheckTrue();
                } else if (mCustomBackToolbar.getmRightTv().getText().toString().equals("全选")) {
                    setStatues(mTotal);
                } else {
                    setCheckFase();
                }

                // The grid is hidden only while no entries at all have been loaded.
                if (mTotal.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                onOff(bDutyFileSortResult);
                // The adapter is built once, on the first successful load, around mTotal itself;
                // later loads only notify it.
                if (mDutyDetailsAdapter == null) {
                    initRecyclerView();
                } else {
                    mDutyDetailsAdapter.notifyDataSetChanged();
                }
                mPhotoUrls = new ArrayList<>();
            }

            @Override
            public void onFailure(Throwable e) {
                // Undoes the load-more increment so the same page is asked for again next time;
                // pageNo never goes below 0 here.
                if (pageNo > 0) {
                    pageNo--;
                }
                CustomToast.showToast(DutyDetailsActivity.this, e.getMessage());
            }
        });
    }

    private BDutyFileSortResult falseData() {

        List<BDutyDetailsFileList> tempList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            BDutyDetailsFileList bean = new BDutyDetailsFileList();
            List<BFile> fileList = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                BFile file = new BFile();
                file.setFileUrl("http://pic.sogou.com/d?query=%E6%B5%B7%E8%B4%BC%E7%8E%8B&ie=utf8&page=1&did=3&st=255&mode=255&phu=http%3A%2F%2Fp1.s.hjfile.cn%2Fthread%2F201108%2F20110824110148203_674_o.jpg&p=40230500#did2");
                fileList.add(file);
            }
            bean.setTime(i + ":00");
            bean.setfList(fileList);
            tempList.add(bean);
        }
        BDutyFileSortResult dutyFileSortResult = new BDutyFileSortResult();
        dutyFileSortResult.setFileSort(tempList);
        return dutyFileSortResult;
    }

    /**
     * Three-column grid: items whose adapter view type is 0 span the whole row of 3, every other
     * item takes one cell.
     */
    private void initRecyclerView() {
        mDutyDetailsAdapter = new DutyDetailsAdapter(mTotal);
        mDutyDetailsAdapter.setItemClickListener(this);
        mDutyDetailsAdapter.setLongClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                switch (mDutyDetailsAdapter.getItemViewType(position)) {
                    case 0:
                        spanSize = 3;
                        break;
                }
                return spanSize;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mDutyDetailsAdapter);
    }

    private void onOff(BDutyFileSortResult bDutyFileSortResult) {
        // The toggle is checked only when the returned status equals that exact text; any other
        // value leaves it unchecked.
        mToggleButton.setChecked(bDutyFileSortResult.getFstatus().equals("开启"));
    }


    /**
     * In select mode a tap flips the file between "key" and "0", with empty status counting as
     * "0", then recomputes the toolbar label. Otherwise it gathers the URL of every file in mTotal
     * in order, skipping headers: URLs starting with "http" are used as given, any other path goes
     * through OSSMgr.getUrl.
     */
    @Override
    public void OnItemClick(View view, int position) {
        mPhotoUrls.clear();
        mBFile = (BFile) mTotal.get(position);
        if (mSelectMode == 1) {
            if (IsEmpty.string(mBFile.getStatus()) || mBFile.getStatus().equals("0")) {
                mBFile.setStatus("key");
            } else {
                mBFile.setStatus("0");
            }
            changeToobar(mTotal);
            mDutyDetailsAdapter.notifyItemChanged(position);
        } else {
            for (int i = 0; i < mTotal.size(); i++) {
                if (!(mTotal.get(i) instanceof String)) {
                    mBFile = (BFile) mTotal.get(i);
                    if (mBFile.getFileUrl().startsWith("http")) {
                        mPhotoUrls.add(mBFile.getFileUrl());
                    } else {
                        mPhotoUrls.add(OSSMgr.getInstance().getUrl(mBFile.getFileUrl()));
                    }
                }
            }
            statPhotoViewActivity(position);
        }
    }

    /**
     * Enters select mode and toggles the pressed file the same way a tap does, then shows the
     * bottom bar and the right toolbar text so delete, cancel and select-all become available.
     */
    @Override
    public void OnItemLongClick(View view, int position) {
        mSelectMode = 1;
        BFile bFile = (BFile) mTotal.get(position);
        if (IsEmpty.string(bFile.getStatus()) || bFile.getStatus().equals("0")) {
            bFile.setStatus("key");
        } else {
            bFile.setStatus("0");
        }
        mLinearLayout.setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightTv().setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightTv().setOnClickListener(this);
        changeToobar(mTotal);
        mDutyDetailsAdapter.notifyItemChanged(position);
    }


    /**
     * Passes the URL list as "dataBean", the tapped adapter position as "currentPosition" and the
     * whole mixed list as "mList".
     */
    private void statPhotoViewActivity(int currentPosition) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", mPhotoUrls);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("mList", mTotal);
        startActivity(intent);
    }

    /**
     * Counts headers plus files marked "key"; only when that equals the list size is every file
     * selected. Example: one header and three files with two marked gives 3 of 4, so the partial
     * label is set. An empty list or one holding only headers gets the all-selected label.
     */
    public void changeToobar(ArrayList<Object> mList) {
        int anInt = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof String) {
                anInt++;
            } else {
                BFile file = (BFile) mList.get(i);
                if (!IsEmpty.string(file.getStatus()) && file.getStatus().equals("key")) {
                    anInt++;
                }
            }
        }
        if (anInt != mList.size()) {
            mCustomBackToolbar.getmRightTv().setText("全选");
        } else {
            mCustomBackToolbar.getmRightTv().setText("取消全选");
        }
    }

    /**
     * Reaching the top of the scroll view triggers a refresh and reaching the bottom triggers
     * load-more, both through the refresh layout's listener.
     */
    @Override
    public void onScrolledToTop() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onScrolledToBottom() {
        mRefreshLayout.autoLoadmore();
    }

    @Override
    public void onClick(View v) {
        boolean check = false;
        switch (v.getId()) {
            case R.id.duty_on_off:
                check = mToggleButton.isChecked();
                // Checked sends "0" and unchecked sends "1"; the toast text is chosen from the
                // same state and shown only on success.
                final String on_off = check ? "0" : "1";
                mToggleText = check ? "正在运营" : "停止运营";
                final DutyOnOffCase onOffCase = new DutyOnOffCase(String.valueOf(mBDutyList.getPlanId()), on_off);
                onOffCase.execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        CustomToast.showToast(DutyDetailsActivity.this, mToggleText);
                    }
                });
                break;
            case R.id.tv_confirm:
                // With the all-selected label the request becomes a delete-all with flag "1";
                // otherwise at least one file must be marked, or only a toast is shown.
                mFileId = getCheckFile();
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
            case R.id.tv_canle:
                // Leaves select mode, resets every file to "0" and empties the right text so the
                // next load clears statuses instead of carrying a selection over.
                mSelectMode = 0;
                for (int i = 0; i < mTotal.size(); i++) {
                    if (!(mTotal.get(i) instanceof String)) {
                        mBFile = (BFile) mTotal.get(i);
                        mBFile.setStatus("0");
                    }
                }
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
                mDutyDetailsAdapter.notifyDataSetChanged();
                break;
            // The right toolbar text works as a select-all switch, flipping its own label and
            // every file's status together.
            case R.id.tv_toolbar_right:
                if (mCustomBackToolbar.getmRightTv().getText().toString().equals("取消全选")) {
                    mCustomBackToolbar.getmRightTv().setText("全选");
                    setCheckFase();
                    mDutyDetailsAdapter.notifyDataSetChanged();
                } else {
                    mCustomBackToolbar.getmRightTv().setText("取消全选");
                    setCheckTrue();
                    mDutyDetailsAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Joins the ids of files marked "key", each followed by a comma, so ids 5 and 8 give "5,8,";
     * with nothing marked the result is empty.
     */
    public String getCheckFile() {
        String tempFile = "";
        for (int i = 0; i < mTotal.size(); i++) {
            if (!(mTotal.get(i) instanceof String)) {
                mBFile = (BFile) mTotal.get(i);
                if (mBFile.getStatus().equals("key")) {
                    tempFile += mBFile.getFileId() + ",";
                }
            }
        }
        return tempFile;
    }

    /**
     * Marks every file "key" and leaves headers untouched; loadData and the select-all switch use
     * it.
     */
    public void setCheckTrue() {
        for (int i = 0; i < mTotal.size(); i++) {
            if (!(mTotal.get(i) instanceof String)) {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("key");
            }
        }
    }

    /**
     * Resets every file to "0" and leaves headers untouched.
     */
    public void setCheckFase() {
        for (int i = 0; i < mTotal.size(); i++) {
            if (!(mTotal.get(i) instanceof String)) {
                mBFile = (BFile) mTotal.get(i);
                mBFile.setStatus("0");
            }
        }
    }

    /**
     * Sends the delete request; on success it reports the count, reloads from page 0 and leaves
     * select mode.
     */
    private void deleteFiles(final String allFIle, final String mFile) {
        // deleting everything sends no file ids
        String files = mFile;
        if (!IsEmpty.string(allFIle)) {
            files = "";
        }
        // split drops trailing empty strings, so "5,8," yields 2 ids and the toast reports 2
        // files.
        final String[] fidList = files.split(",");
        FileDeleteCase mDeleteCase = new FileDeleteCase(files, allFIle, mType);
        mDeleteCase.execute(new ParseSubscriber() {
            @Override
            public void onSuccess(Object o) {
                if (!IsEmpty.string(allFIle)) {
                    CustomToast.showToast(DutyDetailsActivity.this, "成功删除所有图片");
                } else {
                    CustomToast.showToast(DutyDetailsActivity.this, "成功删除" + fidList.length + "张图片");
                }
                // Clears all loaded pages and reloads from the first page.
                mTotal.clear();
                pageNo = 0;
                loadData();
                mDutyDetailsAdapter.notifyDataSetChanged();
                // Hides the select-mode controls the same way cancel does.
                mSelectMode = 0;
                mLinearLayout.setVisibility(View.GONE);
                mCustomBackToolbar.getmRightTv().setText("");
                mCustomBackToolbar.getmRightTv().setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Leaves files marked "key" as they are and sets every other file, empty status included, to
     * "0", then lets changeToobar pick the label.
     */
    public void setStatues(ArrayList<Object> mList) {
        for (int i = 0; i < mList.size(); i++) {
            if (!(mList.get(i) instanceof String)) {
                BFile file = (BFile) mList.get(i);
                if (!IsEmpty.string(file.getStatus()) && file.getStatus().equals("key")) {
                    file.setStatus("key");
                } else {
                    file.setStatus("0");
                }
            }
        }
        changeToobar(mList);
    }

    /**
     * Load-more advances the page and loads it. Refresh goes back to page 0, empties mTotal and
     * the grid first so the reload does not stack on old entries, and in select mode switches to
     * the partial label so the reload takes the setStatues branch rather than selecting every new
     * file.
     */
    private void smartRefreshListener() {
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                pageNo += 1;
                loadData();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 0;
                mTotal.clear();
                if (mDutyDetailsAdapter != null) {
                    mDutyDetailsAdapter.notifyDataSetChanged();
                }
                if (!IsEmpty.string(mCustomBackToolbar.getmRightTv().getText().toString())) {
                    mCustomBackToolbar.getmRightTv().setText("全选");
                }

                loadData();
                refreshLayout.finishRefresh();
            }
        });
    }
}
