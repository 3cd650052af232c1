/*
 * Lists the pending applications that PendingUserListCase returns for the host activity's time
 * range, and lets the user mark some and approve or reject them together. Selection lives in each
 * PendingUserList's status field: loadData sets every row to "0", OnItemClick toggles one row, and
 * approve gathers the pkIds of rows that are not "0". A successful ApproveUserListCase clears the
 * SMS box, reloads this page and moves the host's pager to page 1.
 */
package com.caltaren.smp.shenpi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.shenpi.usecase.ApproveUserListCase;
import com.caltaren.smp.data.interactors.shenpi.usecase.PendingUserListCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.shenpi.PendingUserList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.shenpi.ShenPiManagerActivity;
import com.caltaren.smp.shenpi.adapter.ShenPiAdapter;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0 of ShenPiManagerActivity: the account applications waiting for approval in the
 * activity's time range. Tapping a row selects it (status "1", shown by the row's circle; "0" is
 * unselected); 通过 or 驳回 sends the selected applications, with the SMS text, as one approval.
 */
public class PendingShenPiFragment extends Fragment implements ItemClickListener, View.OnClickListener {

    /**
     * approvalProcessing status values: approved and rejected.
     */
    private static final String STATUS_PASS = "1";
    private static final String STATUS_REFUSE = "2";

    /**
     * Kept as one object: each load clears and refills it, and the adapter was built on it in
     * onCreateView.
     */
    private final List<PendingUserList> mList = new ArrayList<>();
    private ShenPiAdapter mAdapter;
    private TextView mTimeTv;
    private TextView mEmptyTv;
    private EditText mSmsEt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shen_pi, container, false);
        mTimeTv = (TextView) view.findViewById(R.id.tv_shenpi_time);
        mEmptyTv = (TextView) view.findViewById(R.id.tv_shenpi_empty);
        mSmsEt = (EditText) view.findViewById(R.id.et_shenpi_sms);
        view.findViewById(R.id.tv_shenpi_pass).setOnClickListener(this);
        view.findViewById(R.id.tv_shenpi_refuse).setOnClickListener(this);
        mAdapter = new ShenPiAdapter(mList);
        mAdapter.setBoolean(true);
        // Row taps come back to OnItemClick with the row's position.
        mAdapter.setItemClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_shenpi);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Runs after the time picker returns too, so a new range is applied at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public void loadData() {
        // The host must be a ShenPiManagerActivity, or this cast fails. It is final so the
        // callback can read the range text from it.
        final ShenPiManagerActivity activity = (ShenPiManagerActivity) getActivity();
        new PendingUserListCase(activity.getStartTime(), activity.getEndTime()).execute(new ParseSubscriber<List<PendingUserList>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(getActivity(), e.getMessage());
            }

            @Override
            public void onSuccess(List<PendingUserList> list) {
                // The view may be gone by the time the response arrives; in that case nothing is
                // updated.
                if (getView() == null) {
                    return;
                }
                mList.clear();
                if (list != null) {
                    mList.addAll(list);
                }
                // Every loaded row starts unselected, whatever status the server sent, so a reload
                // also clears the selection.
                for (PendingUserList item : mList) {
                    item.setStatus("0");
                }
                mAdapter.notifyDataSetChanged();
                // With three rows the label reads the activity's range text followed by "  待审批 3
                // 条".
                mTimeTv.setText(activity.getmTimeString() + "  待审批 " + mList.size() + " 条");
                mEmptyTv.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void OnItemClick(View v, int position) {
        PendingUserList item = mList.get(position);
        // Toggles the row: "0" becomes "1", and any other value becomes "0".
        item.setStatus("0".equals(item.getStatus()) ? "1" : "0");
        // Only this row is rebound, so its circle redraws without touching the others.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shenpi_pass:
                approve(STATUS_PASS, "您的账号申请已通过审批");
                break;
            case R.id.tv_shenpi_refuse:
                approve(STATUS_REFUSE, "您的账号申请未通过审批");
                break;
        }
    }

    /**
     * Sends the ids of the selected rows joined with commas, e.g. "3,8". The typed text is the SMS
     * sent to the applicants; when it is empty the given default is sent.
     */
    private void approve(String status, String defaultSms) {
        StringBuilder ids = new StringBuilder();
        for (PendingUserList item : mList) {
            // Any status but "0" counts as selected. The comma goes before every id except the
            // first, so the string has no leading or trailing separator.
            if (!"0".equals(item.getStatus())) {
                if (ids.length() != 0) {
                    ids.append(",");
                }
                ids.append(item.getPkId());
            }
        }
        // With nothing selected, no request is sent.
        if (ids.length() == 0) {
            CustomToast.showToast(getActivity(), "请先选择申请！");
            return;
        }
        // The typed text is trimmed before the emptiness check, so surrounding spaces are never
        // sent.
        String sms = mSmsEt.getText().toString().trim();
        // The joined ids, the status code and the SMS go out together in one request.
        new ApproveUserListCase(ids.toString(), status, IsEmpty.string(sms) ? defaultSms : sms).execute(new ParseSubscriber<Object>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(getActivity(), e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                CustomToast.showToast(getActivity(), "审批成功！");
                // The SMS box is emptied and the pending list is fetched again from the server.
                mSmsEt.setText(null);
                loadData();
                // The handled applications are now on the processed page.
                ((ShenPiManagerActivity) getActivity()).setCurrentItem(1);
            }
        });
    }
}
