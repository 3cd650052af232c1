/*
 * Lets the user pick people from groups of subordinates and returns the pick to the calling screen
 * as the activity result. loadData fetches the groups in the background and keeps one list for
 * display and an unfiltered copy for search. It then builds EmployeeSelectAdapter around the
 * display list, the per-group fold flags and the selected-people list, all passed by reference.
 * Item taps, search and select-all change those lists in place and then ask the adapter to redraw.
 * The "source" extra sets the rules: event and plan allow one person, while live allows many and
 * adds a select-all button to the toolbar.
 */
package com.caltaren.smp.common.employeeselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.peoplemanager.usecase.SubordinatesListCase;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.about.peoplelist.BLevelList;
import com.caltaren.smp.data.model.about.peoplelist.BPeopleLevelResult;
import com.caltaren.smp.data.model.peoplemanager.SubordinatesResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmployeeSelectActivity extends BaseActivity implements View.OnClickListener, ItemClickDataListener<BLevelList>, ItemClickListener {

    private CustomBackToolbar mEventToobar;
    private EditText mSearchEt;
    private RecyclerView mEventRv;

    private EmployeeSelectAdapter mEventPeopleAdapter;
    /**
     * Groups the adapter shows. After a search it holds only the matches, and because the adapter
     * keeps this exact list object, search edits it in place.
     */
    private List<SubordinatesResult> mBLevelLists;
    /**
     * Unfiltered copy of the loaded groups that every search reads from. It is a separate list, so
     * clearing mBLevelLists leaves it intact.
     */
    private List<SubordinatesResult> mBSerachLevelLists;
    private List<Integer> mInteger;
    /**
     * People picked so far, shared by reference with the adapter, which checks a person's toggle
     * when this list contains them.
     */
    private ArrayList<BLevelList> mCheck;
    private TextView submit_bt;
    private String source;
    private String storeIds;
    private String mSponsor;
    private int level;
    /**
     * Select-all state for live: 0 means the next tap selects, 1 means it clears.
     */
    private int mFlags = 0;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_detail);
        source = (String) getIntent().getExtras().get("source");
        storeIds = (String) getIntent().getExtras().get("storeId");
        // Only event uses the signed-in user's level id, parsed as an int, so a non-numeric id
        // throws NumberFormatException; every other source gets 3.
        level = source.equals("event") ? Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()) : 3;
        mEventRv = (RecyclerView) findViewById(R.id.event_rv);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        submit_bt = (TextView) findViewById(R.id.event_detial_bt);
        initToolbar();
        mCheck = new ArrayList<BLevelList>();
        setOnClick();
    }

    private void initToolbar() {
        mEventToobar = (CustomBackToolbar) findViewById(R.id.event_toolbar);
        // Only live shows the right toolbar text and listens for taps on it; event and plan make
        // it INVISIBLE, which keeps its space in the toolbar.
        if (source.equals("event")) {
            mEventToobar.setTvMainTitleText(getString(R.string.people_select_event));
            mEventToobar.getmRightTv().setVisibility(View.INVISIBLE);
        } else if (source.equals("live")) {
            mEventToobar.setTvMainTitleText(getString(R.string.people_select_watcher));
            mEventToobar.getmRightTv().setText(getString(R.string.all_select));
            mEventToobar.getmRightTv().setVisibility(View.VISIBLE);
            mEventToobar.getmRightTv().setOnClickListener(this);
        } else if (source.equals("plan")) {
            mEventToobar.setTvMainTitleText(getString(R.string.people_select_event));
            mEventToobar.getmRightTv().setVisibility(View.INVISIBLE);
        }
    }

    public void initRecyclerView() {
        // A new adapter is built on each load around the current list objects, so later in-place
        // edits to mBLevelLists, mInteger and mCheck reach it.
        mEventPeopleAdapter = new EmployeeSelectAdapter(mBLevelLists, this);
        mEventPeopleAdapter.setmItemClickListener(this);
        mEventPeopleAdapter.setInteger(mInteger);
        mEventPeopleAdapter.setCheck(mCheck);
        mEventPeopleAdapter.setClickDataListener(this);
        mEventRv.setLayoutManager(new LinearLayoutManager(this));
        mEventRv.setAdapter(mEventPeopleAdapter);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Resets the search source before the request. Until onSuccess fills it, the text
        // watcher's empty check makes typing do nothing.
        mBLevelLists = new ArrayList<>();
        mBSerachLevelLists = new ArrayList<>();
        new SubordinatesListCase().execute(new ParseSubscriber<List<SubordinatesResult>>() {
            @Override
            public void onSuccess(List<SubordinatesResult> levelLists) {
                mBLevelLists = levelLists;
                // mInteger keeps one fold flag per group, 0 for collapsed and 1 for expanded. Its
                // size must equal the group count because the adapter reads it by position, so it
                // is replaced only with the groups: the rows shown keep theirs while a load is in flight.
                mInteger = new ArrayList<>();
                for (int i = 0; i < mBLevelLists.size(); i++) {
                    mInteger.add(0);
                }
                initRecyclerView();
                // Copies the group references, not the groups, so a whole-group search match puts
                // the same object in both lists.
                mBSerachLevelLists.addAll(mBLevelLists);
            }
        });
    }

    // Groups the people by role name
    private List<BPeopleLevelResult> dealList(List<BLevelList> list) {
        List<BPeopleLevelResult> resultList = new ArrayList<>();
        List<String> roleNames = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!roleNames.contains(list.get(i).getRoleName())) {
                roleNames.add(list.get(i).getRoleName());
            }
        }
        // Roles keep their first-appearance order, and each role costs a full pass over the
        // people. For example, input [A:x, B:y, A:z] gives group A [x, z] and then group B [y].
        for (int i = 0; i < roleNames.size(); i++) {
            BPeopleLevelResult result = new BPeopleLevelResult();
            List<BLevelList> roleList = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                if (roleNames.get(i).equals(list.get(j).getRoleName())) {
                    roleList.add(list.get(j));
                }
            }
            result.setType(roleNames.get(i));
            result.setuList(roleList);
            resultList.add(result);
        }
        return resultList;
    }

    private void search(List<SubordinatesResult> soureList, String str) {
        // An empty query reloads from the server instead of restoring from the copy. The caller
        // trims the text, so spaces alone count as empty.
        if (IsEmpty.string(str)) {
            loadData(null);
        } else {
            // Both lists are emptied in place because the adapter holds them. mInteger gets one 0
            // per added group, so positions stay aligned and every match starts collapsed.
            mBLevelLists.clear();
            mInteger.clear();
            for (int i = 0; i < soureList.size(); i++) {
                List<BLevelList> tempList = soureList.get(i).getList();
                // A match on the group name keeps the whole group; otherwise the first member
                // whose nickname contains the query adds a copy holding only the matching members.
                // Example: with Sales [Ann, Bob] and Ops [Anna, Carl], the query "Ann" gives Sales
                // [Ann] and Ops [Anna], while "Ops" gives Ops [Anna, Carl]. String.contains makes
                // matching case-sensitive.
                if (soureList.get(i).getName().contains(str)) {
                    if (!mBLevelLists.contains(soureList.get(i))) {
                        mBLevelLists.add(soureList.get(i));
                        mInteger.add(0);
                    }
                }
                else {
                    for(int j=0;j<tempList.size();j++){
                        if (soureList.get(i).getList().get(j).getNickname().contains(str)&&!mBLevelLists.contains(soureList.get(i))) {
                            mBLevelLists.add(filterSubordinates(soureList.get(i),str,soureList.get(i).getName()));
                            mInteger.add(0);
                            break;
                        }
                    }
                }
                mEventPeopleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns a new group named type with the members of result whose nickname contains name;
     * result itself, which the search source holds, is left whole.
     */
    private SubordinatesResult filterSubordinates(SubordinatesResult result,String name,String type){
        List<BLevelList> members = new ArrayList<>();
        for(int j=0;j<result.getList().size();j++){
            if (result.getList().get(j).getNickname().contains(name)){
                members.add(result.getList().get(j));
            }
        }
        SubordinatesResult filtered = new SubordinatesResult();
        filtered.setList(members);
        filtered.setName(type);
        return filtered;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_detial_bt:
                // An empty selection returns RESULT_CANCELED with no data.
                if (mCheck.size() == 0){
                    setResult(RESULT_CANCELED);
                    finish();
                }else {
                    Intent intent = new Intent();
                    // Event and plan return the single chosen BLevelList; item taps keep at most
                    // one selected for them, so index 0 is that person. Other sources return the
                    // whole list under the same "people" key.
                    if (source.equals("event") || source.equals("plan")) {
                        intent.putExtra("people", mCheck.get(0));
                    } else {
                        intent.putExtra("people", mCheck);
                    }
                    setResult(ConstantMgr.RESULT_EMPLOYEE, intent);
                    finish();
                }
                break;
            case R.id.tv_toolbar_right:
                // Select-all, offered for live only: selects everyone the list shows but the
                // signed-in user, and the next tap (mFlags 1) clears the selection.
                mCheck.clear();
                if (mFlags == 0) {
                    for (SubordinatesResult group : mBLevelLists) {
                        for (BLevelList people : group.getList()) {
                            // Compares the signed-in user's pkId, as a string, with each person's
                            // userId, the same test used for single taps.
                            if (!String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId()).equals(people.getUserId())) {
                                mCheck.add(people);
                            }
                        }
                    }
                }
                mFlags = mFlags == 0 ? 1 : 0;
                mEventToobar.getmRightTv().setText(getString(mFlags == 1 ? R.string.cancel_select : R.string.all_select));
                // Before the first load the adapter does not exist yet. The selection still lands
                // in mCheck, which initRecyclerView hands to the new adapter.
                if (mEventPeopleAdapter != null) {
                    mEventPeopleAdapter.setCheck(mCheck);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drops repeated groups and keeps the first of each in order, so [a, b, a] gives [a, b].
     * SubordinatesResult's equals and hashCode decide what counts as a repeat. It also prints the
     * whole input to standard output.
     */
    public List<SubordinatesResult> pastLeep1(List<SubordinatesResult> list) {
        System.out.println("list = [" + list.toString() + "]");
        List<SubordinatesResult> newList = new ArrayList<SubordinatesResult>();
        Set set = new HashSet();

        for (SubordinatesResult newStudent : list) {
            if (set.add(newStudent)) {
                newList.add(newStudent);
            }
        }
        return newList;
    }

    public void setOnClick() {
        submit_bt.setOnClickListener(EmployeeSelectActivity.this);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips search until a load has filled the search source, which also keeps search
                // from touching mInteger before the first load has created it. Each keystroke
                // searches the trimmed text at once.
                if (!IsEmpty.list(mBSerachLevelLists)) {
                    search(mBSerachLevelLists, s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void OnItemClick(View view, int position) {
        // The row's toggle still shows the old fold state, so the new state stored is its
        // opposite: 1 to expand, 0 to collapse. Every row is then rebound, so the nested list
        // shows or hides.
        ToggleButton mChoose = (ToggleButton) view.findViewById(R.id.fold_choose);
        if (!mChoose.isChecked()) {
            mInteger.set(position, 1);
        } else {
            mInteger.set(position, 0);
        }
        mEventPeopleAdapter.setInteger(mInteger);
        mEventPeopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnItemClick(View view, BLevelList data) {
        // The creator is matched by nickname against the optional mSponsor extra. A match shows a
        // toast and leaves the selection unchanged.
        if (!IsEmpty.string((String) getIntent().getExtras().get("mSponsor")) && data.getNickname().equals((String) getIntent().getExtras().get("mSponsor"))){
            CustomToast.showToast(this, "事件不能指派给创建人！");
            return;
        }
        // The signed-in user can never be picked; tapping them only shows a toast.
        if (data.getUserId().equals(String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId()))) {
            CustomToast.showToast(this, "事件不能指派给自己！");
        } else {
            // Tapping a selected person deselects them. For event and plan a new pick replaces any
            // earlier one, while live adds to the list.
            if (mCheck.contains(data)) {
                mCheck.remove(data);
            } else {
                if (source.equals("event") || source.equals("plan")) {
                    mCheck.clear();
                }
                mCheck.add(data);
            }
            // setCheck rebinds every group, which rebuilds the nested lists so their toggles match
            // mCheck.
            mEventPeopleAdapter.setCheck(mCheck);
        }
    }


}
