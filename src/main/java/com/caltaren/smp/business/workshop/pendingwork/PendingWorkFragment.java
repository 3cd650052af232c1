/*
 * Shows the current user's pending workshop jobs in a pull-to-refresh list with a plate-number
 * search, and opens follow-up screens for each job. loadData fetches the jobs, keeps an unfiltered
 * copy in allData, builds a new adapter over mData and reapplies the current search text; search
 * then rebuilds mData from allData. A row button click records the row index in currentPosition
 * and starts an activity. onActivityResult uses that index to update or remove the matching entry
 * in mData, or reloads the list. The parent WorkShopFragment receives the waiting counts from each
 * load and is told when a job is finished.
 */
package com.caltaren.smp.business.workshop.pendingwork;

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
import android.widget.ImageButton;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.consultant.AddNapeActivity;
import com.caltaren.smp.business.consultant.PreCheckActivity;
import com.caltaren.smp.business.workshop.AddWorkActivity;
import com.caltaren.smp.business.workshop.DispatchingActivity;
import com.caltaren.smp.business.workshop.FinishWorkActivity;
import com.caltaren.smp.business.workshop.WorkShopFragment;
import com.caltaren.smp.data.interactors.consultant.custom.NewNapeCase;
import com.caltaren.smp.data.interactors.workshop.usecase.EndDispatchingCase;
import com.caltaren.smp.data.interactors.workshop.usecase.WaitFinishCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.consultant.newproject.BNewNapeResult;
import com.caltaren.smp.data.model.workshop.BWaitFinish;
import com.caltaren.smp.data.model.workshop.BWaitFinishResult;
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

public class PendingWorkFragment extends Fragment implements ItemClickListener,View.OnClickListener {

