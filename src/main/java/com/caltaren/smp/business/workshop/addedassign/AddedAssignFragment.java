/*
 * Lists dispatch records, filters them by plate number, and opens follow-up screens or a cancel
 * request for each row. loadData fetches the list with an order flag taken from the sort toggle.
 * It then rebuilds allData as the full copy and mData as the filtered copy behind a fresh adapter,
 * reapplies the current search text, updates the parent fragment's counters and closes any
 * pull-to-refresh. search rewrites mData in place from allData, so the positions passed to
 * OnItemClick index the filtered list. Returning activities, pull-to-refresh, the sort toggle and
 * a successful cancel all reload through loadData.
 */
package com.caltaren.smp.business.workshop.addedassign;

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
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.consultant.AddNapeActivity;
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

public class AddedAssignFragment extends Fragment implements View.OnClickListener, ItemClickListener {

    private ToggleButton mSort;
    private RecyclerView mRecyclerView;
    private AddedAssignAdapter assignAdapter;
    private ImageButton imageButton;
    private EditText mSearch;
    private SmartRefreshLayout refreshLayout;
    /**
     * Filtered rows shown on screen; the adapter holds this same list object, and loadData
     * replaces it only together with the adapter.
     */
    private List<BDispatching> mData;
    /**
     * Full result of the last successful load; search filters from it but never changes it.
     */
    private List<BDispatching> allData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_added_assign:
                // The tap time goes to the add-work screen as clickTime, and onActivityResult
                // reloads when a matching result code comes back.
                String clickTime = DateUtils.createDate(System.currentTimeMillis());
                Intent intent = new Intent(getActivity(), AddWorkActivity.class);
                intent.putExtra("clickTime", clickTime);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_added_assign_sort:
                // A checked toggle sends "0" and an unchecked one "1", the same mapping every
                // reload uses.
                loadData(mSort.isChecked() ? "0" : "1");
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_added_assign, container, false);
        mSearch = view.findViewById(R.id.et_added_assign_search);
        refreshLayout = view.findViewById(R.id.refresh_added_assign);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // mSort is assigned after this listener is registered, but it is only read once a
                // refresh fires.
                loadData(mSort.isChecked() ? "0" : "1");
            }
        });
        mSort = view.findViewById(R.id.tv_added_assign_sort);
        imageButton = view.findViewById(R.id.image_button_added_assign);
        imageButton.setOnClickListener(this);
        mSort.setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.rv_added_assign);
        // Must run after mSort is found above, because loadData reads the toggle state.
        refresh();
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
                // Uppercased before matching, because the plate-number contains check below is
                // case-sensitive.
                search(s.toString().toUpperCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void search(String str) {
        // Before the first load allData is null, so typing does nothing and the still-null
        // assignAdapter is never touched.
        if (IsEmpty.list(allData)) {
            return;
        }
        mData.clear();
        // An empty query restores the full list.
        if (IsEmpty.string(str)) {
            mData.addAll(allData);
            assignAdapter.notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < allData.size(); i++) {
            // Substring match on plate number only: the query "A1" keeps the plate "XA12".
            if (allData.get(i).getPlateNumber().contains(str)) {
                mData.add(allData.get(i));
            }
        }
        assignAdapter.notifyDataSetChanged();
    }

    private void loadData(String isOrder) {
        // Taken before the request so the success callback can update the parent's counters; the
        // cast requires the parent to be a WorkShopFragment.
        final WorkShopFragment fragment = (WorkShopFragment) getParentFragment();
        new DispatchingListCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), isOrder, null, "1", null)
                .execute(new ParseSubscriber<BDispatchingResult>() {
                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onSuccess(BDispatchingResult bDispatchingResult) {
                        // Two separate lists keep the unfiltered copy apart from the displayed
                        // one, so filtering never loses rows.
                        allData = new ArrayList<>();
                        allData.addAll(bDispatchingResult.getwList());
                        mData = new ArrayList<>();
                        mData.addAll(bDispatchingResult.getwList());
                        // A new adapter is built on every load, and its listener is set before
                        // setAdapter lets it create holders.
                        assignAdapter = new AddedAssignAdapter(mData);
                        assignAdapter.setItemClickListener(AddedAssignFragment.this);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setAdapter(assignAdapter);
                        // Reapplies the text in the search box, so a reload keeps the user's
                        // current filter.
                        search(mSearch.getText().toString().trim().toUpperCase());

                        //更新上边0的标记
                        fragment.setRadioButton(bDispatchingResult.getWaitDispatchCount(),
                                bDispatchingResult.getWaitExtraCount(),
                                bDispatchingResult.getWaitFinishCount());
                        // Closes the spinner only when the load came from pull-to-refresh; reloads
                        // started any other way leave it alone.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh(true);
                        }
                    }
                });
    }

    @Override
    public void OnItemClick(View v, int position) {
        Intent intent;
        String preCheckId = "";
        String clickTime = "";
        switch (v.getId()) {
            case R.id.tv_added_pre:
                intent = new Intent(getActivity(), PreCheckActivity.class);
                intent.putExtra("preCheckId", mData.get(position).getPreCheckId());
                startActivity(intent);
                break;
            case R.id.tv_added_added:
                intent = new Intent(getActivity(), AddNapeActivity.class);
                intent.putExtra("preCheckId", mData.get(position).getPreCheckId());
                intent.putExtra("type", "");
                startActivity(intent);
                break;
            case R.id.tv_added_dispatching:
                clickTime = DateUtils.createDate(System.currentTimeMillis());
                intent = new Intent(getActivity(), DispatchingActivity.class);
                // The dispatch screen gets type "4", the tap time and the row's precheck id, and
                // its result reloads the list through onActivityResult.
                intent.putExtra("type", "4");
                intent.putExtra("clickTime", clickTime);
                intent.putExtra("preCheckId", mData.get(position).getPreCheckId());
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_added_cancel:
                // The tap time becomes clickTime, but the cancel time is taken only when the user
                // confirms in the dialog, so the two can differ.
                clickTime = DateUtils.createDate(System.currentTimeMillis());
                preCheckId = mData.get(position).getPreCheckId();
                final String finalClickTime = clickTime;
                final String finalPreCheckId = preCheckId;
                new WhiteDialog(getActivity(), "是否确认取消增派", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        String cancelTime = DateUtils.createDate(System.currentTimeMillis());
                        Cancel(finalPreCheckId, finalClickTime, cancelTime);
                    }
                }).show();
                break;
            default:
                break;
        }
    }


    private void Cancel(String preId, String time, String cancel) {
        // On success the list reloads; on failure the subscriber's own handling runs, then a toast
        // shows the error message.
        new EndDispatchingCase(preId, time, cancel, "1").execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                loadData(mSort.isChecked() ? "0" : "1");
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(getActivity(), "取消失败" + e.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two result codes trigger a reload; any other result leaves the list as it is.
        if (resultCode == ConstantMgr.RESULT_DISPATCHING || resultCode == ConstantMgr.RESULT_ADD_WORK) {
            refresh();
        }
    }

    public void refresh() {
        loadData(mSort.isChecked() ? "0" : "1");
    }

    /**
     * Rebinding recomputes each row's wait minutes from the current clock without a network
     * request; if no adapter exists yet, this loads the list instead.
     */
    public void refreshTime() {
        if (assignAdapter != null) {
            assignAdapter.notifyDataSetChanged();
        } else {
            refresh();
        }
    }
}
