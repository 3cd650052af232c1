/*
 * Lists the current user's scheduled inspection plans and reloads them from InspectionListCase
 * each time the screen resumes. An empty result shows the add-plan layout and hides the toolbar
 * icon. A non-empty result shows the list and builds a new adapter over the shared plan list.
 * Tapping a row opens the details screen with that plan as a Serializable extra. The delete
 * callback shows a progress dialog, calls InspectionDeleteCase and removes the row once the call
 * succeeds. Confirming that dialog reaches onClick, which reloads the list. Both the toolbar icon
 * and the add button open the create screen.
 */
package com.caltaren.smp.intelligent.inspection.inspectionlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.inspection.usecase.InspectionDeleteCase;
import com.caltaren.smp.data.interactors.inspection.usecase.InspectionListCase;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.listener.OnItemClickListener;
import com.caltaren.smp.data.model.inspection.BInspectionList;
import com.caltaren.smp.data.model.inspection.BInspectionResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.InspectionCreateActivity;
import com.caltaren.smp.intelligent.inspection.inspectiondetails.InspectionDetailsActivity;
import com.caltaren.smp.intelligent.inspection.inspectionlist.inspectionlistadapter.InspectionListAdapter;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.ItemDecoration.ItemRemoveRecyclerView;
import com.caltaren.smp.widget.WhiteDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 定时巡店的listActivity界面
 */

public class InspectionListActivity extends BaseActivity implements SweetAlertDialog.OnSweetClickListener {
    private ItemRemoveRecyclerView mRecyclerView;
    private LinearLayout mLinearLayout;
    private Button mButton;
    private CustomBackToolbar mToolbar;
    private InspectionListAdapter mInspectionListAdapter;
    private ArrayList<BInspectionList> mBInspectionList = new ArrayList<>();
    /**
     * Never reassigned here, so every load passes null as the plan filter.
     */
    private String planId = null;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_inspection_list);
        mToolbar = (CustomBackToolbar) findViewById(R.id.inspection_toobar);
        mToolbar.setTvMainTitleText("定时巡店");
        mRecyclerView = (ItemRemoveRecyclerView) findViewById(R.id.rv_inspectionlist_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLinearLayout = (LinearLayout) findViewById(R.id.inspection_add_layout);

    }


    /**
     * Left empty because loading happens in onResume, which also refreshes the list on return from
     * the create or details screens.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }


    private void initRecyclerView() {
        mInspectionListAdapter = new InspectionListAdapter(mBInspectionList);
        mRecyclerView.setAdapter(mInspectionListAdapter);
        // ItemRemoveRecyclerView takes an OnItemClickListener that carries both the delete
        // callback and the row tap callback.
        mRecyclerView.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                final SweetAlertDialog dialog = DialogUtil.getProgressDialog(InspectionListActivity.this);
                // With the activity as confirm listener, pressing the dialog's button runs
                // onClick, which reloads the list and dismisses the dialog.
                dialog.setConfirmClickListener(InspectionListActivity.this);
                dialog.show();
                // The plan id is read from the row at the moment delete is pressed and sent as a
                // string.
                String planIds = String.valueOf(mBInspectionList.get(position).getPlanId());
                new InspectionDeleteCase(planIds).execute(new ParseSubscriber() {
                    @Override
                    public void onFailure(Throwable e) {
                        // A null or empty exception message is replaced by the timeout text, so
                        // the error dialog always has something to show.
                        String msg = IsEmpty.string(e.getMessage()) ? "连接超时":e.getMessage();
                        DialogUtil.showError(dialog, msg);
                    }
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtil.showSuccess(dialog, "删除成功！");
                        // The row is removed only after the server reports success, so a failed
                        // delete leaves the list unchanged.
                        mInspectionListAdapter.removeItem(position);
                    }

                });
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(InspectionListActivity.this, InspectionDetailsActivity.class);
                // The extra goes through the Serializable cast, so BInspectionList must implement
                // Serializable or this line throws.
                intent.putExtra("mBInspectionList",(Serializable) mBInspectionList.get(position));
                startActivity(intent);
            }
        });

    }

    /**
     * Runs on every non-empty load, which shows the icon again after an empty load hid it.
     */
    private void initToobar() {
        mToolbar.getmRightIv().setVisibility(View.VISIBLE);
        mToolbar.getmRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InspectionListActivity.this, InspectionCreateActivity.class));
            }
        });
    }

    private void loadData() {
        // The user's pkId is the key for the plan query.
        String id = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        new InspectionListCase(id, planId).execute(new ParseSubscriber<BInspectionResult>() {
            @Override
            public void onSuccess(BInspectionResult bInspectionResult) {
                // Cleared only when the results arrive, so they replace the previous load rather
                // than append to it, and the rows shown keep their data while a load is in flight
                // or after it fails.
                mBInspectionList.clear();
                mBInspectionList.addAll(bInspectionResult.getPList());
                // An empty result switches to the add-plan layout and hides the toolbar icon, so
                // the add button is the only way to create a plan.
                if (mBInspectionList.size() == 0) {
                    doAdd();
                    mToolbar.getmRightIv().setVisibility(View.GONE);
                } else {
                    initToobar();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLinearLayout.setVisibility(View.GONE);
                    // A new adapter and click listener are attached on each successful load.
                    initRecyclerView();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                // The toast shows e.getMessage() as it is, without the fallback text used for
                // delete errors.
                super.onFailure(e);
                CustomToast.showToast(InspectionListActivity.this, e.getMessage());
            }
        });
    }

    private void doAdd() {
        mLinearLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // The button is looked up again each time the empty state is shown, and its listener is
        // set again.
        mButton = (Button) findViewById(R.id.inspection_addplan);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InspectionListActivity.this, InspectionCreateActivity.class));
            }
        });
    }

    /**
     * Asks for confirmation before deleting the plan at the given position. The delete then runs
     * with the same progress dialog as the list's delete callback.
     */
    private void doHint(final int position) {
        new WhiteDialog(InspectionListActivity.this, "删除后所有人将看不到该计划?", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                final SweetAlertDialog dialog = DialogUtil.getProgressDialog(InspectionListActivity.this);
                dialog.setConfirmClickListener(InspectionListActivity.this);
                dialog.show();
                String planIds = String.valueOf(mBInspectionList.get(position).getPlanId());
                new InspectionDeleteCase(planIds).execute(new ParseSubscriber() {
                    @Override
                    public void onFailure(Throwable e) {
                        String msg = IsEmpty.string(e.getMessage()) ? "连接超时":e.getMessage();
                        DialogUtil.showError(dialog, msg);
                    }
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtil.showSuccess(dialog, "删除成功！");
                    }

                });
                // Here the row is removed as soon as the request is started, in contrast to the
                // list callback, which waits for onSuccess.
                mInspectionListAdapter.removeItem(position);
            }
        }).show();
    }

    /**
     * Reloading before dismissing refreshes the list from the server once the user acknowledges a
     * delete result.
     */
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        loadData();
        sweetAlertDialog.dismiss();
    }
}