    private RecyclerView mRecyclerView;
    private PendingWorkAdapter adapter;
    private EditText mSearch;
    private SmartRefreshLayout refreshLayout;
    private ImageButton imageButton;
    /**
     * The list the adapter shows. search clears and refills it in place, so the adapter keeps the
     * same reference.
     */
    private List<BWaitFinish> mData;
    /**
     * Unfiltered result of the last load. search always filters from this list, so narrowing the
     * query and then widening it brings rows back.
     */
    private List<BWaitFinish> allData;
    /**
     * Index into mData of the row whose button was clicked last. onActivityResult uses it when the
     * launched screen returns.
     */
    private int currentPosition;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_work, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_pending_work);
        mSearch = (EditText) view.findViewById(R.id.et_pending_work_search);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_pending_work);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        imageButton = (ImageButton) view.findViewById(R.id.image_button_pending_work);
        imageButton.setOnClickListener(this);
        // The first load starts before the search watcher is attached. Its success callback
        // reapplies whatever text is already in the field.
        loadData();
        initSearch();
        return view;
    }


    private void initSearch() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed and upper-cased before matching. For example, typing " ab1
                // " searches for "AB1".
                search(s.toString().trim().toUpperCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    private void loadData() {
        // Fetched before the request so the success callback can pass the three waiting counts to
        // the parent.
        final WorkShopFragment fragment = (WorkShopFragment) getParentFragment();
        new WaitFinishCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), null, "2", null, null).

                execute(new ParseSubscriber<BWaitFinishResult>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Marks the refresh as failed only if a pull-to-refresh is running; the
                        // initial load shows no refresh animation.
                        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(BWaitFinishResult bWaitFinishResult) {
                        // Each success rebuilds both lists and installs a new adapter, replacing
                        // the previous adapter and its positions.
                        allData = new ArrayList<>();
                        mData = new ArrayList<>();
                        mData.addAll(bWaitFinishResult.getwList());
                        allData.addAll(bWaitFinishResult.getwList());
                        adapter = new PendingWorkAdapter(mData);
                        adapter.setItemClickListener(PendingWorkFragment.this);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setAdapter(adapter);
                        fragment.setRadioButton(bWaitFinishResult.getWaitDispatchCount(), bWaitFinishResult.getWaitExtraCount(), bWaitFinishResult.getWaitFinishCount());
                        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(true);
                        // Reapplies the current search text so a refresh keeps the user's filter.
                        search(mSearch.getText().toString().trim().toUpperCase());
                    }
                });
    }


    private void search(String s) {
        // Returns early when IsEmpty.list reports allData as empty. Otherwise mData is rebuilt
        // from allData on every call.
        if (IsEmpty.list(allData)) return;
        mData.clear();
        if (IsEmpty.string(s)) {
            mData.addAll(allData);
            adapter.notifyDataSetChanged();
            return;
        }
        // This is a substring match on the plate number: the query "A12" keeps "XA123" and drops
        // "XB123". Results keep allData's order.
        for (int n = 0; n < allData.size(); n++) {
            boolean result = allData.get(n).getPlateNumber().contains(s);
            if (result) mData.add(allData.get(n));
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * Sends the cancel with the preCheck id, the time the button was pressed and the time it was
     * confirmed. On success the whole list is reloaded instead of removing the row locally.
     */
    private void Cancel(String preCheckId, String clickTime, String cancelTime) {

        new EndDispatchingCase(preCheckId, clickTime, cancelTime, "2").execute(new ParseSubscriber<Object>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(getActivity(), "取消失败" + e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                loadData();
            }
        });
    }

    /**
     * Asks for confirmation before opening the finish screen when extra items are still
     * undispatched. Request code 1 is the same one used when nothing is pending.
     */
    private void unFinish(final Intent intent) {
        new WhiteDialog(getActivity(), "该车辆还有增项未派工，是否确认完工", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                startActivityForResult(intent, 1);
            }
        }).show();

    }


    @Override
    public void OnItemClick(final View v, int currentPosition) {
        this.currentPosition = currentPosition;
        switch (v.getId()) {
            case R.id.tv_pending_work_pre:
                Intent intent = new Intent(getActivity(), PreCheckActivity.class);
                intent.putExtra("preCheckId", mData.get(currentPosition).getPreCheckId());
                startActivity(intent);
                break;
            case R.id.tv_pending_work_added:
                Intent intentAdd = new Intent(getActivity(), AddNapeActivity.class);
                intentAdd.putExtra("preCheckId", mData.get(currentPosition).getPreCheckId());
                startActivity(intentAdd);
                break;
            case R.id.tv_pending_work_retry:  //重派
                // The click time is taken when the button is pressed. Type "2" with request code 2
                // here, and type "3" with request code 3 below, decide which marker
                // onActivityResult appends.
                String clickTime = DateUtils.createDate(System.currentTimeMillis());
                Intent intentRedispatch = new Intent(getActivity(), DispatchingActivity.class);
                intentRedispatch.putExtra("type", "2");
                intentRedispatch.putExtra("clickTime", clickTime);
                intentRedispatch.putExtra("preCheckId", mData.get(currentPosition).getPreCheckId());
                startActivityForResult(intentRedispatch, 2);
                break;
            case R.id.tv_pending_work_remade:  //返工
                String removeClickTime = DateUtils.createDate(System.currentTimeMillis());
                Intent intentReremode = new Intent(getActivity(), DispatchingActivity.class);
                intentReremode.putExtra("type", "3");
                intentReremode.putExtra("clickTime", removeClickTime);
                intentReremode.putExtra("preCheckId", mData.get(currentPosition).getPreCheckId());
                startActivityForResult(intentReremode, 3);
                break;
            case R.id.tv_pending_work_cancel:
                // Both values are captured before the dialog opens, so confirming cancels this
                // row's job. The second timestamp is taken only when the user confirms.
                final String ClickTime = DateUtils.createDate(System.currentTimeMillis());
                final String preCheckId = mData.get(currentPosition).getPreCheckId();
                new WhiteDialog(getActivity(), "是否确认取消", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        String cancelTime = DateUtils.createDate(System.currentTimeMillis());
                        Cancel(preCheckId, ClickTime, cancelTime);
                    }
                }).show();
                break;
            case R.id.tv_pending_work_over:
                final Intent intentOver = new Intent(getActivity(), FinishWorkActivity.class);
                String finishClickTime = DateUtils.createDate(System.currentTimeMillis());
                intentOver.putExtra("clickTime", finishClickTime);
                intentOver.putExtra("preCheckId", mData.get(currentPosition).getPreCheckId());

                // Before finishing, the server is asked whether the job has unfinished extra
                // items, using the preCheck id parsed as an int. An answer of "0" opens the finish
                // screen directly; any other answer shows the confirmation dialog first.
                new NewNapeCase(Integer.parseInt(mData.get(currentPosition).getPreCheckId()), SmartKittyApp.getInstance().getUserInfo().getPkId()).execute(new ParseSubscriber<BNewNapeResult>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        CustomToast.showToast(getActivity(), e.getMessage(), 100);
                    }

                    @Override
                    public void onSuccess(BNewNapeResult bNewNapeResult) {
                        if (bNewNapeResult.getHasUnfinish().equals("0")) {
                            startActivityForResult(intentOver, 1);
                        }else unFinish(intentOver);
                    }
                });

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are checked by result code first, and only a dispatch result is then split by
        // request code. Appending a marker to the job type makes the adapter grey the matching
        // button when the row rebinds. For example, job type "X" becomes "X" followed by the
        // redispatch marker.
        if (resultCode == ConstantMgr.RESULT_DISPATCHING) {
            switch (requestCode) {
                case 2:
                    mData.get(currentPosition).setJobType(mData.get(currentPosition).getJobType() + "重派");
                    adapter.notifyItemChanged(currentPosition);
                    break;
                case 3:
                    mData.get(currentPosition).setJobType(mData.get(currentPosition).getJobType() + "返工");
                    adapter.notifyItemChanged(currentPosition);
                    break;
            }
        }

        if (resultCode == ConstantMgr.RESULT_FINISH) {
            // notifyItemRangeChanged rebinds the rows after the removed one so their position tags
            // move down by one. Without it, clicks on those rows would report their old indexes.
            mData.remove(currentPosition);
            adapter.notifyItemRemoved(currentPosition);
            adapter.notifyItemRangeChanged(currentPosition, mData.size());
            // The parent is told that a job was finished, in addition to the counts it receives on
            // each load.
            WorkShopFragment workShopFragment = (WorkShopFragment) getParentFragment();
            workShopFragment.removeWork();
        }

        // An add-work result reloads the whole list instead of changing it locally.
        if (resultCode == ConstantMgr.RESULT_ADD_WORK) loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_button_pending_work:
                // The add-work screen gets the click time and uses request code 1, the same code
                // as finishing. onActivityResult handles these results by result code only.
                String clickTime = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(getActivity(), AddWorkActivity.class);
                intent.putExtra("clickTime", clickTime);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
