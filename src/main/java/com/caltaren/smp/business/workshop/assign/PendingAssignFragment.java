/*
 * Shows the pending dispatch work orders with sorting, plate search and pull-to-refresh. loadData
 * fetches the list for the current sort code and rebuilds both allData (the full result) and mData
 * (the filtered list the adapter shows). It then re-applies the search text, pushes three counts
 * to the parent WorkShopFragment, and ends any running refresh. Row button clicks either open the
 * pre-check screen, start dispatching for a result, or confirm a cancel that calls
 * EndDispatchingCase and reloads. A return from dispatching or adding a work order also reloads.
 */
package com.caltaren.smp.business.workshop.assign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.consultant.PreCheckActivity;
import com.caltaren.smp.business.workshop.AddWorkActivity;
import com.caltaren.smp.business.workshop.DispatchingActivity;
import com.caltaren.smp.business.workshop.WorkShopFragment;
import com.caltaren.smp.data.interactors.workshop.usecase.DispatchingListCase;
import com.caltaren.smp.data.interactors.workshop.usecase.EndDispatchingCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.workshop.BDispatching;
import com.caltaren.smp.data.model.workshop.BDispatchingResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.WhiteDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PendingAssignFragment extends Fragment implements View.OnClickListener, ItemClickListener {

    private RecyclerView mRecyclerView;//列表
    private PendingAssignAdapter assignAdapter;//适配器
    private List<BDispatching> mData;//数据源
    private EditText mSearch;//搜索框
    private TextView mSort;//排序类型
    /**
     * Counts sort taps. flag % 3 selects the label, so the first tap shows sorts[1].
     */
    private int flag;
    /**
     * The labels also act as keys, because getSort maps the displayed text back to a sort code.
     */
    private String[] sorts = {"按接车排序", "按等待排序", "按交车排序"};
    private SmartRefreshLayout refreshLayout;
    /**
     * Unfiltered copy of the last result; search always filters from here into mData.
     */
    private List<BDispatching> allData;

    private void Cancel(String preCheckId, String ClickTime, String finishTime) {
        // On success the whole list is reloaded rather than removing the row locally; on failure a
        // toast shows the error message.
        new EndDispatchingCase(preCheckId, ClickTime, finishTime, "0")
                .execute(new ParseSubscriber<Object>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        CustomToast.showToast(getActivity(), "取消失败" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        refresh();
                    }
                });
    }

    /**
     * Maps a label to a sort code. For example, the second label gives "0". Text that matches no
     * label falls back to "2", the same code as the first label.
     */
    private String getSort(String sort) {
        if (sort.equals(sorts[0])) {
            return "2";
        }
        if (sort.equals(sorts[1])) {
            return "0";
        }
        if (sort.equals(sorts[2])) {
            return "1";
        }
        return "2";
    }

    private void initSearch() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. Input is upper-cased and trimmed, while contains()
                // stays case-sensitive against the stored plate numbers.
                search(s.toString().toUpperCase().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadData(String sortType) {
        final WorkShopFragment fragment = (WorkShopFragment) getParentFragment();
        // The order code is "1" only for sort code "2"; for example, sort "0" sends "2".
        final String orderSort = sortType.equals("2") ? "1" : "2";
        new DispatchingListCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), sortType, null, "0", orderSort)
                .execute(new ParseSubscriber<BDispatchingResult>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // loadData is also called from sort taps and refresh(), so the refresh
                        // indicator is closed only when a pull-refresh is actually running.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onSuccess(BDispatchingResult result) {
                        //新建数据源和适配器
                        allData = new ArrayList<>();
                        allData.addAll(result.getwList());
                        mData = new ArrayList<BDispatching>();
                        mData.addAll(result.getwList());
                        // A new adapter and new lists are built on each successful load, so the
                        // adapter never shares allData; search can then clear mData without losing
                        // the source.
                        assignAdapter = new PendingAssignAdapter(mData);
                        assignAdapter.setItemClickListener(PendingAssignFragment.this);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setAdapter(assignAdapter);
                        // Re-applies the current search text so the filter survives a reload or a
                        // sort change.
                        search(mSearch.getText().toString().trim().toUpperCase());
                        // Requires the parent fragment to be a WorkShopFragment, since the cast
                        // above fails otherwise.
                        fragment.setRadioButton(result.getWaitDispatchCount()
                                , result.getWaitExtraCount()
                                , result.getWaitFinishCount());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh(true);
                        }
                    }
                });
    }

    private void search(String str) {
        // Stops when there is no loaded data; mData and assignAdapter are created only in
        // onSuccess.
        if (IsEmpty.list(allData)) {
            return;
        }
        // Cleared in place rather than replaced, because the adapter holds this same list object.
        mData.clear();
        if (IsEmpty.string(str)) {
            //整体赋值
            mData.addAll(allData);
            assignAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < allData.size(); i++) {
            // Substring match: "A12" keeps any plate containing "A12" anywhere.
            if (allData.get(i).getPlateNumber().contains(str)) {
                //添加对象[在原数据中进行查询]
                mData.add(allData.get(i));
            }
        }
        assignAdapter.notifyDataSetChanged();
    }//列表点击事件

    @Override
    public void OnItemClick(View view, int position) {
        // position indexes the filtered mData that the adapter displays, so it lines up with the
        // visible row.
        switch (view.getId()) {
            case R.id.tv_dispatching_pre:
                Intent intent = new Intent(getActivity(), PreCheckActivity.class);
                intent.putExtra("preCheckId", mData.get(position).getPreCheckId());
                startActivity(intent);
                break;
            case R.id.tv_dispatching_dispatching:
                // The time of the button press is captured here and handed to the dispatching
                // screen.
                final String clickTime = DateUtils.createDate(System.currentTimeMillis());
                intent = new Intent(getActivity(), DispatchingActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("clickTime", clickTime);
                intent.putExtra("preCheckId", mData.get(position).getPreCheckId());
                // Request code 1 is shared with adding a work order; onActivityResult
                // distinguishes the cases only by result code.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_dispatching_cancel:
                // ClickTime records when cancel was tapped, and finishTime records when the dialog
                // was confirmed; both are sent to EndDispatchingCase.
                final String ClickTime = DateUtils.createDate(System.currentTimeMillis());
                final String preCheckId = mData.get(position).getPreCheckId();
                WhiteDialog dialog = new WhiteDialog(getActivity(), "是否确认取消派工", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        final String finishTime = DateUtils.createDate(System.currentTimeMillis());
                        Cancel(preCheckId, ClickTime, finishTime);
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two result codes trigger a reload; any other result, including a plain back
        // press, leaves the list as it is.
        if (resultCode == ConstantMgr.RESULT_DISPATCHING || resultCode == ConstantMgr.RESULT_ADD_WORK) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pending_assign_sort:
                flag++;
                mSort.setText(sorts[flag % 3]);
                // Reloads using the code for the newly shown label, so the server returns the list
                // in the new order.
                loadData(getSort(mSort.getText().toString().trim()));
                break;
            case R.id.image_button_pending_assign:
                //添加工单
                final String clickTime = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(getActivity(), AddWorkActivity.class);
                intent.putExtra("clickTime", clickTime);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater
            , @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pending_assign, container, false);
        //搜索框
        mSearch = (EditText) view.findViewById(R.id.et_pending_assign_search);
        //排序
        mSort = (TextView) view.findViewById(R.id.tv_pending_assign_sort);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_pending_assign);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads with whichever sort label is currently displayed.
                loadData(getSort(mSort.getText().toString().trim()));
            }
        });
        //添加工单图标点击事件
        view.findViewById(R.id.image_button_pending_assign).setOnClickListener(this);
        //排序图标点击事件
        mSort.setOnClickListener(this);
        //列表
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_pending_assign);
        // initSearch and refresh need mSearch and mSort to be assigned first; loadData's callback
        // also uses mRecyclerView.
        initSearch();

        refresh();

        return view;
    }

    public void refresh() {
        //加载数据
        loadData(getSort(mSort.getText().toString().trim()));

    }

    /**
     * When an adapter exists, this only rebinds the rows, so the wait minutes are recomputed from
     * the current time without a network call. Before the first successful load, it fetches the
     * data instead.
     */
    public void refreshTime() {
        if (assignAdapter != null) {
            assignAdapter.notifyDataSetChanged();
        } else {
            loadData(getSort(mSort.getText().toString().trim()));
        }
    }
}
