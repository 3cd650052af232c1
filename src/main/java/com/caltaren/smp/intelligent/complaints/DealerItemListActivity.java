/*
 * Lists complaint projects for every store the app instance holds, lets the user narrow them with
 * a search box, and opens one on tap. initComponent binds the views and installs the text watcher
 * and emoji filter. loadData then requests projects for the comma-joined store ids and, on
 * success, fills both lists before building the adapter. The adapter shows projectList1, which
 * onTextChanged rebuilds in place from the full projectList, and item clicks read from that same
 * filtered list.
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
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.complaints.usecase.ProjectListCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.comlaints.ProjectList;
import com.caltaren.smp.data.model.consultant.comlaints.ProjectListResult;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.intelligent.complaints.dealer.DealerAdapter;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.LoseScoreActivity;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DealerItemListActivity extends BaseActivity implements ItemClickListener, TextWatcher {
    private EditText mEditText;
    private RecyclerView mDealerRecyclerView;
    private DealerAdapter mAdapter;
    /**
     * Comma-joined ids of the app's stores, built once in loadData; stays empty if the store list
     * is empty.
     */
    private String storeIds = "";
    /**
     * Full server result, never filtered, so each search starts from all projects.
     */
    private List<ProjectList> projectList = new ArrayList<>();
    /**
     * Displayed subset; the adapter holds this same list object, so it is changed in place rather
     * than replaced.
     */
    private List<ProjectList> projectList1 = new ArrayList<>();
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_dealer_item_list);
        mDealerRecyclerView = (RecyclerView) findViewById(R.id.rv_dealer);
        mEditText = (EditText) findViewById(R.id.et_project_list);
        mEditText.addTextChangedListener(this);
        // setFilters replaces any filters already on the field, leaving only the emoji filter.
        InputFilter[] filters = {emojiFilter};
        mEditText.setFilters(filters);
    }

    /**
     * Called only from the success callback, so mAdapter stays null until data arrives and
     * onTextChanged does nothing before then.
     */
    void initRecycleView() {
        mAdapter = new DealerAdapter(projectList1);
        mDealerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDealerRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        // Puts a comma between neighbouring ids but not after the last; e.g. ids 4, 8 and 15 give
        // "4,8,15".
        for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {
            storeIds += ((UserStoreData) SmartKittyApp.getInstance().getStoreList().get(i)).getId();
            if (i != SmartKittyApp.getInstance().getStoreList().size() - 1){
                storeIds += ",";
            }
        }

        // The first two arguments are passed as empty strings; only the store ids vary.
        new ProjectListCase("","",storeIds).execute(new ParseSubscriber<ProjectListResult>(){
            @Override
            public void onSuccess(ProjectListResult projectListResult) {
                projectList.addAll(projectListResult.getProjectList());
                projectList1.addAll(projectListResult.getProjectList());
                // The adapter is built after both lists hold the result, so the first draw shows
                // every project.
                initRecycleView();
            }
        });
    }

    @Override
    public void OnItemClick(View view, int position) {
        Intent intent = new Intent(this, LoseScoreActivity.class);
        // Indexes projectList1 because adapter positions refer to the filtered list, not the full
        // one.
        intent.putExtra("projectList", projectList1.get(position));
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text typed before the first response arrives is ignored, since there is no adapter yet.
        if (mAdapter != null) {
            projectList1.clear();
            projectList1.addAll(search(projectList, s.toString()));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Case-sensitive substring match on project name or number name, keeping the original order.
     * An empty query matches every item, so clearing the box restores the full list. E.g. "12"
     * keeps a project numbered "A120".
     */
    private List<ProjectList> search(List<ProjectList> projects, String name) {
        List<ProjectList> dealerInfos = new ArrayList<>();
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).getProjectName().contains(name) || projects.get(i).getNumberName().contains(name)) {
                dealerInfos.add(projects.get(i));
            }
        }
        return dealerInfos;
    }

    /**
     * Returning "" drops the whole inserted text when any character in it matches, not only the
     * matching characters, and shows a toast; returning null keeps the input as typed. The pattern
     * covers two surrogate-pair ranges and one range of basic-plane symbols.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);

            if (emojiMatcher.find()) {
                CustomToast.showToast(DealerItemListActivity.this, "不支持输入Emoji表情符号");
                return "";
            }
            return null;
        }
    };

    /**
     * Required by TextWatcher and left empty, like beforeTextChanged; filtering happens in
     * onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
