/*
 * Shows the user's stores in a filterable list, lets the user check one or several, and returns
 * their ids and a display name to the caller. loadData fetches the stores once and copies them
 * into a master list and a displayed list. The displayed list is the same object the adapter
 * reads. Typing in the search box rebuilds the displayed list in place from the master list. Item
 * clicks toggle stores in mCheck, which is pushed to the adapter. The confirm tap joins the
 * checked ids, sets ConstantMgr.SINGLE_STORE_CODE or 0 and finishes.
 */
package com.caltaren.smp.dandian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.dandian.adapter.SingleAdappter;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.store.usecase.UserStoresInfoCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

public class SingleStoreActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, TextWatcher {

    private RecyclerView mRecyclerView;
    /**
     * mStoreDatas is the filtered list that the adapter reads directly, while mAllStoreDatas keeps
     * every fetched store for rebuilding it.
     */
    private List<UserStoreData> mStoreDatas;
    private List<UserStoreData> mAllStoreDatas;
    private SingleAdappter mSingleAdappter;
    /**
     * Holds store objects, not positions, so checks survive filtering and are matched through
     * UserStoreData.equals.
     */
    private List<UserStoreData> mCheck;
    private TextView mTextView;
    private EditText mEditText;
    private String storeIds = "";
    private String storeName = "";

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_single_store);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_single_store);
        mCheck = new ArrayList<>();
        mTextView = (TextView) findViewById(R.id.tv_store_select_confirm);
        mTextView.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.et_sinle_store);
        mEditText.addTextChangedListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mAllStoreDatas = new ArrayList<>();
        mStoreDatas = new ArrayList<>();

        // The fetch result arrives in onSuccess, and only then do the lists fill and the adapter
        // get created.
        new UserStoresInfoCase("").execute(new ParseSubscriber<List<UserStoreData>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);

            }

            @Override
            public void onSuccess(List<UserStoreData> userStoreDatas) {
                // An empty result leaves mSingleAdappter null. onTextChanged guards on the master
                // list, so search never reaches the null adapter.
                if (userStoreDatas.size() != 0) {
                    mAllStoreDatas.addAll(userStoreDatas);
                    mStoreDatas.addAll(userStoreDatas);
                    initAdapter();
                }
            }
        });
    }

    private void initAdapter() {
        mSingleAdappter = new SingleAdappter(mStoreDatas);
        // The listener must be set before setAdapter, because each view holder captures the
        // listener when it is created.
        mSingleAdappter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSingleAdappter);
    }

    @Override
    public void OnItemClick(View v, int position) {
        // position indexes the filtered list, so the store is looked up there, not in the master
        // list.
        if (mCheck.contains(mStoreDatas.get(position))) {
            mCheck.remove(mStoreDatas.get(position));
        } else {
            // With the extra "Single" equal to "Single", adding a store first clears the others,
            // giving single choice. A missing extra becomes "null", which allows multiple choice.
            if (String.valueOf(getIntent().getExtras().get("Single")).equals("Single")) {
                mCheck.clear();
            }
            mCheck.add(mStoreDatas.get(position));
        }

        // Rebinds all rows, so each toggle ends up matching mCheck whatever the holder set
        // visually.
        mSingleAdappter.setCheck(mCheck);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (mCheck.size() != 0) {
            storeIds = "";
            for (int i = 0; i < mCheck.size(); i++) {

                // When the extra "StoreId" equals "StoreId", getStoreId is used; otherwise
                // getUlkStoreId is used. For example, checked ids 4, 9 and 12 yield "4,9,12".
                if (!IsEmpty.string(String.valueOf(getIntent().getExtras().get("StoreId"))) && String.valueOf(getIntent().getExtras().get("StoreId")).equals("StoreId")) {
                    storeIds += mCheck.get(i).getStoreId();
                } else {
                    storeIds += mCheck.get(i).getUlkStoreId();
                }

                if (i != mCheck.size() - 1) {
                    storeIds += ",";
                }
            }

            // Removes a trailing comma so the joined list never ends in a separator.
            if (storeIds.endsWith(",")) {
                storeIds = storeIds.substring(0, storeIds.length() - 1);
            }

            // More than one checked store sends a fixed label, while a single store sends its own
            // name.
            if (mCheck.size() > 1) {
                storeName = "多个门店";
            } else {
                storeName = mCheck.get(0).getsName();
            }
            intent.putExtra("storeName", storeName);
            intent.putExtra("storeIds", storeIds);

            // 0 below is RESULT_CANCELED, sent when nothing is checked.
            setResult(ConstantMgr.SINGLE_STORE_CODE, intent);
            finish();
        } else {
            setResult(0);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!IsEmpty.list(mAllStoreDatas)) {
            // The query is trimmed, so whitespace-only input counts as empty and restores the full
            // list.
            String text = s.toString().trim();
            search(text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void search(String string) {

        if (!IsEmpty.list(mStoreDatas)) {
            // The list is cleared in place instead of replaced, because the adapter holds this
            // same list object.
            mStoreDatas.clear();
        }
        if (IsEmpty.string(string)) {
            mStoreDatas.addAll(mAllStoreDatas);
            mSingleAdappter.notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < mAllStoreDatas.size(); i++) {
            // The match is a case-sensitive substring test on the store name.
            if (mAllStoreDatas.get(i).getsName().contains(string)) {
                mStoreDatas.add(mAllStoreDatas.get(i));
            }
        }

        mSingleAdappter.notifyDataSetChanged();
    }
}
