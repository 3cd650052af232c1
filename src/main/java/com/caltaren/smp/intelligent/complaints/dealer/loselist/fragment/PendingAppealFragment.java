/*
 * Shows the project header and the list of items returned for this tab's fixed appeal-status
 * filter, for the project held by LoseScoreActivity. The header is filled once in onCreateView.
 * Each time the fragment resumes, onResume empties the shared quota list and fires a ReAppealCase
 * request. Its success handler fills the counts, appends the returned quotas and builds a new
 * PendingAppealAdapter over that list. Item clicks either open the item's media or open
 * LoseScoreDetailsActivity and report the item through SaveStoreMissItemCase.
 */
package com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.consultant.complaints.usecase.ReAppealCase;
import com.caltaren.smp.data.interactors.consultant.complaints.usecase.SaveStoreMissItemCase;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.consultant.comlaints.MissList;
import com.caltaren.smp.data.model.consultant.comlaints.ProjectList;
import com.caltaren.smp.data.model.consultant.comlaints.QuotaList;
import com.caltaren.smp.data.model.consultant.comlaints.ReAppealData;
import com.caltaren.smp.data.model.consultant.comlaints.ReAppealResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.LoseScoreActivity;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.losescoredetails.LoseScoreDetailsActivity;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.pendingadapter.PendingAppealAdapter;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.IsEmpty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PendingAppealFragment extends Fragment implements ItemClickDataListener<MissList> {

    private RecyclerView mRepresentRecyclerView;
    private PendingAppealAdapter mPendingAppealAdapter;
    private TextView mAppraisalName, mLoseScorePoint, mStatus, mPeriods, mCycle, mBrand, mDealer, mComplaints;
    private ProjectList projectList;
    /**
     * The same instance is handed to each new adapter and is emptied only in onResume.
     */
    private List<QuotaList> mQuotaList = new ArrayList<>();
    private ReAppealResult mResult;
    private String time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_appeal, container, false);
        mRepresentRecyclerView = (RecyclerView) view.findViewById(R.id.rv_represent);
        // Taken from LoseScoreActivity's static field, which must be set before this fragment's
        // view is created.
        projectList = LoseScoreActivity.getProject();
        mAppraisalName = (TextView) view.findViewById(R.id.tv_appraisal_name);
        mAppraisalName.setText(projectList.getProjectName());
        mStatus = (TextView) view.findViewById(R.id.tv_status);
        // A status equal to the fixed non-appealable literal is replaced by a longer fixed
        // message; any other status is shown as received.
        if (projectList.getAppealStatus().equals("不可申诉")) {
            mStatus.setText("本期项目不可申诉");
        } else {
            mStatus.setText(projectList.getAppealStatus());
        }
        mLoseScorePoint = (TextView) view.findViewById(R.id.lose_point);
        mComplaints = (TextView) view.findViewById(R.id.tv_complaints);
        mPeriods = (TextView) view.findViewById(R.id.tv_periods);
        mPeriods.setText(projectList.getNumberName());
        mCycle = (TextView) view.findViewById(R.id.tv_cycle);
        // Both times are parsed as date plus time and shown as year-month-day labels, falling back
        // to the raw text when parsing fails. Unlike ComplaintsMadeFragment, a missing time shows
        // a fixed message instead of leaving the layout's text.
        if (!IsEmpty.string(projectList.getAppealStartTime()) && !IsEmpty.string(projectList.getAppealEndTime())) {
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.getAppealStartTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy年MM月dd日");
            String record = date == null ? projectList.getAppealStartTime() : simpleDateFormat.format(date);

            date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.getAppealEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            java.text.SimpleDateFormat simpleDateFormat2 = new java.text.SimpleDateFormat("yyyy年MM月dd日");
            String recordEnd = date == null ? projectList.getAppealEndTime() : simpleDateFormat2.format(date);

            mCycle.setText(record + "-" + recordEnd);
        } else {
            mCycle.setText("本期项目不可申诉");
        }
        mBrand = (TextView) view.findViewById(R.id.tv_brand);
        mBrand.setText(projectList.getBrandName());
        mDealer = (TextView) view.findViewById(R.id.tv_dealer);
        mDealer.setText(projectList.getStoreName());
        return view;
    }

    private void getData() {
        // This request differs from ComplaintsMadeFragment's only in the status filter literal.
        new ReAppealCase(String.valueOf(projectList.getProjectId()), projectList.getStoreId(), "待申诉", "", "").execute(new ParseSubscriber<ReAppealData>() {
            @Override
            public void onSuccess(ReAppealData reAppealData) {
                mResult = reAppealData.getReAppeal();
                mLoseScorePoint.setText(String.valueOf(mResult.getTotalCount()) + "条");
                mComplaints.setText(String.valueOf(mResult.getCompleteCount()) + "条");
                // Appends to whatever the list already holds rather than replacing it.
                mQuotaList.addAll(mResult.getQuotaList());
                initRecyclerView();
            }
        });
    }

    private void initRecyclerView() {
        mPendingAppealAdapter = new PendingAppealAdapter(mQuotaList);
        // Only this fragment sets this marker on the adapter; its effect is decided inside
        // PendingAppealAdapter.
        mPendingAppealAdapter.setString("Flags");
        mPendingAppealAdapter.setStatus(projectList.getAppealStatus());
        mPendingAppealAdapter.setItemClickDataListener(this);
        mPendingAppealAdapter.setTime(projectList.getAppealEndTime());
        mRepresentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRepresentRecyclerView.setAdapter(mPendingAppealAdapter);
        mRepresentRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onSuccess only appends, clearing here before getData keeps the list from
        // doubling each time the fragment resumes.
        mQuotaList.clear();
        getData();
    }

    @Override
    public void OnItemClick(View view, MissList data) {
        switch (view.getId()) {
            case R.id.iv_lose_image:
                String fileUrl = data.getMissFiles();
                // As in ComplaintsMadeFragment, a URL whose last character is g or G (.jpg, .png,
                // .jpeg) opens the photo viewer, and anything else, such as .mp4, is played as
                // video.
                String substring = fileUrl.substring(fileUrl.length() - 1, fileUrl.length());
                if (substring.equals("g") || substring.equals("G")) {
                    Intent intent = new Intent(getActivity(), EventPhotoActivity.class);
                    intent.putExtra("file", fileUrl);
                    startActivity(intent);
                } else {
                    CommonsUtils.playVideo(getActivity(), fileUrl);
                }
                break;
            case R.id.bt_lose:
                // Unlike the complaints-made tab, the button opens LoseScoreDetailsActivity with
                // only the MissList item, under the key data.
                Intent intent = new Intent(getActivity(), LoseScoreDetailsActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
                // Sends the item's miss store id and ignores the response, so the result has no
                // effect on this screen.
                new SaveStoreMissItemCase(String.valueOf(data.getMissStoreId())).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                    }
                });
                break;
        }
    }
}
