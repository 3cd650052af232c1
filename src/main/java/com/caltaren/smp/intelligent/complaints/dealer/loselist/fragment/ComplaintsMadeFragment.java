/*
 * Shows the project header and the list of items returned for this tab's fixed appeal-status
 * filter, for the project held by LoseScoreActivity. Header fields are filled once in
 * onCreateView. The counts and the list come from a ReAppealCase request that onResume fires each
 * time the fragment resumes, so returning from the revise screen reloads them. Each successful
 * response refills the shared quota list and builds a fresh PendingAppealAdapter over it. Item
 * clicks either open the item's media or open the revise screen and report the item.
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
import android.widget.LinearLayout;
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
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.pendingadapter.PendingAppealAdapter;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.revisecomplain.ReviseComlainActivity;
import com.caltaren.smp.utils.CommonsUtils;
import com.caltaren.smp.utils.IsEmpty;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ComplaintsMadeFragment extends Fragment implements ItemClickDataListener<MissList> {

    private RecyclerView mRepresentRecyclerView;
    private PendingAppealAdapter mPendingAppealAdapter;
    private TextView mAppraisalName, mLoseScorePoint, mStatus, mPeriods, mCycle, mBrand, mDealer, mComplaints;
    private ProjectList projectList;
    /**
     * This same instance is handed to each adapter built in initRecyclerView. It is cleared and
     * refilled on each load, never replaced.
     */
    private List<QuotaList> mQuotaList = new ArrayList<>();
    /**
     * Holds the latest ReAppealCase response and is null until the first request succeeds.
     */
    private ReAppealResult mResult;
    private LinearLayout mLinearLayout;
    private Date mDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaints_made, container, false);
        mRepresentRecyclerView = (RecyclerView) view.findViewById(R.id.rv_represent);
        // Read from the activity's static field, so LoseScoreActivity must have run initComponent
        // before this view is created.
        projectList = LoseScoreActivity.getProject();
        mAppraisalName = (TextView) view.findViewById(R.id.tv_appraisal_name);
        mAppraisalName.setText(projectList.getProjectName());
        mStatus = (TextView) view.findViewById(R.id.tv_status);
        mStatus.setText(projectList.getAppealStatus());
        mLoseScorePoint = (TextView) view.findViewById(R.id.lose_point);
        mComplaints = (TextView) view.findViewById(R.id.tv_complaints);
        mPeriods = (TextView) view.findViewById(R.id.tv_periods);
        mPeriods.setText(projectList.getNumberName());
        mCycle = (TextView) view.findViewById(R.id.tv_cycle);
        // The cycle label is only set when both appeal times are present; otherwise the layout's
        // own text stays. Each time is parsed as date plus time and reformatted as a
        // year-month-day label, and a time that fails to parse is shown as received.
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
        }
        mBrand = (TextView) view.findViewById(R.id.tv_brand);
        mBrand.setText(projectList.getBrandName());
        mDealer = (TextView) view.findViewById(R.id.tv_dealer);
        mDealer.setText(projectList.getStoreName());
        mLinearLayout = (LinearLayout) view.findViewById(R.id.header);
        // The header is hidden when the status equals the fixed non-appealable literal. Because
        // equals is called on the status itself, the status must not be null.
        if(projectList.getAppealStatus().equals("不可申诉")){
            mLinearLayout.setVisibility(LinearLayout.GONE);
        }
        return view;
    }

    private void getData() {
        // The arguments are the project id as a string, the store id, this tab's fixed status
        // filter literal and two empty strings.
        new ReAppealCase(String.valueOf(projectList.getProjectId()), projectList.getStoreId(), "已申诉", "", "").execute(new ParseSubscriber<ReAppealData>() {
            @Override
            public void onSuccess(ReAppealData reAppealData) {
                mResult = reAppealData.getReAppeal();
                // Counts are shown with a fixed unit suffix appended; for example, a total of 3
                // becomes "3" followed by that suffix.
                mLoseScorePoint.setText(String.valueOf(mResult.getTotalCount()) + "条");
                mComplaints.setText(String.valueOf(mResult.getCompleteCount()) + "条");
                // The list is cleared before the items are added, so reloading does not
                // duplicate entries.
                mQuotaList.clear();
                mQuotaList.addAll(mResult.getQuotaList());
                // A new adapter is built on every successful load rather than notifying the
                // existing one.
                initRecyclerView();
            }
        });
    }

    private String getNotAppeal(String filterStr) {
        filterStr = filterStr + ",";
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mDate = sdf.parse(projectList.getAppealEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date curDate = new Date();
        String currentDateStr = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            curDate = sdf1.parse(currentDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mResult.getQuotaList().size(); i++) {
            for (int j = 0; j < mResult.getQuotaList().get(i).getMissList().size(); j++) {
                if (curDate.getTime() > mDate.getTime()) {
                    filterStr += mResult.getQuotaList().get(i).getMissList().get(j).getMissStoreId();
                    if (i != mResult.getQuotaList().size() - 1) {
                        filterStr = filterStr + ",";
                    } else {
                        if (j != mResult.getQuotaList().get(i).getMissList().size() - 1) {
                            filterStr = filterStr + ",";
                        }
                    }

                }
            }
        }
        if (filterStr.endsWith(",")) {
            filterStr = filterStr.substring(0, filterStr.length() - 1);
        }
        return filterStr;
    }

    private void initRecyclerView() {
        // Besides the shared list, the adapter receives the project's appeal status, its appeal
        // end time and this fragment as the click listener. PendingAppealFragment does the same
        // and also calls setString.
        mPendingAppealAdapter = new PendingAppealAdapter(mQuotaList);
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
        // Cleared before the request so that stale rows are not kept while it runs; onSuccess
        // clears again before refilling.
        mQuotaList.clear();
        getData();
    }

    @Override
    public void OnItemClick(View view, MissList data) {
        switch (view.getId()) {
            case R.id.iv_lose_image:
                String fileUrl = data.getMissFiles();
                // The media type is chosen by the URL's last character. A URL ending in g or G,
                // such as one ending .jpg, .png or .jpeg, opens EventPhotoActivity, while one
                // ending .mp4 goes to playVideo.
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
                // The revise screen receives the whole MissList item under the key data and the
                // appeal end time under the key cycle.
                Intent intent = new Intent(getActivity(), ReviseComlainActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("cycle", projectList.getAppealEndTime());
                startActivity(intent);
                // Reports the item's miss store id right after starting the revise screen. The
                // result is ignored, and the request is sent whether or not the revision is
                // completed.
                new SaveStoreMissItemCase(String.valueOf(data.getMissStoreId())).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                    }
                });
                break;
        }
    }
}
