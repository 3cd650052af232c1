/*
 * Lists cars waiting for reception, loaded through WaitCarCase in the chosen sort order, and lets
 * the user search by plate and receive or ignore a car. mWaitLists holds the full server result,
 * and mWaitLists1 holds the plate-filtered subset the adapter shows, so adapter positions index
 * mWaitLists1. Receiving chains OwnerCase and then ReceivesCase. An unfinished earlier visit leads
 * to a hand-over prompt; otherwise PreviewTableActivity opens. The tapped car travels between
 * these asynchronous steps in fields, and mFlags marks a reload that follows an action.
 */
package com.caltaren.smp.business.consultant.waitcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.R;
import com.caltaren.smp.business.consultant.ConsultantFragment;
import com.caltaren.smp.business.consultant.previewtable.PreviewTableActivity;
import com.caltaren.smp.business.consultant.waitcar.adapter.WaitAdapter;
import com.caltaren.smp.data.interactors.consultant.orthogonalturn.usecase.HandCarCase;
import com.caltaren.smp.data.interactors.consultant.owner.usecase.OwnerCase;
import com.caltaren.smp.data.interactors.consultant.receivescar.usecase.ReceivesCase;
import com.caltaren.smp.data.interactors.consultant.waitcar.usecase.WaitCarCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.model.consultant.orthogonalturn.BHandResult;
import com.caltaren.smp.data.model.consultant.receives.BReceivesResult;
import com.caltaren.smp.data.model.consultant.wait.BWaitCarList;
import com.caltaren.smp.data.model.consultant.wait.BWaitCarResult;
import com.caltaren.smp.data.network.response.Response;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.WhiteDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dramerio.play.support.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaitFragment extends Fragment implements ItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private WaitAdapter mAdapter;
    private TextView mSort;
    public SmartRefreshLayout mRefreshLayout;
    private EditText mSearch;
    /**
     * Plate of the tapped car and the formatted time of the tap; both go into HandCarCase.
     */
    private String mHandPlateNumber, mClickTime;
    /**
     * Pre-check id sent with HandCarCase and to PreviewTableActivity. doOwnerCase, the ignore
     * confirmation and the ReceivesCase result each overwrite it.
     */
    private String mHandPreCheckId;
    /**
     * Index into mWaitLists1 of the last tapped row.
     */
    private int mPosition;
    /**
     * Row captured by doOwnerCase and passed to PreviewTableActivity as a Serializable extra.
     */
    private BWaitCarList mHandWaitCar;

    /**
     * Set to 1 by a successful hand-over or ignore. The next loadData then shows a progress dialog
     * and sets it back to 0 once the reply arrives.
     */
    private int mFlags;
    /**
     * Full list from the last successful load; searches always filter from it.
     */
    private ArrayList<BWaitCarList> mWaitLists = new ArrayList<BWaitCarList>();
    /**
     * The list that backs the adapter. It is cleared and refilled in place, so the adapter keeps
     * the same list object.
     */
    private ArrayList<BWaitCarList> mWaitLists1 = new ArrayList<BWaitCarList>();
    private int sortBy = 1;//0 按登记时间排序 1 按待接车时长排序


    /**
     * Shown when ReceivesCase reports an unfinished earlier visit. Confirming sends type 2 with
     * that visit's pre-check id. The plate is cleared only after the request has been built with
     * it.
     */
    private void doHint() {
        new WhiteDialog(getActivity(), "该车辆还未交车,请先交车后再次接车", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                doIgnoreAndHandCar(2);
                mHandPlateNumber = null;

            }
        }).show();
    }

    /**
     * Confirming sends type 0 for the tapped row.
     */
    private void doIgnore() {
        final String preCheckId = mWaitLists1.get(mPosition).getPreCheckId();
        new WhiteDialog(getActivity(), "是否确认忽略?", new OnConfirmListener() {
            @Override
            public void onConfirm() {

                // The preCheckId is read from the tapped entry before the dialog opens.
                mHandPreCheckId= preCheckId;
                doIgnoreAndHandCar(0);
            }
        }).show();

    }

    /**
     * Callers pass 0 for ignore and 2 for hand-over. On success, mFlags = 1 makes the reload show
     * progress and result dialogs. Failure shows a toast.
     */
    private void doIgnoreAndHandCar(final int type) {
        // time is when the request is made, while mClickTime is when the row was tapped.
        String time = DateUtils.createDate(System.currentTimeMillis());
        new HandCarCase(String.valueOf(type), mHandPlateNumber, mHandPreCheckId, mClickTime, time).execute(new ParseSubscriber<BHandResult>() {
            @Override
            public void onSuccess(BHandResult bHandResult) {
                mFlags = 1;
                loadData();
            }

            @Override
            public void onFailure(Throwable e, Response response) {
                CustomToast.showToast(getActivity(), "请求失败！");
            }
        });
    }

    /**
     * Any failure is taken to mean the car is already received: a toast shows and the list
     * reloads. On success the plate's earlier visit is checked next.
     */
    private void doOwnerCase() {
        mHandWaitCar = mWaitLists1.get(mPosition);
        mHandPreCheckId = mWaitLists1.get(mPosition).getPreCheckId();

        new OwnerCase(mHandPreCheckId, "0").execute(new ParseSubscriber<Object>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(getActivity(), "该车已接待！");
                loadData();
            }

            @Override
            public void onSuccess(Object o) {

                doReceivesStatus();

            }
        });
    }

    private void doReceivesStatus() {
        new ReceivesCase(mHandPlateNumber).execute(new ParseSubscriber<BReceivesResult>() {
            @Override
            public void onSuccess(BReceivesResult bReceivesResult) {

                // A hasFinish of "0" means the plate has an unfinished earlier visit. That visit's
                // pre-check id replaces the tapped one, so the hand-over targets it. A null
                // hasFinish would throw here.
                if (bReceivesResult.getHasFinish().equals("0")) {
                    mHandPreCheckId = bReceivesResult.getPreCheckId();
                    doHint();



                } else {



                    // The preview screen receives the tapped row, the current time as yyyy-MM-dd
                    // HH:mm:ss, and the pre-check id. The cast requires BWaitCarList to be
                    // Serializable.
                    Intent intent = new Intent(getActivity(), PreviewTableActivity.class);

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentTime = formatter.format(new Date(System.currentTimeMillis()));

                    intent.putExtra("mWaitLists", (Serializable) mHandWaitCar);

                    intent.putExtra("currentTime", currentTime);
                    intent.putExtra("mHandPreCheckId", mHandPreCheckId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Created with the fragment and bound to that thread's looper, so the runnable runs on the
     * same thread as the views.
     */
    private Handler mHandler = new Handler();

    // Refreshes the list every 30 seconds
    private Runnable mRunnable = new Runnable() {
        // Only re-binds the rows already held; it fetches no data.
        void update() {

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void run() {
            update();
            // Reposts itself, so the cycle continues until onStop removes it.
            mHandler.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * Runs after each successful load. It builds a new adapter over the same mWaitLists1, sets a
     * fresh layout manager, and ends any pull-to-refresh in progress.
     */
    private void initRecyclerView() {
        mAdapter = new WaitAdapter(mWaitLists1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        mAdapter.setItemClickListener(this);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Case-sensitive substring match on the plate, which is why callers upper-case the query. For
     * example, the query A1 keeps plates containing A1 and drops the rest.
     */
    private List<BWaitCarList> search(List<BWaitCarList> source, String content) {
        List<BWaitCarList> newWaitCar = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).getPlateNumber().contains(content)) {
                newWaitCar.add(source.get(i));
            }
        }
        return newWaitCar;
    }

    private void setOnClick() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the first load the adapter is null, so typing has no effect until data
                // arrives. Unlike loadData, this does not trim the text, so a trailing space stays
                // in the query until the next reload.
                if (mAdapter != null) {
                    mWaitLists1.clear();
                    mWaitLists1.addAll(search(mWaitLists, s.toString().toUpperCase()));
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Both buttons record the position, plate and tap time before the asynchronous steps read
        // them.
        switch (view.getId()) {
            case R.id.bt_wait_car_receives:
                mPosition = position;
                mHandPlateNumber = mWaitLists1.get(position).getPlateNumber();
                mClickTime = DateUtils.createDate(System.currentTimeMillis());

                //ownerCase
                doOwnerCase();


                break;
            case R.id.bt_wait_car_ignore:
                mPosition = position;
                mClickTime = DateUtils.createDate(System.currentTimeMillis());
                mHandPlateNumber = mWaitLists1.get(position).getPlateNumber();
                doIgnore();

                break;
        }
    }

    /**
     * Requests the list in the sortBy order and refills both lists; mFlags decides whether a
     * progress dialog shows and then reports the result.
     */
    public void loadData() {
        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(getActivity());
        if(mFlags ==1) {
            dialog.show();
        }
        // The parent fragment must be a ConsultantFragment; it receives the receive and
        // wait-delivery counts after each successful load.
        final ConsultantFragment cf = (ConsultantFragment) getParentFragment();
        new WaitCarCase(null, String.valueOf(sortBy), "0").execute(new ParseSubscriber<BWaitCarResult>() {
            @Override
            public void onFailure(Throwable e, Response response) {
                super.onFailure(e, response);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                if(mFlags ==1) {
                    DialogUtil.showError(dialog, "请求失败！");
                    mFlags = 0;
                }
            }

            @Override
            public void onSuccess(BWaitCarResult bWaitCarResult) {
                mWaitLists.clear();
                mWaitLists1.clear();
                mWaitLists.addAll(bWaitCarResult.getcList());
                // Reapplies the current search text, so a reload keeps the filter.
                mWaitLists1.addAll(search(mWaitLists, mSearch.getText().toString().trim().toUpperCase()));
                initRecyclerView();
                if(mFlags ==1) {
                    DialogUtil.showSuccess(dialog, "请求成功！");
                    mFlags = 0;
                }
                cf.setNumber(String.valueOf(bWaitCarResult.getReceiveCarCount()), String.valueOf(bWaitCarResult.getWaitDeliveryCount()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Switches sortBy between 0 and 1, sets the label for the new order and reloads. For
        // example, from 1 the label becomes chronological_sort and the request is sent with 0.
        switch (sortBy) {
            case 0:
                mSort.setText(R.string.wait_sort);
                sortBy = 1;
                loadData();
                break;
            case 1:
                mSort.setText(R.string.chronological_sort);
                sortBy = 0;
                loadData();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_wait_car);
        mSort = (TextView) view.findViewById(R.id.tv_wait_car_sort);
        mSearch = (EditText) view.findViewById(R.id.et_search_car);

        mSort.setOnClickListener(this);

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.wait_smartrefresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();

            }
        });

        // The first load starts before the search watcher is attached.
        loadData();
        setOnClick();



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

            // Removing first keeps only one pending runnable across repeated onResume calls.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 30 * 1000);


    }

    @Override
    public void onStop() {
        super.onStop();

        // Passing null removes every pending callback and message on this handler, so the
        // 30-second cycle stops until onResume posts it again.
        mHandler.removeCallbacksAndMessages(null);//关闭
    }
}
