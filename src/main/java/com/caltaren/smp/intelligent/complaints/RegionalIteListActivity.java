/*
 * Lists area complaint projects from AreaCase, filters them by the search box and opens
 * AreaLoseListActivity for a tapped project. initComponent binds the views and adds the watcher
 * and emoji filter. loadData fetches the projects and on success copies them into both lists
 * before creating the adapter. projectList keeps the full result, while projectList1, shared with
 * the adapter, is refilled on each text change and indexed by item clicks.
 */
package com.caltaren.smp.intelligent.complaints;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.area.usecase.AreaCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.area.AreaProjectList;
import com.caltaren.smp.data.model.consultant.area.AreaProjectResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.complaints.regional.RegionalAdapter;
import com.caltaren.smp.intelligent.complaints.regional.loselist.AreaLoseListActivity;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegionalIteListActivity extends BaseActivity implements ItemClickListener, TextWatcher {

    private EditText mSearch;
    private RecyclerView mRegionRecyclerView;
    private RegionalAdapter mAdapter;
    /**
     * Unfiltered server result, the source that each search scans.
     */
    private List<AreaProjectList> projectList = new ArrayList<>();
    /**
     * Bound to RegionalAdapter by reference and refilled in place, so notifyDataSetChanged sees
     * the new rows.
     */
    private List<AreaProjectList> projectList1 = new ArrayList<>();

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_regional_ite_list);
        mRegionRecyclerView = (RecyclerView) findViewById(R.id.rv_region);
        mSearch = (EditText) findViewById(R.id.et_serch);
        mSearch.addTextChangedListener(this);
        // setFilters replaces any existing filters, leaving only the emoji check.
        InputFilter[] filters = {emojiFilter};
        mSearch.setFilters(filters);
    }

    /**
     * Runs only from the success callback, so mAdapter is null before the first response.
     */
    void initRecycleView() {
        mAdapter = new RegionalAdapter(projectList1);
        mRegionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRegionRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skips filtering until the adapter exists; text typed earlier is not applied when the
        // data arrives.
        if (mAdapter != null) {
            projectList1.clear();
            projectList1.addAll(search(projectList, s.toString()));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps items whose project name or number name contains the query, case-sensitively and in
     * source order; an empty query matches all. E.g. "North" keeps "North Plaza" but not "north
     * plaza".
     */
    private List<AreaProjectList> search(List<AreaProjectList> projects, String name) {
        List<AreaProjectList> projectLists = new ArrayList<>();
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).getProjectName().contains(name) || projects.get(i).getNumberName().contains(name)) {
                projectLists.add(projects.get(i));
            }
        }
        return projectLists;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        // Both arguments are passed as empty strings, so no store ids are sent.
        new AreaCase("", "").execute(new ParseSubscriber<AreaProjectResult>() {
            @Override
            public void onSuccess(AreaProjectResult areaProjectResult) {
                projectList.addAll(areaProjectResult.getProjectList());
                projectList1.addAll(areaProjectResult.getProjectList());
                initRecycleView();
            }
        });

    }

    @Override
    public void OnItemClick(View view, int position) {
        Intent intent = new Intent(this, AreaLoseListActivity.class);
        // The position comes from the adapter, which shows projectList1, so the filtered list is
        // the one to index.
        intent.putExtra("projectList", projectList1.get(position));
        startActivity(intent);
    }

    /**
     * When any character of the inserted text matches, it shows a toast and returns "" to reject
     * the whole insertion; returning null accepts the input as typed.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);

            if (emojiMatcher.find()) {
                CustomToast.showToast(RegionalIteListActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };

    /**
     * Empty TextWatcher callbacks like beforeTextChanged; all work is done in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
