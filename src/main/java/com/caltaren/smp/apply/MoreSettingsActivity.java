/*
 * Shows a list of strings read from StorageMgr under the key "more_setting" in a RecyclerView
 * whose rows can be dragged up or down to reorder them. initComponent sets the layout, finds the
 * list view and then builds the adapter. The inner callback converts each drag step into an
 * onItemMove call on that same adapter.
 */
package com.caltaren.smp.apply;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.caltaren.smp.R;
import com.caltaren.smp.apply.adapter.MoreSettingAdapter;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.listener.ItemTouchHelperAdapter;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:移动应用设置页面
 */

public class MoreSettingsActivity extends BaseActivity {

    private List<String> mStrings = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MoreSettingAdapter mMoreSettingAdapter;

    private void initAdapter() {
        // This replaces the empty list from the field initializer with the stored one. The adapter
        // then receives this same reference.
        mStrings = StorageMgr.get("more_setting", new TypeToken<List<String>>() {
        }.getType());
        mMoreSettingAdapter = new MoreSettingAdapter(mStrings);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mMoreSettingAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        // Attaching the helper gives the list its long-press drag gestures, which are governed by
        // SimpleItemTouchHelperCallback.
        helper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mMoreSettingAdapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_more_settings);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_tuo);
        // initAdapter uses mRecyclerView, so it must run after findViewById has set that field.
        initAdapter();
    }

    public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

        private ItemTouchHelperAdapter mAdapter;

        public SimpleItemTouchHelperCallback(MoreSettingAdapter adapter) {
            // The adapter is stored under the ItemTouchHelperAdapter type, so only onItemMove from
            // that type is used here.
            mAdapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN;//拖拽
            // The drag directions are UP and DOWN. Swiping is disabled, so onSwiped stays empty
            // and changes nothing in the adapter.
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            // Returning true tells ItemTouchHelper that the item moved to the target's position. A
            // drag across several rows triggers a series of neighbouring moves.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }
}
