/*
 * Shows the tasks of one plan in a two-column grid, lets the user filter them by status and sort
 * them by task time, and opens a detail popup for a type-1 task from which a photo, video or
 * upload screen is started. Task data is fetched with TrainerTaskCase in loadData and again in
 * refresh on every onResume. Each success replaces mFilterData and calls filterData, which
 * rebuilds mData, the same list object the adapter holds. The filter state sits in type and
 * isShort, which the two dropdown popups built in initPopup set through onClick. Tapping an item
 * stores currentPosition and fetches its content. dealString flattens that content into strings
 * for showContentPopup, and the popup's enter button later reads the task at currentPosition.
 */
package com.caltaren.smp.business.trainer.task;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.trainer.ContentAdapter;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.trainer.usecase.GetTaskContentCase;
import com.caltaren.smp.data.interactors.trainer.usecase.TrainerTaskCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.trainer.BTask;
import com.caltaren.smp.data.model.trainer.BTaskContent;
import com.caltaren.smp.data.model.trainer.BTaskContentResult;
import com.caltaren.smp.data.model.trainer.BTaskResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrainerPlanActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Status filter: 2 shows every task, and any other value keeps only tasks whose getType()
     * equals it. freshText sets 1 for the pending label and 0 for the already label. It starts at
     * 1, so pending tasks show before any choice is made.
     */
    private int type = 1;
    private String planId;
    private String StoreId;
    private String storeName;
    private RelativeLayout mPlayRl;
    private RelativeLayout mTimeRl;
    private CustomBackToolbar mToolbar;
    private TextView mPlay;
    private TextView mTime;
    private DisplayMetrics mMetrics;
    private RecyclerView mTask;
    private TrainerTaskAdapter adapter;
    private ContentAdapter mContentAdapter;
    private PopupWindow mPopupPlay;
    private TextView mPlayPopupOne;
    private TextView mPlayPopupTwo;
    private PopupWindow mPopupTime;
    private PopupWindow mContentPopup;
    private List<BTask> mData = new ArrayList<>();
    /**
     * Full unfiltered task list from the last successful fetch. filterData builds mData from it.
     */
    private List<BTask> mFilterData = new ArrayList<>();
    /**
     * Sort order by task time: 0 keeps server order, 1 sorts ascending (short to long) and 2 sorts
     * descending (long to short).
     */
    private int isShort;
    /**
     * Index into mData of the last tapped type-1 task, set before its content request so that the
     * enter button in the content popup knows which task to open.
     */
    private int currentPosition;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_trainer_plan);

        // 获取上一个界面传来的Bundle数据
        planId = (String) getIntent().getExtras().get("planId");
        StoreId = (String) getIntent().getExtras().get("storeId");
        storeName = (String) getIntent().getExtras().get("storeName");

        // 初始化标题
        mToolbar = (CustomBackToolbar) findViewById(R.id.toolbar_trainer_plan);
        // The planName extra is used only as the toolbar title and is not stored.
        mToolbar.setTvMainTitleText((String) getIntent().getExtras().get("planName"));

        // 初始化变量
        mPlay = (TextView) findViewById(R.id.tv_trainer_plan_play);
        mTime = (TextView) findViewById(R.id.tv_trainer_plan_time);
        mPlayRl = (RelativeLayout) findViewById(R.id.rl_trainer_plan_play);
        mPlayRl.setOnClickListener(this);
        mTimeRl = (RelativeLayout) findViewById(R.id.rl_trainer_plan_time);
        mTimeRl.setOnClickListener(this);

        mTask = (RecyclerView) findViewById(R.id.rv_trainer_plan);
        // The display metrics saved here size every popup, so initPopup and showContentPopup need
        // this line to have run first.
        mMetrics = this.getResources().getDisplayMetrics();

        // 初始化弹窗
        initPopup();
    }

    /**
     * Builds the popup's lines: first the overall task content, then a name line and a content
     * line for each entry. Two entries give five strings: [taskContent, name1, content1, name2,
     * content2].
     */
    private void dealString(BTaskContentResult bTaskContentResult) {
        List<String> list = new ArrayList<>();
        list.add(bTaskContentResult.getTaskContent());
        for (int i = 0;i < bTaskContentResult.gettList().size();i ++) {
            list.add(((BTaskContent) bTaskContentResult.gettList().get(i)).getName());
            list.add(((BTaskContent) bTaskContentResult.gettList().get(i)).getContent());
        }
        showContentPopup(list);
    }

    /**
     * Rebuilds mData from mFilterData using the current type and isShort. The adapter, once it
     * exists, is notified at the end.
     */
    private void filterData() {
        mData.clear();
        // 将筛选好的数据按照要求装在新集合中

        if (type == 2) {
            mData.addAll(mFilterData);
        } else {
            for (int i = 0;i < mFilterData.size();i ++) {
                if (mFilterData.get(i).getType() == type) {
                    mData.add(mFilterData.get(i));
                }
            }
        }

        // A positive difference puts o1 after o2, so times 30, 10, 20 come out as 10, 20, 30.
        if (isShort == 1) {
            Collections.sort(mData, new Comparator<BTask>() {
                @Override
                public int compare(BTask o1, BTask o2) {
                    return o1.getTaskTime() - o2.getTaskTime();
                }
            });
        }

        // Operands are reversed here, so the same times come out as 30, 20, 10.
        if (isShort == 2) {
            Collections.sort(mData, new Comparator<BTask>() {
                @Override
                public int compare(BTask o1, BTask o2) {
                    return o2.getTaskTime()-o1.getTaskTime();
                }
            });
        }
        // The adapter is null until the first fetch succeeds. In that case the data sits in mData
        // and shows once initRecyclerView attaches it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Derives type from the label now shown in mPlay, then fills the two popup options with the
     * other two labels so the dropdown never offers the current choice. For example, choosing
     * pending gives type 1, with options already and all. Any label that is neither all nor
     * pending is treated as already (type 0).
     */
    private void freshText() {
        if (mPlay.getText().equals(getString(R.string.all_task))) {
            type = 2;
            mPlayPopupOne.setText(getString(R.string.pending_task));
            mPlayPopupTwo.setText(getString(R.string.already_task));
        } else if (mPlay.getText().equals(getString(R.string.pending_task))) {
            type = 1;
            mPlayPopupOne.setText(getString(R.string.already_task));
            mPlayPopupTwo.setText(getString(R.string.all_task));
        } else {
            type = 0;
            mPlayPopupOne.setText(getString(R.string.pending_task));
            mPlayPopupTwo.setText(getString(R.string.all_task));
        }

        filterData();
    }

    /**
     * Builds the status and time dropdowns once, each half the screen width and 101 dp tall. Their
     * option views send clicks to this activity's onClick.
     */
    private void initPopup() {
        float dp = mMetrics.density;

        // 任务状态弹窗
        View contentViewPlay = LayoutInflater.from(this).inflate(R.layout.popup_trainer_play, null);
        mPlayPopupOne = (TextView) contentViewPlay.findViewById(R.id.tv_popup_trainer_one);
        mPlayPopupTwo = (TextView) contentViewPlay.findViewById(R.id.tv_popup_trainer_two);
        mPlayPopupOne.setOnClickListener(this);
        mPlayPopupTwo.setOnClickListener(this);
        mPopupPlay = new PopupWindow(this);
        mPopupPlay.setContentView(contentViewPlay);
        // The height is given in dp and converted to pixels, for example 101 × 3.0 density = 303
        // px.
        mPopupPlay.setHeight((int) (101*dp));
        mPopupPlay.setWidth(mMetrics.widthPixels / 2);
        mPopupPlay.setOutsideTouchable(false);
        mPopupPlay.setFocusable(true);

        // 时间弹窗
        View contentViewTime = LayoutInflater.from(this).inflate(R.layout.popup_trainer_time, null);
        TextView mTimeLong = (TextView) contentViewTime.findViewById(R.id.tv_popup_trainer_long);
        TextView mTimeShort = (TextView) contentViewTime.findViewById(R.id.tv_popup_trainer_short);
        mTimeLong.setOnClickListener(this);
        mTimeShort.setOnClickListener(this);
        mPopupTime = new PopupWindow(this);
        mPopupTime.setContentView(contentViewTime);
        mPopupTime.setHeight((int) (101 * dp));
        mPopupTime.setWidth(mMetrics.widthPixels/2);
        mPopupTime.setOutsideTouchable(false);
        mPopupTime.setFocusable(true);
    }

    /**
     * The adapter gets mData itself rather than a copy, so filterData's in-place clear-and-refill
     * reaches the grid without building a new adapter.
     */
    private void initRecyclerView() {
        adapter = new TrainerTaskAdapter(mData);
        adapter.setItemClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mTask.setLayoutManager(layoutManager);
        mTask.setAdapter(adapter);
    }

    /**
     * Repeats loadData's request so that returning to this screen shows up-to-date task states.
     * The current type and isShort are kept and applied again to the new data.
     */
    private void refresh() {
        // 请求任务数据
        new TrainerTaskCase(planId, StoreId).execute(new ParseSubscriber<BTaskResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(BTaskResult bTaskResult) {
                // The list is cleared before the add, so a repeat fetch replaces the old tasks and
                // does not append duplicates.
                mFilterData.clear();
                mFilterData.addAll(bTaskResult.gettList());
                // The grid is created lazily on the first success, so the adapter exists only once
                // there is data to bind.
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    adapter.notifyDataSetChanged();
                }

                filterData();
            }
        });
    }

    /**
     * Builds and shows a new content popup on each call. It is screen width minus 80 dp wide and
     * screen height minus 240 dp tall, centered with a 20 dp downward offset. For example, at 1080
     * px width and density 3 this is 1080 − 240 = 840 px. Its enter, good and close views route to
     * onClick, which dismisses mContentPopup, the field that holds the latest popup.
     */
    private void showContentPopup(List<String> list) {
        float dp = mMetrics.density;

        View view = LayoutInflater.from(this).inflate(R.layout.popup_task_content, null);

        RecyclerView mContent = (RecyclerView) view.findViewById(R.id.rv_task_content);
        ImageView mClose = (ImageView) view.findViewById(R.id.iv_task_content_close);
        TextView mEnter = (TextView) view.findViewById(R.id.tv_trainer_task_enter);
        TextView mGood = (TextView) view.findViewById(R.id.tv_trainer_task_good);
        mEnter.setOnClickListener(this);
        mGood.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mContentAdapter = new ContentAdapter(list);
        mContent.setLayoutManager(new LinearLayoutManager(this));
        mContent.setAdapter(mContentAdapter);

        mContentPopup = new PopupWindow(this);
        mContentPopup.setWidth((int) (mMetrics.widthPixels - 80 * dp));
        mContentPopup.setHeight((int) (mMetrics.heightPixels - 240 * dp));
        mContentPopup.setContentView(view);
        mContentPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_all)));
        mContentPopup.setOutsideTouchable(false);
        mContentPopup.setFocusable(true);
        mContentPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, (int) (20 * dp));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // 请求任务数据
        new TrainerTaskCase(planId, StoreId).execute(new ParseSubscriber<BTaskResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(BTaskResult bTaskResult) {
                mFilterData.clear();
                mFilterData.addAll(bTaskResult.gettList());
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    adapter.notifyDataSetChanged();
                }

                filterData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_trainer_plan_play:
                // The dropdown opens anchored just below the status bar item.
                mPopupPlay.showAsDropDown(mPlayRl);
                break;
            case R.id.rl_trainer_plan_time:
                mPopupTime.showAsDropDown(mTimeRl);
                break;
            case R.id.tv_trainer_task_enter:
                // The popup is dismissed before the new screen is launched, and the task at
                // currentPosition is read from mData as it stands now.
                mContentPopup.dismiss();

                Intent intent = new Intent();
                // On-site evidence tasks open the photo or video screen by taskType ("0" or "1");
                // "2" (photos and videos) and all other evidence go to the upload screen with the
                // same taskType.
                if (mData.get(currentPosition).getEvidence().equals("现场取证")) {
                    String type = mData.get(currentPosition).getTaskType();
                    if (type.equals("0")) {
                        intent = new Intent(this, TaskPhotoActivity.class);
                        intent.putExtra("taskFileCount", mData.get(currentPosition).getTaskFileCount());
                    } else if (type.equals("1")) {
                        intent = new Intent(this, TaskVideoActivity.class);
                        intent.putExtra("taskStoreId", mData.get(currentPosition).getTaskStoreId());
                    } else if (type.equals("2")) {
                        intent = new Intent(this, UploadActivity.class);
                        intent.putExtra("taskType", type);
                        intent.putExtra("taskFileCount", mData.get(currentPosition).getTaskFileCount());
                    }
                } else {
                    intent = new Intent(this, UploadActivity.class);
                    intent.putExtra("taskType", mData.get(currentPosition).getTaskType());
                    intent.putExtra("taskFileCount", mData.get(currentPosition).getTaskFileCount());
                }
                // These extras are added for every target screen. taskTime is converted to a
                // String by concatenating it with an empty string.
                intent.putExtra("taskTime", "" + mData.get(currentPosition).getTaskTime());
                intent.putExtra("taskId", mData.get(currentPosition).getId());
                intent.putExtra("storeId", StoreId);
                intent.putExtra("storeName", storeName);
                startActivity(intent);
                break;
            case R.id.tv_trainer_task_good:
                // The good button only closes the popup and shows a not-open-yet toast.
                mContentPopup.dismiss();

                CustomToast.showToast(this, getString(R.string.not_open_yet));
                break;
            case R.id.iv_task_content_close:
                mContentPopup.dismiss();
                break;
            case R.id.tv_popup_trainer_one:
                // The label must be copied into mPlay before freshText runs, because freshText
                // reads type from mPlay's text.
                mPlay.setText(mPlayPopupOne.getText());
                mPopupPlay.dismiss();
                freshText();

                break;
            case R.id.tv_popup_trainer_two:
                mPlay.setText(mPlayPopupTwo.getText());
                mPopupPlay.dismiss();
                freshText();
                break;
            case R.id.tv_popup_trainer_long:
                mPopupTime.dismiss();
                mTime.setText(getString(R.string.long_to_short));
                // The long option sorts descending (isShort 2) and the short option sorts
                // ascending (isShort 1). The status filter is applied again in the same filterData
                // pass.
                isShort = 2;
                filterData();
                break;
            case R.id.tv_popup_trainer_short:
                mPopupTime.dismiss();
                mTime.setText(getString(R.string.short_to_long));
                isShort = 1;
                filterData();
                break;
        }
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Only tasks with type 1, the pending status, open the content popup. Taps on other tasks
        // do nothing.
        if (mData.get(position).getType() == 1) {
            currentPosition = position;
            new GetTaskContentCase(mData.get(position).getId()).execute(new ParseSubscriber<BTaskContentResult>() {
                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                }

                @Override
                public void onSuccess(BTaskContentResult bTaskContentResult) {
                    dealString(bTaskContentResult);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs in to the ILive SDK with the app user's name and the stored "sig" value only when
        // not already logged in. Both callbacks are empty, and refresh below runs without waiting
        // for the login result.
        if (!ILiveLoginManager.getInstance().isLogin()) {
            ILiveLoginManager.getInstance().iLiveLogin(SmartKittyApp.getInstance().getUserInfo().getUsername(),
                    StorageMgr.get("sig"), new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
        }

        refresh();
    }
}
