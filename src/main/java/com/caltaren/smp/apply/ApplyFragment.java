/*
 * Builds the application home screen from four parts: a grid of the user's modules, a horizontally
 * paged grid of statistic titles, an event summary card and an alarm card. On first inflation,
 * `mLoadData` fetches the user's modules. `mDefaultSort` turns them into `mAPPList` in a fixed
 * code order, and `sortAppList` reorders that list by count and hands it to `fillData`. `mData`
 * copies every module into `mList` and the visible subset into `mAllList`, which the fold toggle
 * in `onClick` later grows or shrinks. Each `onResume` refreshes the unread count, rebuilds the
 * statistic grid and refetches both cards. Item clicks bump a per-module counter in `StorageMgr`,
 * then open an activity or switch a `HomeActivity` tab.
 */
package com.caltaren.smp.apply;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.tu.circlelibrary.CirclePercentBar;
import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.MessageActivity;
import com.caltaren.smp.apply.adapter.AppListAdapter;
import com.caltaren.smp.apply.adapter.DisplayAdapter;
import com.caltaren.smp.apply.adapter.PagingScrollHelper;
import com.caltaren.smp.apply.adapter.bean.AppListBean;
import com.caltaren.smp.data.interactors.about.usecase.NumberCase;
import com.caltaren.smp.data.interactors.cartogram.home.usecase.AlarMessageCase;
import com.caltaren.smp.data.interactors.cartogram.home.usecase.HomeEventCase;
import com.caltaren.smp.data.interactors.user.usecase.GetUserModuleCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.about.message.BMessageNumberResult;
import com.caltaren.smp.data.model.cartogram.banner.EventReportBanner;
import com.caltaren.smp.data.model.cartogram.home.AlarMessageData;
import com.caltaren.smp.data.model.user.UserModuleData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.duty.dutylist.DutyListActivity;
import com.caltaren.smp.intelligent.guard.guarddetails.GuardDetailsActivity;
import com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter.FullyGridLayoutManager;
import com.caltaren.smp.intelligent.guard.guardlist.GuardListActivity;
import com.caltaren.smp.intelligent.inspection.inspectionlist.InspectionListActivity;
import com.caltaren.smp.live.OnLineLiveActivity;
import com.caltaren.smp.reportforms.CarFlowActivity;
import com.caltaren.smp.reportforms.EventReportActivity;
import com.caltaren.smp.reportforms.PassengerFlowActivity;
import com.caltaren.smp.reportforms.WorkshopReportActivity;
import com.caltaren.smp.shenpi.ShenPiManagerActivity;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApplyFragment extends Fragment implements ItemClickListener, View.OnClickListener, PagingScrollHelper.onPageChangeListener {
    private RecyclerView mRecyclerView, mRecyclerViewDisplay;
    private View mView;
    private AppListAdapter mListAdapter;
    private DisplayAdapter mDisplayAdapter;
    /**
     * Modules built from the server response in `mDefaultSort` order, then sorted by count in
     * `sortAppList`; created fresh on each first inflation.
     */
    private List<AppListBean> mAPPList;
    /**
     * Every module copied from `mAPPList`; `onClick` reads it to rebuild the expanded list.
     */
    private List<AppListBean> mList = new ArrayList<>();
    /**
     * The list passed to `AppListAdapter` and indexed by `OnItemClick`: either the first four
     * modules or all of them, depending on `fold`. `onCreateView` replaces this initial instance.
     */
    private List<AppListBean> mAllList = new ArrayList<>();
    private TextView mTvSetting;
    /**
     * Titles for the statistic grid, either the 18 defaults built in `falseData` or the list read
     * back from `StorageMgr`.
     */
    private List<String> mStrings = new ArrayList<>();
    /**
     * Pages `mRecyclerViewDisplay` and reports the current page to `onPageChange`.
     */
    PagingScrollHelper scrollHelper = new PagingScrollHelper();
    private TextView mFoldText, mZuoRi, mJInRI;
    private TextView mSjzs, mDcls, mEventStoreName, mCreateEventTime, mAlarTime, mAlartMessge;
    private ImageView mIndicator, mAlartIv, mEventIv;

    private HomeActivity mHomeActivity;

    /**
     * 0 while only four modules are shown, 1 after the user expands the list.
     */
    private int fold;
    /**
     * The enclosing `ScrollView`, kept only to call `requestDisallowInterceptTouchEvent` while the
     * statistic grid is swiped.
     */
    private ViewParent mScrollView;
    CirclePercentBar circlePercentBar;
    private RelativeLayout mRlEvent, mRlAlart;

    /**
     * Source id of the latest alarm from `AlarMessageCase`; `onClick` passes it to
     * `GuardDetailsActivity`.
     */
    private String sourceId;

    /**
     * 滑动冲突
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Last touch position, reset on every move so each comparison uses the change since the
        // previous event.
        float x0 = 0;
        float y0 = 0;

        // Weight on horizontal movement: a step of dx 10 and dy 15 gives 18 > 15, so the swipe
        // counts as horizontal; with dy 20, 18 < 20 lets the `ScrollView` take the gesture.
        float ratio = 1.8f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x1, y1, differX, differY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x0 = event.getX();
                    y0 = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    x1 = event.getX();
                    y1 = event.getY();
                    differX = Math.abs(x1 - x0);
                    differY = Math.abs(y1 - y0);

                    // Moving the reference point here makes the next `ACTION_MOVE` measure only
                    // its own step, not the whole drag.
                    x0 = event.getX();
                    y0 = event.getY();

                    // `true` stops the parent `ScrollView` from stealing a mostly horizontal
                    // swipe; `false` lets it scroll vertically again.
                    mScrollView.requestDisallowInterceptTouchEvent(differX * ratio > differY);

                    break;
            }
            // Returning `false` leaves the event to the `RecyclerView`'s own handling, so paging
            // still works.
            return false;
        }
    };

    /**
     * 虚拟数据
     */
    private void falseData() {
        // Points the page indicator back to the first page, because the grid is rebuilt from its
        // start on every resume.
        mIndicator.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.d_1));
        // If the value under "123" is empty, the 18 default titles are built and saved under
        // "more_setting"; otherwise the list saved under "more_setting" is read back.
        if (IsEmpty.string(StorageMgr.get("123"))) {
            mStrings = new ArrayList<>();
            mStrings.add("\u65e5\u5ba2\u6d41");
            mStrings.add("\u65e5\u8f66\u6d41");
            mStrings.add("\u65e5\u7ef4\u4fee\u53f0\u6b21");

            mStrings.add("\u6708\u5ba2\u6d41");
            mStrings.add("\u6708\u8f66\u6d41");
            mStrings.add("\u6708\u7ef4\u4fee\u53f0\u6b21");

            mStrings.add("\u603b\u5ba2\u6d41");
            mStrings.add("\u603b\u8f66\u6d41");
            mStrings.add("\u603b\u7ef4\u4fee\u53f0\u6b21");

            mStrings.add("\u65e5\u5ba2\u6d41\u8d8b\u52bf");
            mStrings.add("\u65e5\u8f66\u6d41\u8d8b\u52bf");
            mStrings.add("\u6708\u5ba2\u6d41\u8d8b\u52bf");
            mStrings.add("\u6708\u8f66\u6d41\u8d8b\u52bf");

            mStrings.add("\u8bbe\u5907\u5728\u7ebf\u7387");
            mStrings.add("\u8bbe\u5907\u5f02\u5e38\u95e8\u5e97");
            mStrings.add("\u603b\u4e8b\u4ef6\u6570");
            mStrings.add("\u8d85\u671f\u4e8b\u4ef6\u6570");
            mStrings.add("\u5f85\u5904\u7406\u4e8b\u4ef6");
            // Saved so that the else branch can read the same list back under this key.
            StorageMgr.set("more_setting", mStrings);
        } else {
            mStrings = StorageMgr.get("more_setting", new TypeToken<List<String>>() {
            }.getType());
        }
        // A new adapter is built on every resume, so changes to the stored title list appear on
        // return.
        mDisplayAdapter = new DisplayAdapter(mStrings);
        mRecyclerViewDisplay.setNestedScrollingEnabled(false);
        // The grid scrolls horizontally, so its 3 spans are rows within each column. View type 0
        // fills a whole column; every other item takes one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (mDisplayAdapter.getItemViewType(position)) {
                            case 0:
                                return 3;
                            default:
                                return 1;
                        }
                    }
                });
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mRecyclerViewDisplay.setLayoutManager(layoutManager);
        mRecyclerViewDisplay.setAdapter(mDisplayAdapter);
        // The paging helper and the touch listener are attached again on each call, along with the
        // new adapter.
        scrollHelper.setUpRecycleView(mRecyclerViewDisplay);
        scrollHelper.setOnPageChangeListener(this);
        mRecyclerViewDisplay.setOnTouchListener(touchListener);
    }

    private void fillData() {
        // `mData` also fills `mList` and `mAllList` and may hide the fold text, so it must run
        // before the adapter is used.
        mListAdapter = new AppListAdapter(mData());
        mRecyclerView.setNestedScrollingEnabled(false);
        mListAdapter.setItemClickListener(this);
        // A span count of 4 matches the four modules `mData` shows while folded.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4);
        manager.setAutoMeasureEnabled(false);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mListAdapter);

    }

    /**
     * 折叠状态下最多显示前四个应用
     */
    private List<AppListBean> mData() {
        // Appends rather than replaces, so `mList` holds every module that `sortAppList` passed
        // in.
        mList.addAll(mAPPList);
        // With no modules, the expand control is hidden and the empty `mAllList` is returned.
        if (mList.size() == 0) {
            mFoldText.setVisibility(View.GONE);
            return mAllList;
        }
        // More than four modules: only the first four are shown and the fold text stays visible.
        // For example, 7 modules give `mList` 7 and `mAllList` 4.
        if (mList.size() > 4) {
            for (int i = 0; i < 4; i++) {
                mAllList.add(mList.get(i));
            }
        } else {
            // Four or fewer modules are all shown, so there is nothing to expand and the control
            // is hidden.
            if (mList.size() <= 4) mFoldText.setVisibility(View.GONE);
            for (int i = 0; i < mList.size(); i++) {
                mAllList.add(mList.get(i));
            }
        }
        return mAllList;
    }

    /**
     * 判断Number
     */
    private void mDefaultSort(List<UserModuleData> data, String title) {
        // Scans the whole response and appends every entry whose number equals `title`. Because
        // `mLoadData` calls this once per code in a fixed order, `mAPPList` follows that order,
        // not the server's. Codes never asked for are dropped, and a code that appears twice is
        // added twice.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getNumber().equals(title)) {
                AppListBean appListBean = new AppListBean();
                appListBean.setName(data.get(i).getName());
                appListBean.setNumber(data.get(i).getNumber());
                appListBean.setUri(data.get(i).getIco());
                mAPPList.add(appListBean);
            }
        }
    }

    private void sortAppList() {
        StorageMgr.set("Level", "");
        for (int i = 0; i < mAPPList.size(); i++) {
            // "Level" is set only while this user has the module; an earlier user's value was
            // cleared above.
            if (mAPPList.get(i).getNumber().equals("DEALER_MANAGEMENT")) {
                StorageMgr.set("Level", "DEALER_MANAGEMENT");
            }
        }
        // Sorts by `getCount` in descending order, for example counts 3, 0, 5 become 5, 3, 0.
        // Equal counts compare as 0, and `Collections.sort` is stable, so ties keep the
        // `mDefaultSort` order.
        Collections.sort(mAPPList, new Comparator<AppListBean>() {
            @Override
            public int compare(AppListBean lhs, AppListBean rhs) {
                int count = lhs.getCount();
                int rhsCount = rhs.getCount();
                if (rhsCount > count) {
                    return 1;
                } else if (rhsCount == count) {
                    return 0;
                }
                return -1;
            }
        });
        // The grid is built only after sorting, so the four visible modules are the highest-count
        // ones.
        fillData();
    }

    @Override
    public void OnItemClick(View view, int position) {
        // `position` indexes `mAllList`, the list being shown, so it maps to the tapped module
        // whether folded or expanded.
        String number = mAllList.get(position).getNumber();
        if (number.equals("CUSTOME_REPORT")) {
            // Each counted branch follows the same pattern: a missing value starts at 1, otherwise
            // the stored value is parsed and incremented (stored 2 becomes 3). A stored value that
            // is not an integer makes `parseInt` throw `NumberFormatException`.
            if (IsEmpty.object(StorageMgr.get("PASSFLOWCOUNT"))) {
                StorageMgr.set("PASSFLOWCOUNT", 1);
            } else {
                int passflowCount = Integer.parseInt(StorageMgr.get("PASSFLOWCOUNT"));
                StorageMgr.set("PASSFLOWCOUNT", passflowCount + 1);
            }
            startActivity(new Intent(getActivity(), PassengerFlowActivity.class));
        } else if (number.equals("CAR_REPORT")) {
            if (IsEmpty.object(StorageMgr.get("CARFLOWCOUNT"))) {
                StorageMgr.set("CARFLOWCOUNT", 1);
            } else {
                int carFlowCount = Integer.parseInt(StorageMgr.get("CARFLOWCOUNT"));
                StorageMgr.set("CARFLOWCOUNT", carFlowCount + 1);
            }
            startActivity(new Intent(getActivity(), CarFlowActivity.class));
        } else if (number.equals("WORKSHOP_REPORT")) {
            if (IsEmpty.object(StorageMgr.get("WORKRESHOPPORTYCOUNT"))) {
                StorageMgr.set("WORKRESHOPPORTYCOUNT", 1);
            } else {
                int workrePortyCount = Integer.parseInt(StorageMgr.get("WORKRESHOPPORTYCOUNT"));
                StorageMgr.set("WORKRESHOPPORTYCOUNT", workrePortyCount + 1);
            }
            startActivity(new Intent(getActivity(), WorkshopReportActivity.class));
        } else if (number.equals("EVENT_REPORT")) {
            if (IsEmpty.object(StorageMgr.get("EVENTFLOWCOUNT"))) {
                StorageMgr.set("EVENTFLOWCOUNT", 1);
            } else {
                int eventFlowCount = Integer.parseInt(StorageMgr.get("EVENTFLOWCOUNT"));
                StorageMgr.set("EVENTFLOWCOUNT", eventFlowCount + 1);
            }
            startActivity(new Intent(getActivity(), EventReportActivity.class));
        } else if (number.equals("STORE_VIDEO")) {
            if (IsEmpty.object(StorageMgr.get("STOREVIDEOCOUNT"))) {
                StorageMgr.set("STOREVIDEOCOUNT", 1);
            } else {
                int storeVideoCount = Integer.parseInt(StorageMgr.get("STOREVIDEOCOUNT"));
                StorageMgr.set("STOREVIDEOCOUNT", storeVideoCount + 1);
            }
            // Switches a `HomeActivity` tab instead of starting an activity; `EVENT_MANAGEMENT`,
            // both staff-management codes and `PERSONAL_CENTER` do the same with tabs 1, 3 and 4.
            mHomeActivity.setTabHost(0);
        } else if (number.equals("TIMED_PATROL_STORE")) {
            if (IsEmpty.object(StorageMgr.get("INSPTIONCOUNT"))) {
                StorageMgr.set("INSPTIONCOUNT", 1);
            } else {
                int insptionCount = Integer.parseInt(StorageMgr.get("INSPTIONCOUNT"));
                StorageMgr.set("INSPTIONCOUNT", insptionCount + 1);
            }
            startActivity(new Intent(getActivity(), InspectionListActivity.class));
        } else if (number.equals("ANTI-THEFT_MONITORING")) {
            if (IsEmpty.object(StorageMgr.get("GUARDCOUNT"))) {
                StorageMgr.set("GUARDCOUNT", 1);
            } else {
                int guardCount = Integer.parseInt(StorageMgr.get("GUARDCOUNT"));
                StorageMgr.set("GUARDCOUNT", guardCount + 1);
            }
            startActivity(new Intent(getActivity(), GuardListActivity.class));
        } else if (number.equals("IN-SERVICE_INSPECTION")) {
            if (IsEmpty.object(StorageMgr.get("DUTYCOUNT"))) {
                StorageMgr.set("DUTYCOUNT", 1);
            } else {
                int guardCount = Integer.parseInt(StorageMgr.get("DUTYCOUNT"));
                StorageMgr.set("DUTYCOUNT", guardCount + 1);
            }
            startActivity(new Intent(getActivity(), DutyListActivity.class));
        } else if (number.equals("APPROVAL_MANAGEMENT")) {
            if (IsEmpty.object(StorageMgr.get("SHENPICOUNT"))) {
                StorageMgr.set("SHENPICOUNT", 1);
            } else {
                int shenpiCount = Integer.parseInt(StorageMgr.get("SHENPICOUNT"));
                StorageMgr.set("SHENPICOUNT", shenpiCount + 1);
            }
            startActivity(new Intent(getActivity(), ShenPiManagerActivity.class));
        } else if (number.equals("EVENT_MANAGEMENT")) {
            if (IsEmpty.object(StorageMgr.get("EVENTMANAGER"))) {
                StorageMgr.set("EVENTMANAGER", 1);
            } else {
                int shenpiCount = Integer.parseInt(StorageMgr.get("EVENTMANAGER"));
                StorageMgr.set("EVENTMANAGER", shenpiCount + 1);
            }
            mHomeActivity.setTabHost(1);
        } else if (number.equals("LIVE_MEETING")) {
            if (IsEmpty.object(StorageMgr.get("LIVECOUNT"))) {
                StorageMgr.set("LIVECOUNT", 1);
            } else {
                int liveCount = Integer.parseInt(StorageMgr.get("LIVECOUNT"));
                StorageMgr.set("LIVECOUNT", liveCount + 1);
            }
            startActivity(new Intent(getActivity(), OnLineLiveActivity.class));
        } else if (number.equals("DEALER_MANAGEMENT")) {
            if (IsEmpty.object(StorageMgr.get("JXSPEOPLEMANAGER"))) {
                StorageMgr.set("JXSPEOPLEMANAGER", 1);
            } else {
                int jxspeopleManager = Integer.parseInt(StorageMgr.get("JXSPEOPLEMANAGER"));
                StorageMgr.set("JXSPEOPLEMANAGER", jxspeopleManager + 1);
            }
            mHomeActivity.setTabHost(3);
        } else if (number.equals("HEADQUARTERS_STAFF_MANAGEMENT")) {
            if (IsEmpty.object(StorageMgr.get("ZBPEOPLEMANAGER"))) {
                StorageMgr.set("ZBPEOPLEMANAGER", 1);
            } else {
                int jxspeopleManager = Integer.parseInt(StorageMgr.get("ZBPEOPLEMANAGER"));
                StorageMgr.set("ZBPEOPLEMANAGER", jxspeopleManager + 1);
            }
            // This branch and the `DEALER_MANAGEMENT` branch both open tab 3; they differ only in
            // the counter key and this "FLAG" value.
            StorageMgr.set("FLAG", "DIANJI");
            mHomeActivity.setTabHost(3);
        } else if (number.equals("MESSAGE_CENTER")) {
            if (IsEmpty.object(StorageMgr.get("MESSAGECOUNT"))) {
                StorageMgr.set("MESSAGECOUNT", 1);
            } else {
                int messageManager = Integer.parseInt(StorageMgr.get("MESSAGECOUNT"));
                StorageMgr.set("MESSAGECOUNT", messageManager + 1);
            }
            startActivity(new Intent(getActivity(), MessageActivity.class));
        } else if (number.equals("PERSONAL_CENTER")) {
            if (IsEmpty.object(StorageMgr.get("PERSONALCOUNT"))) {
                StorageMgr.set("PERSONALCOUNT", 1);
            } else {
                int messageManager = Integer.parseInt(StorageMgr.get("PERSONALCOUNT"));
                StorageMgr.set("PERSONALCOUNT", messageManager + 1);
            }
            mHomeActivity.setTabHost(4);
        } else if (number.equals("INTELLIGENT_REPORT")) {
            // The last four codes open their activity without touching any counter; a code
            // matching no branch does nothing.
            startActivity(new Intent(getActivity(), com.caltaren.smp.intelligent.report.ReportActivity.class));
        } else if (number.equals("STORE_APPEAL")) {
            startActivity(new Intent(getActivity(), com.caltaren.smp.intelligent.complaints.DealerItemListActivity.class));
        } else if (number.equals("MANAGER_REVIEW")) {
            startActivity(new Intent(getActivity(), com.caltaren.smp.intelligent.complaints.RegionalIteListActivity.class));
        } else if (number.equals("ACCOUNT_MANAGEMENT")) {
            startActivity(new Intent(getActivity(), com.caltaren.smp.intelligent.account.AccountManagementActivity.class));
        }
    }

    /***
     * 获取未读消息数量
     */
    public void getNumber() {
        // Asks for the unread count of the logged-in user, identified by `getPkId`.
        new NumberCase(SmartKittyApp.getInstance().getUserInfo().getPkId()).execute(new ParseSubscriber<BMessageNumberResult>() {
            @Override
            public void onSuccess(final BMessageNumberResult messageNumberResult) {
                // The count is stored globally, then the module grid is redrawn. The adapter is
                // null until `fillData` has run after the module request succeeds, hence the
                // check.
                StorageMgr.set("MESSAGENUMBER", messageNumberResult.getCount());
                if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    /***
     * 获取用户模块
     */
    public void mLoadData() {
        new GetUserModuleCase().execute(new ParseSubscriber<List<UserModuleData>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Besides the base handling, shows the error message as a toast; no modules are
                // added, so the grid stays unbuilt.
                CustomToast.showToast(getActivity(), e.getMessage());
            }

            @Override
            public void onSuccess(final List<UserModuleData> data) {

                // The order of these calls fixes the starting order of `mAPPList`, and that order
                // survives for modules whose counts tie after sorting.
                mDefaultSort(data, "CUSTOME_REPORT");
                mDefaultSort(data, "CAR_REPORT");
                mDefaultSort(data, "WORKSHOP_REPORT");
                mDefaultSort(data, "EVENT_REPORT");
                mDefaultSort(data, "STORE_VIDEO");
                mDefaultSort(data, "TIMED_PATROL_STORE");
                mDefaultSort(data, "ANTI-THEFT_MONITORING");
                mDefaultSort(data, "IN-SERVICE_INSPECTION");
                mDefaultSort(data, "APPROVAL_MANAGEMENT");
                mDefaultSort(data, "EVENT_MANAGEMENT");
                mDefaultSort(data, "LIVE_MEETING");
                mDefaultSort(data, "DEALER_MANAGEMENT");
                mDefaultSort(data, "HEADQUARTERS_STAFF_MANAGEMENT");
                mDefaultSort(data, "MESSAGE_CENTER");
                mDefaultSort(data, "PERSONAL_CENTER");
                mDefaultSort(data, "INTELLIGENT_REPORT");
                mDefaultSort(data, "STORE_APPEAL");
                mDefaultSort(data, "MANAGER_REVIEW");
                mDefaultSort(data, "ACCOUNT_MANAGEMENT");
                // `sortAppList` sets or clears "Level", so it must run before the check below
                // reads it.
                sortAppList();
                // "PeopleList" becomes "NO" unless the user has the `DEALER_MANAGEMENT` module.
                if (IsEmpty.string(StorageMgr.get("Level"))) {
                    StorageMgr.set("PeopleList", "NO");
                } else {
                    StorageMgr.set("PeopleList", "PeopleList");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_moresetting:
                startActivity(new Intent(getActivity(), MoreSettingsActivity.class));
                break;
            case R.id.fold_text:
                // Expanding rebuilds `mAllList` as the first four modules, then the rest, so 7
                // modules give 4 + 3 = 7 shown. The fold text is hidden when there are four or
                // fewer modules, so this branch is reached only with more than four and
                // `get(0..3)` is in range.
                if (fold == 0) {
                    mAllList.clear();
                    for (int i = 0; i < 4; i++) {
                        mAllList.add(mList.get(i));
                    }
                    for (int i = 4; i < mList.size(); i++) {
                        mAllList.add(mList.get(i));
                    }
                    fold = 1;
                    mListAdapter.notifyDataSetChanged();
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.djsq);
                    mFoldText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    mFoldText.setText("\u70b9\u51fb\u6536\u8d77");
                } else {
                    // Collapsing removes from the last index down to index 4, so earlier indexes
                    // stay valid while removing; 7 modules lose indexes 6, 5 and 4 and keep 4.
                    for (int i = mList.size() - 1; i > 3; i--) {
                        mAllList.remove(i);
                    }
                    mListAdapter.notifyDataSetChanged();
                    fold = 0;
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.xjt);
                    mFoldText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    mFoldText.setText("\u4e0b\u62c9\u5c55\u5f00");
                }
                break;
            case R.id.rl_eventlist:
                mHomeActivity.setTabHost(1);
                break;
            case R.id.rl_alart:
                // An empty id or "0" means there is no alarm to open, so a toast is shown instead
                // of starting the details screen.
                if (IsEmpty.string(sourceId) || sourceId.equals("0")) {
                    CustomToast.showToast(getActivity(), "\u6682\u65e0\u62a5\u8b66\u4e8b\u4ef6\uff01");
                } else {
                    Intent intent = new Intent(getActivity(), GuardDetailsActivity.class);
                    intent.putExtra("sourceId", sourceId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in `mView` and reused, so lookups, listeners and `mLoadData`
        // run only on the first call for this fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_apply, container, false);
            // The module lists are reset here because `mLoadData` below fills them again.
            mAPPList = new ArrayList<>();
            mAllList = new ArrayList<>();
            mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_apply_list);
            mFoldText = (TextView) mView.findViewById(R.id.fold_text);
            mFoldText.setOnClickListener(this);
            mRecyclerViewDisplay = (RecyclerView) mView.findViewById(R.id.rv_display_list);
            mTvSetting = (TextView) mView.findViewById(R.id.tv_moresetting);
            mTvSetting.setOnClickListener(this);
            // Assumes the host activity is a `HomeActivity`; any other host throws
            // `ClassCastException` here.
            mHomeActivity = (HomeActivity) getActivity();
            // Stored as a `ViewParent` only because `requestDisallowInterceptTouchEvent` is all
            // the touch listener needs.
            mScrollView = (ScrollView) mView.findViewById(R.id.sv_apply);
            //事件信息
            mSjzs = (TextView) mView.findViewById(R.id.sjzs);
            mDcls = (TextView) mView.findViewById(R.id.dcls);
            mEventStoreName = (TextView) mView.findViewById(R.id.event_store_name);
            mCreateEventTime = (TextView) mView.findViewById(R.id.create_event_time);
            //报警信息
            mZuoRi = (TextView) mView.findViewById(R.id.zuoribaojing);
            mJInRI = (TextView) mView.findViewById(R.id.jinribaojing);
            mAlarTime = (TextView) mView.findViewById(R.id.create_alart_time);
            mAlartIv = (ImageView) mView.findViewById(R.id.iv_baojing);
            mEventIv = (ImageView) mView.findViewById(R.id.iv_event);
            mAlartMessge = (TextView) mView.findViewById(R.id.alart_message);

            circlePercentBar = (CirclePercentBar) mView.findViewById(R.id.circle_bar);

            mRlEvent = (RelativeLayout) mView.findViewById(R.id.rl_eventlist);
            mRlEvent.setOnClickListener(this);
            mRlAlart = (RelativeLayout) mView.findViewById(R.id.rl_alart);
            mRlAlart.setOnClickListener(this);
            mIndicator = (ImageView) mView.findViewById(R.id.iv_indicator);
            mLoadData();
        }
        // A reused view may still be attached to its previous container, and Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onPageChange(int index) {
        // Pages 0 to 5 map to the six indicator images; any other index leaves the current image
        // unchanged.
        switch (index) {
            case 0:
                mIndicator.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.d_1));
                break;
            case 1:
                mIndicator.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.d_2));
                break;
            case 2:
                mIndicator.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.d_3));
                break;
            case 3:
                mIndicator.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.d_4));
                break;
            case 4:
                mIndicator.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.d_5));
                break;
            case 5:
                mIndicator.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.d_6));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the unread count, statistic grid and both cards are refetched
        // each time the screen returns.
        getNumber();
        falseData();
        new HomeEventCase().execute(new ParseSubscriber<EventReportBanner>() {
            @Override
            public void onSuccess(final EventReportBanner eventReportBanner) {
                // A null result leaves the card's previous contents in place.
                if (IsEmpty.object(eventReportBanner)) return;
                mSjzs.setText("\u4e8b\u4ef6\u603b\u6570:" + eventReportBanner.getTotal());
                mDcls.setText("\u5f85\u5904\u7406\u6570:" + eventReportBanner.getWaitingProcess());
                mEventStoreName.setText(eventReportBanner.getStoreName());
                mCreateEventTime.setText("\u521b\u5efa\u65f6\u95f4:" + eventReportBanner.getActionTime());
                // Fraction of events already handled: total 10 with 4 waiting gives (10 - 4) / 10
                // = 0.6. A total of 0 gives 0 instead of dividing by zero.
                float devision = eventReportBanner.getTotal() == 0 ? 0f : (float) (eventReportBanner.getTotal() - eventReportBanner.getWaitingProcess()) / (float) eventReportBanner.getTotal();
                // Passes the handled fraction, the waiting count and a decelerating interpolator
                // to the progress ring.
                circlePercentBar.setPercentData(devision, eventReportBanner.getWaitingProcess(), new DecelerateInterpolator());
                ImageLoadUtil.loadFromUrl(getActivity(), eventReportBanner.getActionUrl(), mEventIv);
            }
        });

        new AlarMessageCase().execute(new ParseSubscriber<AlarMessageData>() {
            @Override
            public void onSuccess(final AlarMessageData alarMessageData) {
                if (IsEmpty.object(alarMessageData)) return;
                mZuoRi.setText("\u6628\u65e5\u62a5\u8b66:" + alarMessageData.getYesterdayNumber());
                mJInRI.setText("\u4eca\u65e5\u62a5\u8b66:" + alarMessageData.getTodayNumber());
                mAlarTime.setText("\u62a5\u8b66\u65f6\u95f4:" + alarMessageData.getMessageBody().getAlarmTime());
                mAlartMessge.setText(alarMessageData.getMessageBody().getAlarmMessage());
                ImageLoadUtil.loadFromUrl(getActivity(), alarMessageData.getMessageBody().getAlarmPicUrl(), mAlartIv);
                // Kept for the alarm card's click handler, which opens details only when this id
                // is non-empty and not "0".
                sourceId = String.valueOf(alarMessageData.getMessageBody().getSourceId());
            }
        });
    }
}
