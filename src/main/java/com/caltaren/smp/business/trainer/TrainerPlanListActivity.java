package com.caltaren.smp.business.trainer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.trainer.task.TrainerPlanActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.trainer.usecase.ChangePlanReadCase;
import com.caltaren.smp.data.interactors.trainer.usecase.TrainerCase;
import com.caltaren.smp.data.interactors.trainer.usecase.UnreadCountCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.trainer.BTrainer;
import com.caltaren.smp.data.model.trainer.BTrainerResult;
import com.caltaren.smp.data.model.trainer.BUnreadCountResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * The trainer's store-visit plans (visitplans/getVisitPlanList), one row per plan and store, in
 * two tabs: running plans (type "0") and ended plans (type "1"). A row opens TrainerPlanActivity
 * with that plan's tasks in that store.
 */
public class TrainerPlanListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ItemClickListener {

    private static final String TYPE_RUNNING = "0";
    private static final String TYPE_ENDED = "1";

    private RecyclerView mList;
    private TextView mEmpty;
    private TrainerPlanListAdapter mAdapter;
    private List<BTrainer> mData = new ArrayList<>();
    private String type = TYPE_RUNNING;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_trainer_plan_list);
        mList = (RecyclerView) findViewById(R.id.rv_trainer_plan_list);
        mEmpty = (TextView) findViewById(R.id.tv_trainer_plan_list_empty);
        ((RadioGroup) findViewById(R.id.rg_trainer_plan_list)).setOnCheckedChangeListener(this);
        mAdapter = new TrainerPlanListAdapter(mData);
        mAdapter.setItemClickListener(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * Loads the plans of the shown tab. An answer for a tab that is no longer shown is dropped.
     */
    private void refresh() {
        final String requested = type;
        new TrainerCase(String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId()), requested)
                .execute(new ParseSubscriber<BTrainerResult>() {
                    @Override
                    public void onSuccess(BTrainerResult result) {
                        if (!requested.equals(type)) {
                            return;
                        }
                        mData.clear();
                        if (result.getpList() != null) {
                            mData.addAll(result.getpList());
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_trainer_plan_running:
                type = TYPE_RUNNING;
                break;
            case R.id.rb_trainer_plan_ended:
                type = TYPE_ENDED;
                break;
            default:
                return;
        }
        mData.clear();
        mAdapter.notifyDataSetChanged();
        refresh();
    }

    @Override
    public void OnItemClick(View v, int position) {
        BTrainer plan = mData.get(position);
        Intent intent = new Intent(this, TrainerPlanActivity.class);
        // TrainerPlanActivity reads all four extras as Strings.
        intent.putExtra("planId", String.valueOf(plan.getId()));
        intent.putExtra("storeId", plan.getStoreId());
        intent.putExtra("storeName", plan.getStoreName());
        intent.putExtra("planName", plan.getPlanName());
        // Opening a plan marks it read (the server then stops counting it as unread).
        new ChangePlanReadCase(String.valueOf(plan.getId())).execute(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
            }
        });
        startActivity(intent);
    }

    /**
     * Shows the number of running plans not yet opened on the running tab, e.g. "进行中(2)".
     */
    private void refreshUnread() {
        new UnreadCountCase().execute(new ParseSubscriber<BUnreadCountResult>() {
            @Override
            public void onSuccess(BUnreadCountResult result) {
                int n = result == null ? 0 : result.getCount();
                ((RadioButton) findViewById(R.id.rb_trainer_plan_running)).setText(n > 0
                        ? getString(R.string.trainer_plan_running_unread, n) : getString(R.string.trainer_plan_running));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so the task counts and the unread marks follow the work done in a plan.
        refresh();
        refreshUnread();
    }
}
