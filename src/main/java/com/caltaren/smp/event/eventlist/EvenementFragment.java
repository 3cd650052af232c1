/*
 * Shows a three-tab list of events (pending, created by me, all) under filter buttons for store,
 * time range and event type, inside a host activity. onCreateView builds the view once and fills
 * the pager with three child fragments, each tied to a radio button. Tapping a filter button opens
 * a picker for result, and onActivityResult stores the picked value and resets the tab counts. The
 * getters expose the current filter values, and setNumber lets callers put real counts back into
 * the tab labels.
 */
package com.caltaren.smp.event.eventlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.common.eventtype.EventTypeActivity;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.common.timeselect.SelectTimeActivity;
import com.caltaren.smp.data.base.BasePagerAdapter;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.login.BBelongStore;
import com.caltaren.smp.event.eventlist.eventfragment.AllEventsFragment;
import com.caltaren.smp.event.eventlist.eventfragment.CreatedFragment;
import com.caltaren.smp.event.eventlist.eventfragment.PendingFragment;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EvenementFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private CustomBackToolbar mCustomBackToolbar;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private NoScrollViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton mButtonPending;
    private RadioButton mButtonCreated;
    private RadioButton mButtonAll;
    private BasePagerAdapter adapter;

    private Button mStoreName;
    private String mStore;
    /**
     * storeIds and sortIds stay null until the matching picker returns a result, while startTime
     * and endTime start with values built by DateUtil.createDate from the current time.
     */
    private String storeIds = null;
    private String startTime = DateUtil.createDate(System.currentTimeMillis(), 6);
    private String endTime = DateUtil.createDate(System.currentTimeMillis());
    private Button mTime;
    private String sortIds = null;
    private Button mType;
    /**
     * Holds the store list read back from StoreSelectActivity on the last store result.
     */
    private ArrayList<BBelongStore> checked = new ArrayList<>();
    /**
     * The cached root view. It is built once so that later onCreateView calls reuse the same
     * widgets and pager.
     */
    private View mView;


    /**
     * Appends to mFragmentList, so it must run only once per instance. The order of the adds fixes
     * page indices 0, 1 and 2, which the radio handlers rely on.
     */
    private void initViewPager() {
        mFragmentList.add(new PendingFragment());
        mFragmentList.add(new CreatedFragment());
        mFragmentList.add(new AllEventsFragment());
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not the activity.
        adapter = new BasePagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // A limit of 3 with only three pages keeps every page alive once loaded, so switching tabs
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Together with onCheckedChanged this keeps the pager and the radio buttons in
                // step. It does not loop, because RadioGroup.check on the already-checked id
                // returns early and ViewPager only reports onPageSelected when the page changes.
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.rb_pending);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.rb_created);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.rb_all_events);
                        break;

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Ignores its argument and only resets all three tab labels to a count of zero. It runs after
     * every filter change and on resume, so counts read 0 until setNumber supplies new ones.
     */
    private void loadData(Bundle savedInstanceState) {
        mButtonPending.setText("待处理(0)");
        mButtonCreated.setText("我创建的(0)");
        mButtonAll.setText("全部事件(0)");
    }

    /**
     * The four getters return the current filter state. getStoreIds and getSortIds return null
     * before any store or type has been picked.
     */
    public String getEndTime() {
        return endTime;
    }

    public String getSortIds() {
        return sortIds;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStoreIds() {
        return storeIds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so which picker answered is decided by the
        // result code that picker sets. The request codes 0 and 1 passed in onClick play no part
        // here.
        switch (resultCode) {
            case ConstantMgr.RESULT_STORE:
                // The stores come from a static getter on StoreSelectActivity, not from the
                // returned intent.
                checked = StoreSelectActivity.getStores();

                storeIds = "";
                mStore = "";
                // Builds comma-joined id and name lists and then trims the trailing comma. For
                // example, ids 3 and 7 with names A and B give "3,7," and "A,B,", which become
                // "3,7" and "A,B". An empty list leaves both as "".
                for (int i = 0; i < checked.size(); i++) {
                    storeIds += checked.get(i).getId();
                    storeIds += ",";
                    mStore += checked.get(i).getsName();
                    mStore += ",";
                }
                if (storeIds.endsWith(",")) {
                    storeIds = storeIds.substring(0, storeIds.length() - 1);
                }
                if (mStore.endsWith(",")) {
                    mStore = mStore.substring(0, mStore.length() - 1);
                }
                // With two or more stores the button shows the multiple-stores label. One store
                // shows its name, and none leaves the text empty.
                if (checked.size() > 1) {
                    mStoreName.setText("已选多个门店");
                } else {
                    mStoreName.setText(mStore);
                }
                loadData(null);
                break;
            case ConstantMgr.RESULT_EVENT_TYPE:
                // String.valueOf turns a missing extra into the text "null" rather than a null
                // reference.
                sortIds = String.valueOf(data.getExtras().get("sortIds"));
                // Any names text longer than four characters gets the multiple-types label, even
                // for a single long name. A three-character name is shown as is.
                if (String.valueOf(data.getExtras().get("sortNames")).length() > 4) {
                    mType.setText("已选多个事件类型");
                } else {
                    mType.setText(String.valueOf(data.getExtras().get("sortNames")));
                }
                loadData(null);
                break;
            // Result code 5 carries the time range: the start, the end, and the text shown on the
            // time button.
            case 5:
                startTime = String.valueOf(data.getExtras().get("startTime"));
                endTime = String.valueOf(data.getExtras().get("endTime"));
                String timeString = String.valueOf(data.getExtras().get("timeString"));
                mTime.setText(timeString);
                loadData(null);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each radio id maps to the page index given by the add order in initViewPager.
        switch (checkedId) {
            case R.id.rb_pending:
                mViewPager.setCurrentItem(0, false);//参数2表示是否有滚动的动作
                break;
            case R.id.rb_created:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_all_events:
                mViewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_eventlist_storename:
                // Passes two string extras, maxChoice and mFlags, for the store picker to read.
                intent = new Intent(getActivity(), StoreSelectActivity.class);
                intent.putExtra("maxChoice", "0");
                intent.putExtra("mFlags", "mFlags");
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_eventlist_time:
                intent = new Intent(getActivity(), SelectTimeActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_eventlist_type:
                intent = new Intent(getActivity(), EventTypeActivity.class);
                startActivityForResult(intent, 1);
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires only on the first call. Later calls skip initViewPager, which would
        // otherwise append three more pages to mFragmentList.
        if (mView == null) {
            mView = inflater.inflate(R.layout.eventfragment, container, false);
            mCustomBackToolbar = (CustomBackToolbar) mView.findViewById(R.id.eventlist_toobar);
            mCustomBackToolbar.setTvMainTitleText("事件管理");
            mViewPager = (NoScrollViewPager) mView.findViewById(R.id.vp_event_list);
            mRadioGroup = (RadioGroup) mView.findViewById(R.id.rg_eventlist);
            mButtonPending = (RadioButton) mView.findViewById(R.id.rb_pending);
            mButtonCreated = (RadioButton) mView.findViewById(R.id.rb_created);
            mButtonAll = (RadioButton) mView.findViewById(R.id.rb_all_events);
            mRadioGroup.setOnCheckedChangeListener(this);
            mStoreName = (Button) mView.findViewById(R.id.tv_eventlist_storename);
            mStoreName.setOnClickListener(this);
            mTime = (Button) mView.findViewById(R.id.tv_eventlist_time);
            mTime.setOnClickListener(this);
            mType = (Button) mView.findViewById(R.id.tv_eventlist_type);
            mType.setOnClickListener(this);
            // loadData needs only the radio buttons found just above, so it can run before the
            // pager is set up.
            loadData(null);
            initViewPager();


        }
        // A view can have only one parent. Detaching the cached view from its old container stops
        // the framework from throwing IllegalStateException when it adds the view again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume puts all three counts back to 0 until setNumber is called again.
        loadData(null);
    }

    /**
     * Inserts the given values verbatim into the labels. For example, p = "5" makes the pending
     * tab read with "(5)".
     */
    public void setNumber(String p, String c, String a) {
        mButtonPending.setText("待处理(" + p + ")");
        mButtonCreated.setText("我创建的(" + c + ")");
        mButtonAll.setText("全部事件(" + a + ")");
    }
}
