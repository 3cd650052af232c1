/*
 * Hosts two child list fragments in a ViewPager, a pending-event list and a full event list, and
 * keeps a RadioGroup in step with the visible page. loadData asks EmployeeEventCase for the
 * pending and total counts and writes them into the radio labels. Typing in the search box calls
 * search on both child fragments. Picking an event type through EventTypeActivity stores sortIds,
 * which EventListFragment reads from this fragment in its own onResume. onPause and onResume
 * together decide whether both child lists reload.
 */
package com.caltaren.smp.business.employee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.employee.countevent.EventListFragment;
import com.caltaren.smp.business.employee.pendingevent.PendingEventFragment;
import com.caltaren.smp.common.eventtype.EventTypeActivity;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.data.interactors.employee.usecase.EmployeeEventCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.employee.pendingvent.BPendingEventResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员事件
 */

public class EmployeeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup mRadioGroup;
    private RadioButton mButtonPending, mButtonAll;
    private EditText mSearch;
    private TextView mType, mSearchTV;
    private View rootView;
    private ViewPager mViewPager;
    private BasePagerAdapter adapter;
    /**
     * Null until an event type is picked; EventListFragment polls this through getSortIds.
     */
    private String sortIds;
    private List<Fragment> mFragmentList = new ArrayList<>();

    private boolean haveRefresh = false;//界面进入后台，再重新唤起时，判断是否需要刷新
    /**
     * Guards the text watcher, since addTextChangedListener adds another listener on every call,
     * while loadData runs on each resume.
     */
    private boolean haveWatcher = false;

    public EmployeeFragment() {
        sortIds = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the fragment's view is recreated, so
        // the view lookups, listeners, pager and first load run only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_employee, container, false);
            //find control
            findView();
            //add listener
            addListener();
            //pagerView
            initViewPager();
            //loadData
            loadData();
        }

        return rootView;
    }

    private void addListener() {
        mType.setOnClickListener(this);
        mSearchTV.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    private void findView() {
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_employee_fragment);
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_employee_fragment);
        mButtonPending = (RadioButton) rootView.findViewById(R.id.rb_pending_event);
        mButtonAll = (RadioButton) rootView.findViewById(R.id.rb_event_list);
        mSearch = (EditText) rootView.findViewById(R.id.et_event_employee);
        mSearchTV = (TextView) rootView.findViewById(R.id.tv_event_employee_search);
        mType = (TextView) rootView.findViewById(R.id.tv_event_employee_type);
    }


    /**
     * 创建viewpager
     */
    private void initViewPager() {

        // The order here fixes the page indexes: 0 is the pending list and 1 is the full list,
        // which onPageSelected, onCheckedChanged and onResume all rely on.
        mFragmentList.add(new PendingEventFragment());
        mFragmentList.add(new EventListFragment());
        adapter = new BasePagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping checks the matching radio button, which fires onCheckedChanged; that
                // sets the page the pager is already showing.
                switch (i) {
                    case 0:
                        mRadioGroup.check(R.id.rb_pending_event);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.rb_event_list);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });//页面变化时的监听器

    }

    /**
     * Fetches the two counts for the radio labels, then attaches the search listeners. This runs
     * from onCreateView and again from every onResume; the text watcher is added on the first run
     * only.
     */
    private void loadData() {
        //异步加载数量
        new EmployeeEventCase(SmartKittyApp.getInstance().getUserInfo().getPkId(), null, null, null, null, null, getString(R.string.zero)).execute(new ParseSubscriber<BPendingEventResult>() {
            @Override
            public void onSuccess(BPendingEventResult bPendingEventResult) {
                // Only the two totals are used from this request; its event list is ignored.
                refreshRadio(bPendingEventResult.getPendTotal(), bPendingEventResult.getAllTotal());
            }
        });
        if (!haveWatcher) {
            haveWatcher = true;
            mSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Relies on the child fragment manager listing the pending fragment first and the
                // event list second, so the casts match; each child filters its own cached list.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ((PendingEventFragment) getChildFragmentManager().getFragments().get(0)).search(s.toString());
                    ((EventListFragment) getChildFragmentManager().getFragments().get(1)).search(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // A plain setter that replaces the previous listener, so setting it on every loadData call
        // needs no guard.
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int id, KeyEvent keyEvent) {
                switch (id) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideSoftInput();
                        break;
                }
                // Returning false lets the default editor-action handling run after the keyboard
                // is dismissed.
                return false;
            }
        });
    }

    private void refreshRadio(int pending, int total) {
        // Each label is the base string, the opening bracket string, the count and the closing
        // bracket string; for example, 3 pending events put 3 between the two bracket strings.
        mButtonPending.setText(getString(R.string.pending_event) + getString(R.string.startBrackets) + pending + getString(R.string.endBrackets));
        mButtonAll.setText(getString(R.string.all_event) + getString(R.string.startBrackets) + total + getString(R.string.endBrackets));
    }

    public String getSortIds() {
        return sortIds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any child activity that returns RESULT_EVENT_TYPE
        // with sortIds and sortNames extras updates the filter.
        switch (resultCode) {
            case ConstantMgr.RESULT_EVENT_TYPE:
                //返回标记sortIds
                sortIds = (String) data.getExtras().get(getString(R.string.sortIds));
                mType.setText((String) data.getExtras().get(getString(R.string.sortNames)));
                // Android delivers onActivityResult before onResume, so clearing the flag here
                // skips the forced reload of both lists; EventListFragment instead reloads on its
                // own when it sees the new sortIds.
                haveRefresh = false;
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_pending_event:
                // Passing false switches pages without the scroll animation.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_event_list:
                mViewPager.setCurrentItem(1, false);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_event_employee_search:
                hideSoftInput();
                break;
            case R.id.tv_event_employee_type:
                Intent i = new Intent(getActivity(), EventTypeActivity.class);
                startActivityForResult(i, 0);
                break;
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it hides the keyboard here only when the
        // keyboard is showing, as it is while the search field is being typed in.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, including leaving for EventTypeActivity, marks both lists for reload on the
        // next resume unless onActivityResult clears the flag first.
        haveRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the radio counts on every resume; the two child lists reload only after a
        // pause that onActivityResult did not cancel.
        loadData();
        if (haveRefresh) {
            ((PendingEventFragment) mFragmentList.get(0)).LoadData();
            ((EventListFragment) mFragmentList.get(1)).LoadData();

        }
    }
}
