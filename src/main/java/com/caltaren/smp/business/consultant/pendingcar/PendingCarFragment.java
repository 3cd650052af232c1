/*
 * Shows the consultant's list of cars awaiting handover, fetched from PendingCarCase for the
 * current user and a numeric filter type, and narrows it by plate text as the user types.
 * onCreateView binds the views, builds the filter popup, starts the first loadData and wires the
 * listeners. loadData keeps the full server list in mTotalData and copies the filtered subset into
 * mBPendingCarList, the same list instance the adapter reads. Picking a popup entry copies its
 * text into the header, changeText maps that text to type, and the data is reloaded. Row clicks
 * come back through OnItemClick with a row position and open other screens or, after confirmation,
 * hand the car in and reload.
 */
package com.caltaren.smp.business.consultant.pendingcar;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.consultant.AddNapeActivity;
import com.caltaren.smp.business.consultant.ConsultantFragment;
import com.caltaren.smp.business.consultant.PreCheckActivity;
import com.caltaren.smp.business.consultant.pendingcar.adapter.PendingCarAdapter;
import com.caltaren.smp.data.interactors.consultant.pendingcar.usecase.HandInCarCase;
import com.caltaren.smp.data.interactors.consultant.pendingcar.usecase.PendingCarCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.model.consultant.pending.BPendingCarList;
import com.caltaren.smp.data.model.consultant.pending.BPendingCarResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.WhiteDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dramerio.play.support.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PendingCarFragment extends Fragment implements ItemClickListener, View.OnClickListener{
    private EditText mEtSerach;
    private RecyclerView mRecyclerView;
    private PendingCarAdapter mAdapter;
    /**
     * mBPendingCarList is shared by reference with PendingCarAdapter, so it is cleared and
     * refilled in place rather than reassigned; mTotalData holds the latest unfiltered server
     * result that search filters.
     */
    private List<BPendingCarList> mBPendingCarList, mTotalData;
    private TextView mAllCar, mComplete, mOverdue, mMe;
    private SmartRefreshLayout mHandCarSmartRefresh;
    /**
     * type is the filter code sent with PendingCarCase, set by changeText to 0 to 3; mFlags equal
     * to 1 makes the next loadData show a progress dialog and a result message, and it is reset to
     * 0 when the result arrives.
     */
    private int type = 3, mFlags;
    private PopupWindow mWindow;
    private int width;

    public PendingCarFragment() {

    }
    //初始化二级菜单
    private void initPopup() {
        //外层布局
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_wait_car_sort, null);
        //popupwindow
        mWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        width = metric.widthPixels;
        float density = getResources().getDisplayMetrics().density;
        // The three popup entries are looked up here and setOnClick registers listeners on them,
        // so initPopup has to run before setOnClick.
        mComplete = (TextView) contentView.findViewById(R.id.tv_popudow_pending_complete);
        mOverdue = (TextView) contentView.findViewById(R.id.tv_popudow_pending_overdue);
        mMe = (TextView) contentView.findViewById(R.id.tv_popudow_pending_me);
        mWindow.setContentView(contentView);
        // A background drawable combined with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setOutsideTouchable(true);
    }

    /**
     * Builds a fresh adapter over mBPendingCarList on each successful load, then ends any
     * pull-to-refresh in progress so the indicator stops once the data is shown.
     */
    private void initRecyclerView() {
        mAdapter = new PendingCarAdapter(mBPendingCarList, getContext());
        mAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        if (mHandCarSmartRefresh.isRefreshing()) {
            mHandCarSmartRefresh.finishRefresh();
        }
        mAdapter.notifyDataSetChanged();
    }

    //搜索
    private List<BPendingCarList> search(List<BPendingCarList> data,String content) {
        // An empty query returns the input list itself; otherwise a new list holds the rows whose
        // plate number contains the query. Callers upper-case the query and the match is
        // case-sensitive, so query "A12" keeps plate "XA123" but not "xa123".
        if (IsEmpty.string(content)) return data;
        List<BPendingCarList> mReplaceList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPlateNumber().contains(content)) {
                mReplaceList.add(data.get(i));
            }
        }
        return mReplaceList;
    }

    /**
     * Submits the handover for one car. On success it sets mFlags so that the following loadData
     * shows a progress dialog and its result, then reloads the list to fetch the new state.
     */
    public void HandCar(int getImgEque,String plateNumber,int PreCheckId,String setTakeTime,String setLeftTime){
        HandInCarCase handInCarCase=new HandInCarCase(getImgEque,plateNumber,PreCheckId,setTakeTime,setLeftTime);
        handInCarCase.execute(new ParseSubscriber<Object>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(Object o) {
                mFlags = 1;
                loadData();
            }
        });
    }

    /**
     * position is the adapter position stored in the clicked view's tag. It indexes
     * mBPendingCarList, the filtered list the adapter shows, not mTotalData.
     */
    @Override
    public void OnItemClick(View v, final int position) {
        switch (v.getId()) {
            case R.id.bt_pending_single_preview://单车预检
                Intent intent = new Intent(getActivity(), PreCheckActivity.class);
                intent.putExtra("preCheckId", mBPendingCarList.get(position).getId());
                startActivity(intent);
                break;
            case R.id.bt_pending_add_sum://车辆加号
                Intent add = new Intent(getActivity(), AddNapeActivity.class);
                add.putExtra("preCheckId", mBPendingCarList.get(position).getId());
                add.putExtra("originalTime", mBPendingCarList.get(position).getPredictTime());
                add.putExtra("type", "add");
                startActivity(add);
                break;
            case R.id.bt_pending_surrender_car://交车
               // The take time is captured when the button is pressed, and the left time when the
               // dialog is confirmed. The two can differ by as long as the dialog stays open.
               final String setTakeTime= DateUtils.createDate(System.currentTimeMillis());
                new WhiteDialog(getActivity(), "是否确认交车",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The row is read from mBPendingCarList when the user confirms,
                                // not when the dialog opens. The id string is parsed to an int,
                                // and the first argument is passed as 1.
                                HandCar(1,mBPendingCarList.get(position).getPlateNumber(),
                                        Integer.valueOf(mBPendingCarList.get(position).getId()), setTakeTime,DateUtils.createDate(System.currentTimeMillis()));
                            }
                        }).show();
                break;
            case R.id.tv_video:
                // The video plays only when the row has a non-empty check URL, which matches the
                // adapter greying out the label when the URL is empty.
                if (!IsEmpty.string(mBPendingCarList.get(position).getCheckUrl())) {
                    CommonsUtils.playVideo(getActivity(), mBPendingCarList.get(position).getCheckUrl());
                }
                break;
        }
    }

    /**
     * Maps the header text to the type code and relabels the three popup entries so that they list
     * the other choices. For example, a header equal to the second literal gives type 2, with the
     * entries set to total, complete and me. Any text that matches no literal falls through to
     * type 0.
     */
    public void changeText() {
        if (mAllCar.getText().equals("完工")) {
            type = 1;
            mComplete.setText(R.string.total);
            mOverdue.setText(R.string.overdue);
            mMe.setText(R.string.me);
        } else if (mAllCar.getText().equals("逾期")) {
            type = 2;
            mComplete.setText(R.string.total);
            mOverdue.setText(R.string.complete);
            mMe.setText(R.string.me);
        } else if (mAllCar.getText().equals("我的")) {
            type = 3;
            mComplete.setText(R.string.complete);
            mOverdue.setText(R.string.overdue);
            mMe.setText(R.string.total);
        } else {
            type = 0;
            mComplete.setText(R.string.complete);
            mOverdue.setText(R.string.overdue);
            mMe.setText(R.string.me);
        }
    }

    public void loadData() {
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(getActivity());
        // The dialog is created on every call but shown only when mFlags is 1, which HandCar sets;
        // refreshes and filter changes load without it.
        if (mFlags == 1) {
            dialog.show();
        }
        // The parent is cast to ConsultantFragment so that the success handler can pass it the two
        // counts. This requires the fragment to be hosted inside a ConsultantFragment.
        final ConsultantFragment fragment = (ConsultantFragment) getParentFragment();
        // The first argument is an empty string, type selects the filter, and the user's pkId
        // comes from the app-wide user info.
        PendingCarCase pendingCarCase = new PendingCarCase("", type, SmartKittyApp.getInstance().getUserInfo().getPkId());
        pendingCarCase.execute(new ParseSubscriber<BPendingCarResult>() {
            @Override
            public void onFailure(Throwable e) {
                // A failed request still has to stop the pull-to-refresh indicator, or it would
                // keep spinning.
                if (mHandCarSmartRefresh.isRefreshing()) {
                    mHandCarSmartRefresh.finishRefresh();
                }
                if (mFlags == 1) {
                    DialogUtil.showError(dialog, "请求失败！");
                    mFlags = 0;
                }
                super.onFailure(e);
            }
            @Override
            public void onSuccess(BPendingCarResult response) {
                mTotalData = response.getCList();
                mBPendingCarList.clear();
                // The current search box text is trimmed and upper-cased before filtering, so a
                // reload keeps the list narrowed to what the user typed.
                mBPendingCarList.addAll(search(mTotalData, mEtSerach.getText().toString().trim().toUpperCase()));
                initRecyclerView();
                if (mFlags == 1) {
                    DialogUtil.showSuccess(dialog, "请求成功！");
                    mFlags = 0;
                }
                // The values of getReceiveCarCount and getWaitDeliveryCount are passed to the
                // parent as strings after the list is shown.
                fragment.setNumber(String.valueOf(response.getReceiveCarCount()),String.valueOf(response.getWaitDeliveryCount()));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_pending_car, container, false);
        mRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.rv_pending_car);
        mEtSerach = (EditText) fragmentView.findViewById(R.id.et_search);
        mAllCar = (TextView) fragmentView.findViewById(R.id.tv_pending_all);
        mHandCarSmartRefresh = (SmartRefreshLayout) fragmentView.findViewById(R.id.handCar_smartrefresh);
        mHandCarSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // Both lists are created before loadData runs, because the success handler clears
        // mBPendingCarList and the search watcher filters mTotalData.
        mBPendingCarList = new ArrayList<>();
        mTotalData = new ArrayList<>();
        initPopup();
        loadData();
        setOnClick();
        return fragmentView;
    }

    public void setOnClick() {
        mAllCar.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mOverdue.setOnClickListener(this);
        mMe.setOnClickListener(this);
        mEtSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Before the first successful load there is no adapter, so typing does nothing.
                // After that, each change rebuilds mBPendingCarList from mTotalData without a
                // network call. Unlike loadData, this path does not trim the text.
                if (mAdapter != null) {
                    mBPendingCarList.clear();
                    mBPendingCarList.addAll(search(mTotalData, charSequence.toString().toUpperCase()));
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pending_all:
                // The header opens the popup below itself. Each entry copies its own text into the
                // header, recomputes type, reloads and then closes the popup.
                mWindow.showAsDropDown(mAllCar, 0, 0);
                break;
            case R.id.tv_popudow_pending_complete:
                mAllCar.setText(mComplete.getText());
                changeText();
                loadData();
                mWindow.dismiss();
                break;
            case R.id.tv_popudow_pending_overdue:
                mAllCar.setText(mOverdue.getText());
                changeText();
                loadData();
                mWindow.dismiss();
                break;
            case R.id.tv_popudow_pending_me:
                mAllCar.setText(mMe.getText());
                changeText();
                loadData();
                mWindow.dismiss();
                break;
        }
    }
}
