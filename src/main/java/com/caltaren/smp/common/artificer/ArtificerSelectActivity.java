/*
 * Loads the account's technicians in groups, shows them as one flat list with group titles and a
 * letter index bar, and returns the ones the user toggles. loadData's success callback flattens
 * the groups into mData, records each group's first position in indexData and its name in
 * indexShowData, then builds the list through initRecyclerView. The adapter shares the mChecked
 * list, which OnItemClick toggles. Confirm returns that list under "artificer" with
 * RESULT_ARTIFICER, or code 0 when nothing is checked. The index bar callbacks use indexData to
 * scroll.
 */
package com.caltaren.smp.common.artificer;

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
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.account.AccountManagementActivity;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.IndexBar;
import com.caltaren.smp.widget.ItemDecoration.TitleDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtificerSelectActivity extends BaseActivity implements View.OnClickListener, IndexBar.OnTouchingLetterChangeListener, ItemClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Kept so the index bar callbacks can scroll a group's first row to the top.
     */
    private LinearLayoutManager manager;
    private ArtificerSelectAdapter adapter;
    /**
     * Members of every group joined in response order; row positions and the values in indexData
     * refer to this list.
     */
    private List<BGroup> mData;
    private List<String> indexShowData;
    /**
     * Maps a group name to the position in mData of that group's first member.
     */
    private Map<String, Integer> indexData;
    private IndexBar indexBar;
    private TextView mHint;
    /**
     * Selected members; the same list object is handed to the adapter, so both see each toggle.
     */
    private ArrayList<BGroup> mChecked = new ArrayList<>();

    /**
     * Called only once mData is filled; TitleDecoration receives the same mData plus 14dp
     * converted to pixels.
     */
    private void initRecyclerView() {
        adapter = new ArtificerSelectAdapter(mData);
        adapter.setItemClickListener(this);
        adapter.setChecked(mChecked);
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new TitleDecoration(this, mData, DisplayUtil.dp2px(this, 14)));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Toggles by list membership, so a second tap on the same member removes it and taps never
        // add duplicates.
        if (mChecked.contains(mData.get(position))) {
            mChecked.remove(mData.get(position));
        } else {
            mChecked.add(mData.get(position));
        }
    }


    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_artificer_select);
        ((CustomBackToolbar) findViewById(R.id.toolbar_artificer_select_activity)).addOnClickListener(this);
        findViewById(R.id.tv_artificer_select_confirm).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_artificer_select);
        mHint = (TextView) findViewById(R.id.tv_artificer_select_hint);
        indexBar = (IndexBar) findViewById(R.id.index_artificer_select);
        indexBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        ArtificerAndSaCase case1 = new ArtificerAndSaCase(getString(R.string.zero));
        case1.execute(new ParseSubscriber<BArtificerAndSaResult>() {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onSuccess(BArtificerAndSaResult response) {
                mData = new ArrayList<>();
                indexData = new HashMap<>();
                indexShowData = new ArrayList<>();
                if (response.getMemberList().size() > 0) {
                    // The size is read before addAll, so it is the group's first position; for
                    // example, group A with 3 members and group B with 2 give A→0, B→3 and 5 rows.
                    for (int i = 0; i < response.getMemberList().size(); i++) {
                        indexShowData.add(response.getMemberList().get(i).getGroupName());
                        indexData.put(response.getMemberList().get(i).getGroupName(), mData.size());
                        mData.addAll(response.getMemberList().get(i).getGroupList());
                    }
                    initRecyclerView();
                } else {
                    CustomToast.showToast(ArtificerSelectActivity.this, "该账号下暂无技师！");
                }
                // The index bar gets the group names in response order, and an empty list when no
                // groups came back.
                indexBar.setNavigators(indexShowData);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_artificer_select_confirm:
                // Nothing checked finishes with code 0 and no data.
                if (IsEmpty.list(mChecked)) {
                    setResult(0);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("artificer", mChecked);
                    setResult(ConstantMgr.RESULT_ARTIFICER, intent);
                }
                finish();
                break;
            // The toolbar's right text opens account management with flags "1" and leaves this
            // screen open.
            case R.id.tv_toolbar_right:
                Intent intent = new Intent(this, AccountManagementActivity.class);
                intent.putExtra("flags", "1");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pressing a letter shows it in the hint overlay and scrolls that group's first row to the
     * top; a letter with no group only updates the hint.
     */
    @Override
    public void onTouchingStart(String letter) {
        mHint.setText(letter);
        mHint.setVisibility(View.VISIBLE);
        if (indexData.containsKey(letter)) {
            manager.scrollToPositionWithOffset(indexData.get(letter), 0);
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        mHint.setText(letter);
        mHint.setVisibility(View.VISIBLE);
        if (indexData.containsKey(letter)) {
            manager.scrollToPositionWithOffset(indexData.get(letter), 0);
        }
    }

    @Override
    public void onTouchingEnd(String letter) {
        // Releasing the bar hides the hint again.
        mHint.setVisibility(View.GONE);
    }

}
