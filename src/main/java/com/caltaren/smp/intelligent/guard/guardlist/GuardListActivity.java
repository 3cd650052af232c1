/*
 * Lists the user's guard plans and routes to creating, viewing or deleting them. Each onResume
 * calls loadData, whose callback refills the shared mBGuardList and shows either the add-plan
 * panel, when the result is empty, or the list with a freshly built GuardListAdapter. Row taps
 * open GuardDetailsActivity with the chosen plan. Delete taps confirm in a WhiteDialog, then call
 * GuardDeleteCase behind a progress dialog whose confirm button calls back into onClick to reload.
 * The toolbar's right icon asks before deleting the first plan and opening GuardCreateActivity.
 */
package com.caltaren.smp.intelligent.guard.guardlist;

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
import com.caltaren.smp.data.interactors.guard.usecase.GuardDeleteCase;
import com.caltaren.smp.data.interactors.guard.usecase.GuardListCase;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.listener.OnItemClickListener;
import com.caltaren.smp.data.model.guard.BGuardList;
import com.caltaren.smp.data.model.guard.BGuardResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.guard.guardcreate.GuardCreateActivity;
import com.caltaren.smp.intelligent.guard.guarddetails.GuardDetailsActivity;
import com.caltaren.smp.intelligent.guard.guardlist.guardlistadapter.GuardListAdapter;
import com.caltaren.smp.utils.DialogUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.ItemDecoration.ItemRemoveRecyclerView;
import com.caltaren.smp.widget.WhiteDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class GuardListActivity extends BaseActivity implements SweetAlertDialog.OnSweetClickListener {

    private CustomBackToolbar mCustomBackToolbar;
    private GuardListAdapter mGuardListAdapter;
    private ArrayList<BGuardList> mBGuardList = new ArrayList<>();
    private ItemRemoveRecyclerView mRecyclerView;
    private LinearLayout mLinearLayout;
    private Button mButton;
    /**
     * Stays null and is passed as null to GuardListCase on every load.
     */
    private String planId=null;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_guard_list);
        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.guard_toobar);
        mCustomBackToolbar.setTvMainTitleText("防盗监控");
        mRecyclerView = (ItemRemoveRecyclerView) findViewById(R.id.rv_guardlist_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLinearLayout = (LinearLayout) findViewById(R.id.guard_add_layout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the create or details
        // screens.
        loadData();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    private void loadData() {
        // The request is keyed by the logged-in user's pkId, taken from the application singleton.
        String id = String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId());
        new GuardListCase(id,planId).execute(new ParseSubscriber<BGuardResult>() {
            @Override
            public void onSuccess(BGuardResult o) {
                //数据清除
                mBGuardList.clear();
                // Clearing first means repeated loads replace the rows rather than append to them.
                mBGuardList.addAll(o.getPList());
                if (mBGuardList.size() == 0) {
                    // An empty result hides the list and the toolbar icon and shows the add-plan
                    // panel. Otherwise the panel is hidden and a new adapter is built on each
                    // load.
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


    //创建防盗计划
    private void doAdd() {
        mLinearLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mButton = (Button) findViewById(R.id.guard_addplan);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GuardListActivity.this, GuardCreateActivity.class));
            }
        });
    }

    private void initRecyclerView() {
        mGuardListAdapter = new GuardListAdapter(mBGuardList);
        mRecyclerView.setAdapter(mGuardListAdapter);
        // This is ItemRemoveRecyclerView's setOnClickListener overload taking an
        // OnItemClickListener, which reports delete taps and row taps by position.
        mRecyclerView.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                final WhiteDialog dialog = new WhiteDialog(GuardListActivity.this, "删除后所有人将看不到该计划?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The progress dialog's confirm button calls this activity's onClick,
                        // which reloads the list and dismisses the dialog.
                        final SweetAlertDialog dialog = DialogUtil.getProgressDialog(GuardListActivity.this);
                        dialog.setConfirmClickListener(GuardListActivity.this);
                        dialog.show();
                        // The plan id is read at the position captured when delete was tapped.
                        String delete = String.valueOf(mBGuardList.get(position).getPlanId());
                        new GuardDeleteCase(delete).execute(new ParseSubscriber() {
                            @Override
                            public void onSuccess(Object o) {
                                DialogUtil.showSuccess(dialog, "删除成功！");
                                // The row is removed from the adapter only after the delete call
                                // reports success.
                                mGuardListAdapter.removeItem(position);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                // An empty exception message falls back to a fixed timeout text.
                                String message = IsEmpty.string(throwable.getMessage()) ? "连接超时" : throwable.getMessage();
                                DialogUtil.showError(dialog, message);
                            }
                        });
                    }

                });
                dialog.show();
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(GuardListActivity.this, GuardDetailsActivity.class);
                // This cast requires BGuardList to be Serializable. The extra's key is
                // "mBGuardList".
                intent.putExtra("mBGuardList", ((Serializable) mBGuardList.get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Reloads before dismissing, so the list reflects the delete result.
        loadData();
        sweetAlertDialog.dismiss();
    }

    private void initToobar() {
        mCustomBackToolbar.getmRightIv().setVisibility(View.VISIBLE);
        mCustomBackToolbar.getmRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When at least one plan exists, a dialog first warns that creating another plan
                // removes the store's existing one.
                if (mBGuardList.size() >= 1) {
                    doHint();
                } else {
                    startActivity(new Intent(GuardListActivity.this, GuardCreateActivity.class));
                }
            }
        });
    }

    private void doHint() {
        new WhiteDialog(GuardListActivity.this, "每家门店只可创建一个防盗计划继续创建会删除之前该门店创建的计划", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Only the plan at index 0 is deleted. The delete result is not awaited and its
                // callbacks do nothing, so GuardCreateActivity opens immediately whatever the
                // outcome.
                String s = String.valueOf(mBGuardList.get(0).getPlanId());
                new GuardDeleteCase(s).execute(new ParseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
                startActivity(new Intent(GuardListActivity.this, GuardCreateActivity.class));
            }
        }, "继续创建"){}.show();

    }
}
