/*
 * Shows the same three-tab event list with store, time and event-type filters as a full activity
 * built on BaseActivity. initComponent sets the layout, finds the widgets, wires the listeners and
 * fills the pager. Filter buttons open pickers for result, and onActivityResult records each
 * answer in fields that the public getters return. The tab labels are reset to zero counts by
 * loadData and set by setNumber.
 */
package com.caltaren.smp.event.eventlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.common.eventtype.EventTypeActivity;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.common.timeselect.SelectTimeActivity;
import com.caltaren.smp.data.base.BaseActivity;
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

public class EventListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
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
     * storeIds and sortIds are null until a store or event-type result arrives.
     */
    private String storeIds = null;
    private String startTime = DateUtil.createDate(System.currentTimeMillis(), 6);
    private String endTime = DateUtil.createDate(System.currentTimeMillis());
    private Button mTime;
    private String sortIds = null;
    private Button mType;
    private ArrayList<BBelongStore> checked = new ArrayList<>();

    /**
     * Must run once, because each call appends three more pages. The add order gives the page
     * indices that the radio ids map to.
     */
    private void initViewPager() {
        mFragmentList.add(new PendingFragment());
        mFragmentList.add(new CreatedFragment());
        mFragmentList.add(new AllEventsFragment());
        // Uses the activity's support fragment manager, since the pages sit directly in this
        // activity.
        adapter = new BasePagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps all of them in memory after they first load.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the radio selection to the page that was swiped to. RadioGroup.check
                // returns early for the id already checked, so the round trip through
                // onCheckedChanged stops.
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
     * The getters return the current filter values, including null for stores or types not yet
     * chosen.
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

    /**
     * Every widget used by loadData, setNumber and the handlers is found here, so this must run
     * before any of them.
     */
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_event_list);
        mCustomBackToolbar = (CustomBackToolbar) findViewById(R.id.eventlist_toobar);
        mCustomBackToolbar.setTvMainTitleText("事件管理");
        mViewPager = (NoScrollViewPager) findViewById(R.id.vp_event_list);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_eventlist);
        mButtonPending = (RadioButton) findViewById(R.id.rb_pending);
        mButtonCreated = (RadioButton) findViewById(R.id.rb_created);
        mButtonAll = (RadioButton) findViewById(R.id.rb_all_events);
        mRadioGroup.setOnCheckedChangeListener(this);
        mStoreName = (Button) findViewById(R.id.tv_eventlist_storename);
        mStoreName.setOnClickListener(this);
        mTime = (Button) findViewById(R.id.tv_eventlist_time);
        mTime.setOnClickListener(this);
        mType = (Button) findViewById(R.id.tv_eventlist_type);
        mType.setOnClickListener(this);
        initViewPager();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mButtonPending.setText("待处理(0)");
        mButtonCreated.setText("我创建的(0)");
        mButtonAll.setText("全部事件(0)");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by the result code the picker returns. The request codes from
        // onClick are not checked.
        switch (resultCode) {
            case ConstantMgr.RESULT_STORE:
                // Reads the selection from StoreSelectActivity's static getter rather than from
                // the intent.
                checked = StoreSelectActivity.getStores();

                storeIds = "";
                mStore = "";
                // Joins the ids and names with commas and drops the last comma. For example, ids 2
                // and 9 give "2,9". With no stores both strings stay "".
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
                // Two or more stores show the multiple-stores label. Otherwise the single name, or
                // empty text, is shown.
                if (checked.size() > 1) {
                    mStoreName.setText("已选多个门店");
                } else {
                    mStoreName.setText(mStore);
                }
                loadData(null);
                break;
            case ConstantMgr.RESULT_EVENT_TYPE:
                // A missing extra becomes the string "null" through String.valueOf, not a null
                // value.
                sortIds = String.valueOf(data.getExtras().get("sortIds"));
                // The names text is shown only if it is four characters or fewer. A five-character
                // text switches to the multiple-types label.
                if (String.valueOf(data.getExtras().get("sortNames")).length() > 4) {
                    mType.setText("已选多个事件类型");
                } else {
                    mType.setText(String.valueOf(data.getExtras().get("sortNames")));
                }
                loadData(null);
                break;
            // Result code 5 supplies the new start and end time plus the label for the time
            // button.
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
        // Jumps to the page whose index matches the checked button's place in initViewPager.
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
                intent = new Intent(EventListActivity.this, StoreSelectActivity.class);
                // The store picker receives two string extras that only that activity interprets.
                intent.putExtra("maxChoice", "0");
                intent.putExtra("mFlags", "mFlags");
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_eventlist_time:
                intent = new Intent(EventListActivity.this, SelectTimeActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_eventlist_type:
                intent = new Intent(EventListActivity.this, EventTypeActivity.class);
                startActivityForResult(intent, 1);
                break;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resuming resets the counts to 0 until setNumber fills them in again.
        loadData(null);
    }

    /**
     * Writes the pending, created and all counts into the radio labels as given, so passing "12"
     * for a shows "(12)" on the all-events tab.
     */
    public void setNumber(String p, String c, String a) {
        mButtonPending.setText("待处理(" + p + ")");
        mButtonCreated.setText("我创建的(" + c + ")");
        mButtonAll.setText("全部事件(" + a + ")");
    }
}
