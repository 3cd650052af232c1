/*
 * Shows the current user's duty plans and switches to an empty-state layout with an add button
 * when the server returns none. Each onResume clears the backing list and requests plans for the
 * user's pkId and planId. On success the list is refilled, and either the empty state is shown or
 * the toolbar add icon, the RecyclerView and a fresh adapter are set up. Deleting goes through a
 * confirmation dialog, then a progress dialog whose confirm button reloads the list through this
 * activity's onClick. Tapping a row opens the details screen with that plan passed as a
 * Serializable extra.
 */
package com.caltaren.smp.intelligent.duty.dutylist;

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
import com.caltaren.smp.data.interactors.duty.usecase.DutyDeleteCase;
import com.caltaren.smp.data.interactors.duty.usecase.DutyListCase;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.listener.OnItemClickListener;
import com.caltaren.smp.data.model.duty.BDutyList;
import com.caltaren.smp.data.model.duty.BDutyResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.duty.dutycreate.DutyCreateActivity;
import com.caltaren.smp.intelligent.duty.dutydetails.DutyDetailsActivity;
import com.caltaren.smp.intelligent.duty.dutylist.dutylistadapter.DutyListAdapter;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.ItemDecoration.ItemRemoveRecyclerView;
import com.caltaren.smp.widget.WhiteDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 脱岗查询页面
 */

public class DutyListActivity extends BaseActivity implements SweetAlertDialog.OnSweetClickListener {

    private DutyListAdapter mDutyListAdapter;

    private ItemRemoveRecyclerView mRecyclerView;

    private LinearLayout mLinearLayout;

    private Button mButton;

    private CustomBackToolbar mCustomBackToolbar;

    private String planId;

    /**
     * The same instance is handed to DutyListAdapter, so changes here show in the adapter and its
     * removeItem shrinks this list, keeping positions aligned for the delete and click lookups.
     */
    private ArrayList<BDutyList> mBDutyList = new ArrayList<>();

    /*******************************
     * 跳转到新增脱岗计划
     ***************************/

    private void doAdd() {
        // Empty state: shows the add layout in place of the list.
        mLinearLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // The button is looked up and its listener attached each time the empty state is shown.
        mButton = ((Button) findViewById(R.id.duty_addplan));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DutyListActivity.this, DutyCreateActivity.class));
            }
        });
    }

    /*******************************
     * 数据处理
     ****************************/

    private void initRecyclerView() {
        // A new adapter is built on every successful load; setting it replaces the previous one,
        // so no change notification is needed.
        mDutyListAdapter = new DutyListAdapter(mBDutyList);
        mRecyclerView.setAdapter(mDutyListAdapter);
        // ItemRemoveRecyclerView's setter takes an OnItemClickListener that carries both the
        // delete callback and the row-click callback.
        mRecyclerView.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                new WhiteDialog(DutyListActivity.this, "删除后所有人将看不到该计划?",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                                // This activity is the confirm listener, so pressing confirm after
                                // success or error reloads the list and dismisses the dialog.
                                final SweetAlertDialog dialog = DialogUtil.getProgressDialog(DutyListActivity.this);
                                dialog.setConfirmClickListener(DutyListActivity.this);
                                dialog.show();

                                // Reads the plan id at confirm time, using the position captured
                                // when delete was tapped.
                                String deletePlanId = String.valueOf(mBDutyList.get(position).getPlanId());
                                new DutyDeleteCase(deletePlanId).execute(new ParseSubscriber() {
                                    @Override
                                    public void onFailure(Throwable e) {
                                        // Falls back to the fixed timeout text when the exception
                                        // message is null or empty.
                                        String errorMsg = IsEmpty.string(e.getMessage()) ? "连接超时" : e.getMessage();
                                        DialogUtil.showError(dialog,errorMsg);
                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        DialogUtil.showSuccess(dialog,"删除成功！");
                                        // Removes the row from the shared list as well, so
                                        // mBDutyList shrinks too.
                                        mDutyListAdapter.removeItem(position);
                                    }
                                });


                            }
                        }).show();
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(DutyListActivity.this, DutyDetailsActivity.class);
                // The cast requires BDutyList to implement Serializable; otherwise it throws
                // ClassCastException.
                intent.putExtra("mBDutyList", (Serializable) mBDutyList.get(position));
                startActivity(intent);
            }
        });
    }

    /*******************************
     * 跳转新增
     ******************************/

    private void initToobar() {
        // With plans present, the toolbar's right icon is shown and opens the create screen.
        mCustomBackToolbar.getmRightIv().setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DutyListActivity.this, DutyCreateActivity.class));
            }
        });
    }

    /*********************************
     * 网络请求加载数据
     ****************************/

    private void loadData() {
        // Clearing first keeps repeated onResume calls from appending duplicates.
        mBDutyList.clear();
        String pkId = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        new DutyListCase(pkId,planId).execute(new ParseSubscriber<BDutyResult>() {
            @Override
            public void onSuccess(BDutyResult result) {
                mBDutyList.addAll(result.getpList());
                // An empty result shows the add layout and hides the toolbar icon, so there is a
                // single add entry point.
                if (mBDutyList.size() == 0) {
                    doAdd();
                    mCustomBackToolbar.getmRightIv().setVisibility(View.GONE);
                } else {
                    initToobar();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLinearLayout.setVisibility(View.GONE);
                    initRecyclerView();
                }
            }
        });
    }

    /************************************
     * 本地数据处理
     *********************************/


    private void loadFalse() {
        // Appends ten locally built sample rows whose area is the loop index as text, from 0 to 9.
        for (int i = 0; i < 10; i++) {
            BDutyList bDublist = new BDutyList(); //数据结果集类
            bDublist.setStoreName("安徽门店");
            bDublist.setReceiverName("王师傅");
            bDublist.setPatrolTime("9:00");
            bDublist.setPatrolArea(i + "");
            mBDutyList.add(bDublist);
        }
    }

    /**********************************
     * 控件初始化
     ********************************/

    @Override
    protected void initComponent() {

        setContentView(R.layout.activity_duty_list);

        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.duty_toobar);
        mCustomBackToolbar.setTvMainTitleText("脱岗查询");

        mRecyclerView = (ItemRemoveRecyclerView) findViewById(R.id.rv_dutylist_container);
        // A vertical linear layout manager must be set before the adapter can lay out rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLinearLayout = (LinearLayout) findViewById(R.id.duty_add_layout);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        // Reloads first so the list reflects the delete or failure, then closes the dialog.
        loadData();
        dialog.dismiss();
    }
}
