/*
 * Shows a single-choice list of areas, loads the store IDs of the chosen area, and returns them
 * with the area name to the caller when the confirm text is tapped. loadData fetches the areas
 * into mList, and the adapter shares that list, so OnItemClick edits statuses in place and then
 * refreshes the adapter. Choosing a row starts a store request whose reply is joined into
 * storeIds. mRequestSeq makes sure only the latest request's reply is kept. initAdapter needs the
 * mRecyclerView found in initComponent.
 */
package com.caltaren.smp.reportforms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.store.usecase.UserStoresInfoCase;
import com.caltaren.smp.data.interactors.video.usecase.SiteProvinceCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.model.video.BSiteProvinceResult;
import com.caltaren.smp.data.model.video.SList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends BaseActivity implements ItemClickListener
        , View.OnClickListener {

    private TextView mTextView;
    private RecyclerView mRecyclerView;
    private SelectAreaAdapter mSingleAdappter;
    private List<SList> mList;
    private String mSiteName = "";
    private String storeIds = "";
    /**
     * Counter for store requests. Each request captures the incremented value, and a reply whose
     * captured value no longer matches is dropped.
     */
    private int mRequestSeq;

    /**
     * 地区下的门店列表
     */
    private void getStoreLlist(String siteId) {
        // Cleared at once so that confirm cannot return the previous area's IDs while this request
        // is pending.
        storeIds = "";
        final int seq = ++mRequestSeq;
        UserStoresInfoCase case2 = new UserStoresInfoCase(siteId);
        case2.execute(new ParseSubscriber<List<UserStoreData>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(List<UserStoreData> datas) {
                // A newer request or a deselection has bumped the counter since this request
                // started, so its reply would describe the wrong area.
                if (seq != mRequestSeq) {
                    return;
                }
                for(int i = 0; i<datas.size(); i++) {
                    // If the launching intent's "getId" extra equals that same literal, each
                    // store's getId is used. Any other value, including a missing extra
                    // (String.valueOf gives "null"), uses getUlkStoreId.
                    String str = String.valueOf(getIntent().getExtras().get("getId"));
                    if(str.equals("getId")) {
                        storeIds = storeIds + datas.get(i).getId();
                    } else {
                        storeIds = storeIds + datas.get(i).getUlkStoreId();
                    }
                    // Commas go only between entries, so IDs 5, 7 and 9 give "5,7,9". An empty
                    // list leaves storeIds empty.
                    if(i != datas.size() - 1) {
                        storeIds = storeIds + ",";
                    }
                }
                if(storeIds.endsWith(",")){
                    storeIds = storeIds.substring(0, storeIds.length()-1);
                }
            }
        });
    }

    private void initAdapter(List<SList> data) {
        mSingleAdappter = new SelectAreaAdapter(data);
        mSingleAdappter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSingleAdappter);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Status 1 marks the selected row and 0 marks the rest. Any other value matches neither
        // case, so the tap only refreshes the list.
        switch (mList.get(position).getStatus()) {
            case 0:
                // Selecting a row clears every other row, so at most one row stays at status 1.
                for(int i=0; i<mList.size(); i++) {
                    if(i == position) {
                        mList.get(position).setStatus(1);
                    } else {
                        mList.get(i).setStatus(0);
                    }
                }
                break;
            case 1:
                // Tapping the selected row deselects it. Bumping the counter discards any pending
                // store reply, and the cleared fields make confirm return the empty result.
                mRequestSeq++;
                storeIds = "";
                mSiteName = "";
                for(int i=0; i<mList.size(); i++) {
                    mList.get(i).setStatus(0);
                }
                break;
        }
        mSingleAdappter.notifyDataSetChanged();
        // Only a row that ends at status 1, such as one just selected, starts a store load; after
        // a deselect nothing is fetched.
        if (mList.get(position).getStatus() == 1) {
            mSiteName = mList.get(position).getName();
            getStoreLlist(String.valueOf(mList.get(position).getSiteId()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_select_area);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_area);
        mTextView = (TextView) findViewById(R.id.tv_store_select_confirm);
        mTextView.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mList = new ArrayList<>();

        SiteProvinceCase case1 = new SiteProvinceCase("1");
        case1.execute(new ParseSubscriber<BSiteProvinceResult>() {
            @Override
            public void onFailure(Throwable e) {
                CustomToast.showToast(SelectAreaActivity.this, e.getMessage());
            }

            @Override
            public void onSuccess(BSiteProvinceResult datas) {
                // Adds to the same list the adapter receives, so status changes made in
                // OnItemClick appear after notifyDataSetChanged.
                mList.addAll(datas.getSList());
                initAdapter(mList);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // An empty storeIds finishes with result code 0 and no data. This happens when nothing is
        // chosen or when the store load is pending, has failed or returned no stores.
        if(IsEmpty.string(storeIds)) {
            setResult(0);
            finish();
        } else {
            intent.putExtra("storeIds", storeIds);
            intent.putExtra("mSiteName", mSiteName);
            // Result code 24 carries the comma-joined IDs under "storeIds" and the area name under
            // "mSiteName".
            setResult(24, intent);
            finish();
        }
    }
}
