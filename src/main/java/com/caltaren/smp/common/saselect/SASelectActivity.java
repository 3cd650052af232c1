/*
 * Loads a grouped list of members through ArtificerAndSaCase, shows it in a RecyclerView with
 * group titles and an index bar, and returns the single selected member. The success callback
 * flattens every group into mData and records where each group starts, then builds the adapter, so
 * the list and the index exist only after the request succeeds. Item taps toggle mChecked and push
 * it to the adapter. Index-bar touches scroll to a group's start, and confirm returns mChecked
 * under the extra "sa".
 */
package com.caltaren.smp.common.saselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.workshop.usecase.ArtificerAndSaCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.workshop.BArtificerAndSaResult;
import com.caltaren.smp.data.model.workshop.BGroup;
import com.caltaren.smp.data.model.workshop.BMember;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.IndexBar;
import com.caltaren.smp.widget.ItemDecoration.TitleDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SASelectActivity extends BaseActivity implements View.OnClickListener, IndexBar.OnTouchingLetterChangeListener, ItemClickListener {

    private RecyclerView mRecyclerView;

    private SASelectAdapter adapter;
    private List<BGroup> mData;
    /**
     * Maps a group name to the position in mData of that group's first item; the index bar uses it
     * to scroll.
     */
    private Map<String, Integer> indexData;
    private List<String> indexShowData;
    /**
     * The selected item, or null; at most one item is selected at a time.
     */
    private BGroup mChecked;
    private IndexBar indexBar;
    private TextView mHint;
    private LinearLayoutManager manager;

    private void initRecyclerView() {
        adapter = new SASelectAdapter(mData);
        adapter.setItemClickListener(this);
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The title decoration gets the same mData list as the adapter, so titles line up with
        // rows.
        mRecyclerView.addItemDecoration(new TitleDecoration(this, mData, DisplayUtil.dp2px(this, 14.0)));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(View v, int position) {
        // Tapping the selected item again clears the selection, and tapping another item replaces
        // it. The adapter then redraws every row from mChecked.
        if (mData.get(position).equals(mChecked)) {
            mChecked = null;
        } else {
            mChecked = mData.get(position);
        }
        adapter.setmCheck(mChecked);
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_sa_select);
        findViewById(R.id.tv_sa_select_confirm).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_sa_select);
        mHint = (TextView) findViewById(R.id.tv_sa_select_hint);
        indexBar = (IndexBar) findViewById(R.id.index_sa_select);
        indexBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The request takes the string resource one as its argument. Failure goes only to the base
        // subscriber, so no list is built.
        new ArtificerAndSaCase(getString(R.string.one)).execute(new ParseSubscriber<BArtificerAndSaResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(BArtificerAndSaResult data) {
                mData = new ArrayList<BGroup>();
                indexData = new HashMap<String, Integer>();
                indexShowData = new ArrayList<String>();
                // flatten the groups; remember where each group starts for the index bar
                for (int i = 0; i < data.getMemberList().size(); i++) {
                    BMember member = (BMember) data.getMemberList().get(i);
                    indexShowData.add(member.getGroupName());
                    // mData.size() before addAll is where this group begins; for example, groups
                    // of 3 and 2 items map to 0 and 3. A repeated group name keeps the later
                    // start.
                    indexData.put(member.getGroupName(), mData.size());
                    mData.addAll(member.getGroupList());
                }
                indexBar.setNavigators(indexShowData);
                // The adapter is created only now because it needs the filled list.
                initRecyclerView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sa_select_confirm:
                // With no selection, the result code is 0 and no data is sent.
                if (IsEmpty.object(mChecked)) {
                    setResult(0);
                } else {
                    Intent intent = new Intent();
                    // The selected BGroup goes into the intent as it is, so it must be a type that
                    // Intent accepts as an extra.
                    intent.putExtra("sa", mChecked);
                    setResult(ConstantMgr.RESULT_SA, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchingEnd(String letter) {
        // The hint bubble hides when the finger leaves the index bar.
        mHint.setVisibility(View.GONE);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        mHint.setText(s);
        mHint.setVisibility(View.VISIBLE);
        // A letter with no group is shown in the hint but causes no scroll. Offset 0 puts the
        // group's first item at the top.
        if (indexData.containsKey(s)) {
            manager.scrollToPositionWithOffset(indexData.get(s), 0);
        }
    }

    @Override
    public void onTouchingStart(String letter) {
        // Works like a letter change, for the first letter touched.
        mHint.setText(letter);
        mHint.setVisibility(View.VISIBLE);
        if (indexData.containsKey(letter)) {
            manager.scrollToPositionWithOffset(indexData.get(letter), 0);
        }
    }
}
