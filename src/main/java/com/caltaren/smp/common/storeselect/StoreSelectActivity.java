/*
 * Lets the user pick one or more stores from a list narrowed by site, province, city and a name
 * search, then returns the picks to the caller. initComponent reads the extras and calls
 * getSiteProvince, which builds the site popup and then loads provinces through getCityList.
 * loadData fetches stores, cities and provinces for the current site, province and city ids and
 * rebuilds the list and the popups; each popup pick in OnItemClick changes those ids and calls
 * loadData again. The checked list is shared with StoreSelectAdapter, which draws the ticks. On
 * confirm, the static mStores is set to that same list for getStores, and unless mFlags is set the
 * pick is saved to storage by save.
 */
package com.caltaren.smp.common.storeselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.common.usecase.StoreListCase;
import com.caltaren.smp.data.interactors.video.usecase.SiteProvinceCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.appinfo.Regions;
import com.caltaren.smp.data.model.city.BCity;
import com.caltaren.smp.data.model.common.BStoreListResult;
import com.caltaren.smp.data.model.common.SUserSelectStore;
import com.caltaren.smp.data.model.login.BBelongStore;
import com.caltaren.smp.data.model.video.BSiteProvinceResult;
import com.caltaren.smp.data.model.video.SList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.utils.EditInputEmojiLimitUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.video.store.popupadapter.PoPupStoreSiteAdapter;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.SpacesItemDecoration;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * description:门店选择
 */
public class StoreSelectActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    /**
     * Static, so it outlives the activity. On confirm it is pointed at the same list object as
     * checked, and getStores hands that list to other code.
     */
    private static ArrayList<BBelongStore> mStores = new ArrayList<>();
    private SUserSelectStore selectStore;
    private ArrayList<SUserSelectStore> userSelectStores;
    private StoreSelectAdapter mAdapter;
    private PoPupSiteAdapter mSiteAdapter;
    private PopupProvinceAdapter mProvinceAdapter;
    private PopupCityAdapter mCityAdapter;
    private PoPupStoreSiteAdapter mSiteAdpter;
    private PopupBrandAdapter mBrandAdpter;
    private PopupWindow mProvincePopup, mCityPopup, mSitePopup, mBrandPopup;
    private TextView mSite, mProvince, mCity, mConfirm;
    private LinearLayout mSiteLl, mProvinceLl, mCityLl;
    private ImageView lastBrandView;
    private RecyclerView mStoreList;
    private CustomBackToolbar mToolbar;
    private EditText mSearch;
    /**
     * StoreList is what the adapter shows, and searchs refills it. TotalStoreList keeps the full
     * result of the last loadData and is the source every search filters from.
     */
    private List<BBelongStore> StoreList, TotalStoreList;
    private DisplayMetrics mMetrics;
    private List<Regions> country;
    private List<BCity> provinceList;// 省份集合，用来设置省份筛选框
    private List<BCity> mCityData;//城市Data表（按所选省份筛选）
    private List<BCity> mCityList;//城市表
    private List<SList> SiteList;//站点数据
    /**
     * Upper bound on checked.size(). An extra value of 0 is turned into Integer.MAX_VALUE, meaning
     * no limit.
     */
    private int maxChoice;
    private int lastBrandPosition = -1;
    /**
     * Picked stores in pick order. The adapter holds this same list, and it is kept across
     * loadData, so picks that fall outside the current filter stay picked.
     */
    private ArrayList<BBelongStore> checked = new ArrayList<>();
    private String brandId = "1", branName = null;
    /**
     * For the site, province and city ids, an empty string or null both mean no filter.
     * OnItemClick resets the province id to null but the city id to "".
     */
    private String siteId = "", siteName = null;
    private String parentId = "", provinceName = null;
    private String cityId = "", cityName = null;
    /**
     * Last trimmed search text. loadData applies it again after each reload.
     */
    private String name;
    /**
     * Stays 0 until the first initRecyclerView, so the divider decoration is added only once even
     * though every reload builds a new adapter.
     */
    private int intLine = 0;
    /**
     * Set to "mFlags" when the caller passed a non-empty "mFlags" extra. Confirm then skips
     * writing to storage.
     */
    private String mFlags;
    private List<String> saveStoreIds;


    @SuppressWarnings("unchecked")
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_store_select);
        mSite = (TextView) findViewById(R.id.tv_store_select_site);
        mSiteLl = (LinearLayout) findViewById(R.id.ll_store_select_site);
        mProvince = (TextView) findViewById(R.id.tv_store_select_province);
        mProvinceLl = (LinearLayout) findViewById(R.id.ll_store_select_province);
        mCity = (TextView) findViewById(R.id.tv_store_select_city);
        mCityLl = (LinearLayout) findViewById(R.id.ll_store_select_city);
        mStoreList = (RecyclerView) findViewById(R.id.rv_store_select);
        mConfirm = (TextView) findViewById(R.id.tv_store_select_confirm);
        setOnClick();
        mMetrics = getResources().getDisplayMetrics();
        // The max-choice extra must be present as a String holding an integer, or the cast or
        // parseInt throws.
        maxChoice = Integer.parseInt((String) getIntent().getExtras().get(getString(R.string.maxChoice)));
        if (!IsEmpty.string((String) getIntent().getExtras().get("mFlags"))) {
            mFlags = "mFlags";
        }
        // For example, 0 becomes Integer.MAX_VALUE, which shows the select-all button and means
        // checked never reaches the cap. A value of 3 stays 3.
        maxChoice = maxChoice == 0 ? Integer.MAX_VALUE : maxChoice;
        initSearch();
        // Must run after maxChoice is final, because initToolbar checks it for Integer.MAX_VALUE.
        initToolbar();
        getSiteProvince();
        country = SmartKittyApp.getInstance().getCityList();
        int size = country.size();
    }

    private void initSearch() {
        mSearch = (EditText) findViewById(R.id.et_store_select_search);
        // The input filter blocks emoji in the search box.
        mSearch.setFilters(new InputFilter[]{EditInputEmojiLimitUtil.mLimitEmoji(this)});
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideSoftInput();
                        break;
                    default:
                        break;
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                name = s.toString().trim();
                // Filtering waits until the first store list arrives. Text typed before then is
                // kept in name and applied by loadData.
                if (!IsEmpty.list(TotalStoreList)) {
                    searchs(name);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getSiteProvince() {
        new SiteProvinceCase(brandId).execute(new ParseSubscriber<BSiteProvinceResult>() {
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onSuccess(BSiteProvinceResult result) {
                // The site list is fetched into the popup only once. Later calls, made after each
                // site pick, skip that step but still refresh provinces.
                if (IsEmpty.list(SiteList)) {
                    SiteList = result.getSList();
                    initSitePoPup();
                }
                getCityList();
            }
        });
    }

    private void getCityList() {
        // Filters only by brand and site, so the province list covers the whole site whatever
        // province or city is picked.
        new StoreListCase(null, brandId, siteId, null, null).execute(new ParseSubscriber<BStoreListResult>() {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onSuccess(BStoreListResult result) {
                provinceList = result.getPrivinceList();
                initPoPupWindow();
            }
        });
    }

    private void initSitePoPup() {
        View mView = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView mList = (RecyclerView) mView.findViewById(R.id.rv_popup_recycler);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mSiteAdpter = new PoPupStoreSiteAdapter(SiteList);
        mSiteAdpter.setItemClickListener(this);
        mList.setAdapter(mSiteAdpter);
        mSitePopup = new PopupWindow(this);
        mSitePopup.setContentView(mView);
        // 30dp per site plus one extra row for the all entry at position 0. For example, 4 sites
        // gives a height of 150dp.
        mSitePopup.setHeight(DisplayUtil.dp2px(this, 30 * (SiteList.size() + 1)));
        mSitePopup.setWidth(DisplayUtil.getWidth(this) / 3);
        mSitePopup.setOutsideTouchable(false);
        mSitePopup.setFocusable(true);
    }

    private void initToolbar() {
        mToolbar = (CustomBackToolbar) findViewById(R.id.toolbar_store_select_activity);
        // The select-all button appears only when there is no cap.
        if (maxChoice == Integer.MAX_VALUE) {
            mToolbar.getmRightTv().setText(getString(R.string.all_select));
            mToolbar.getmRightTv().setVisibility(View.VISIBLE);
            mToolbar.getmRightTv().setOnClickListener(this);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Fetches stores for the current site, province id and city id, with brand "1".
        new StoreListCase(null, "1", siteId, parentId, cityId).execute(new ParseSubscriber<BStoreListResult>() {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onSuccess(BStoreListResult result) {
                provinceList = result.getPrivinceList();
                // Both lists are filled from the same result. TotalStoreList stays whole, while
                // StoreList is a separate list that the adapter shows and searchs refills.
                TotalStoreList = new ArrayList<>();
                StoreList = new ArrayList<>();
                StoreList.addAll(result.getStoreList());
                TotalStoreList.addAll(result.getStoreList());
                mCityList = result.getCityList();
                // Builds a new adapter over the new StoreList but keeps the same checked list.
                initRecyclerView();
                if (!IsEmpty.string(name)) {
                    searchs(name);
                }
                // The label is chosen by comparing counts. For example, 5 stores shown and 5
                // picked gives the cancel label.
                mToolbar.getmRightTv().setText(getString(StoreList.size() == checked.size() ? R.string.cancel_select : R.string.all_select));
                initPoPupWindow();
                if (IsEmpty.list(mCityData)) {
                    mCityData = new ArrayList<>();
                } else {
                    mCityData.clear();
                }
                if (mCityList.size() != 0) {
                    // With no province picked, every city is offered. Otherwise only cities whose
                    // getParentId(), turned into a string, equals parentId are kept; for example,
                    // parentId "12" keeps cities with parent 12.
                    if (IsEmpty.string(parentId)) {
                        for (int i = 0; i < mCityList.size(); i++) {
                            mCityData.add(mCityList.get(i));
                        }
                    } else {
                        for (int i = 0; i < mCityList.size(); i++) {
                            if (String.valueOf(mCityList.get(i).getParentId()).equals(parentId)) {
                                mCityData.add(mCityList.get(i));
                            }
                        }
                    }

                }
                // The city popup is rebuilt from the filtered cities, and OnItemClick indexes into
                // the same mCityData.
                initCityPopup(mCityData);
                if (saveStoreIds != null && saveStoreIds.size() == StoreList.size()) {
                    mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                }
            }
        });
    }

    private void initPoPupWindow() {
        float density = mMetrics.density;
        View mView = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView mList = (RecyclerView) mView.findViewById(R.id.rv_popup_recycler);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mProvinceAdapter = new PopupProvinceAdapter(provinceList);
        mProvinceAdapter.setItemClickListener(this);
        mList.setAdapter(mProvinceAdapter);
        mProvincePopup = new PopupWindow(this);
        mProvincePopup.setContentView(mView);
        int mSize = 0;
        if (provinceList.size() != 0) {
            // Rows are capped at 8; otherwise the count is size + 1 for the all row. For example,
            // 3 provinces gives 4 rows, 8 provinces gives 8, 20 gives 8, and an empty list gives
            // 0.
            mSize = provinceList.size() > 8 ? 8 : provinceList.size() + 1;
        }
        // 30dp per row, turned into pixels with the screen density.
        mProvincePopup.setHeight((int) (mSize * 30 * density));
        mProvincePopup.setWidth(mMetrics.widthPixels / 3);
        mProvincePopup.setOutsideTouchable(false);
        mProvincePopup.setFocusable(true);
    }

    private void initCityPopup(List<BCity> data) {
        View mView = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView mList = (RecyclerView) mView.findViewById(R.id.rv_popup_recycler);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mCityAdapter = new PopupCityAdapter(data);
        mCityAdapter.setItemClickListener(this);
        mList.setAdapter(mCityAdapter);
        mCityPopup = new PopupWindow(this);
        mCityPopup.setContentView(mView);
        // Same row rule as provinces, except an empty list still gets 1 row.
        int mSize = data.size() > 8 ? 8 : data.size() + 1;
        mCityPopup.setHeight((int) (mSize * 30 * mMetrics.density));
        mCityPopup.setWidth(mMetrics.widthPixels / 3);
        mCityPopup.setOutsideTouchable(false);
        mCityPopup.setFocusable(true);
        mCityAdapter.notifyDataSetChanged();

    }

    private void initRecyclerView() {
        mAdapter = new StoreSelectAdapter(StoreList);
        mAdapter.setItemClickListener(this);
        mAdapter.setChecked(checked);
        mStoreList.setLayoutManager(new LinearLayoutManager(this));
        if (intLine == 0) {
            // 20dp insets turned into pixels, with +0.5f rounding to the nearest pixel.
            mStoreList.addItemDecoration(new SpacesItemDecoration((int) (20.0f * mMetrics.density + 0.5f),
                    (int) (20.0f * mMetrics.density + 0.5f), 1, getResources().getColor(R.color.gray_white), true));
        }
        mStoreList.setAdapter(mAdapter);
        intLine = 1;
    }

    /**
     * Popup rows treat position 0 as all, so list entries sit at postion - 1. Store rows use
     * postion directly as an index into StoreList.
     */
    @Override
    public void OnItemClick(View view, int postion) {
        switch (view.getId()) {
            case R.id.tv_popup_site_video:
                // 站点
                if (postion == 0) {
                    // A null siteId means all sites. The province and city are reset because they
                    // belong to the old site. loadData() then reloads stores, and getSiteProvince()
                    // refreshes the province popup.
                    siteId = null;
                    siteName = null;
                    mSite.setText("星河" + getString(R.string.all_task));
                } else {
                    siteId = String.valueOf(SiteList.get(postion - 1).getSiteId());
                    siteName = SiteList.get(postion - 1).getName();
                    mSite.setText("星河" + SiteList.get(postion - 1).getName());
                }
                // Changing site resets province and city, since those belong to the old site.
                parentId = null;
                provinceName = null;
                mProvince.setText(getString(R.string.province_select));
                cityId = "";
                cityName = null;
                mCity.setText(getString(R.string.city_select));
                mSitePopup.dismiss();
                // loadData reloads stores and cities, and getSiteProvince refreshes the province
                // popup for the new site.
                loadData(null);
                getSiteProvince();
                break;
            case R.id.tv_popup_province_video:
                // 省份
                cityId = "";
                if (postion == 0) {
                    parentId = null;
                    provinceName = null;
                    mProvince.setText(getString(R.string.all_task));
                } else {
                    parentId = String.valueOf(provinceList.get(postion - 1).getId());
                    provinceName = provinceList.get(postion - 1).getRegName();
                    mProvince.setText(provinceList.get(postion - 1).getRegName());
                }
                mProvincePopup.dismiss();
                mCity.setText(getString(R.string.city_select));
                cityName = null;
                mProvincePopup.dismiss();
                loadData(null);
                break;
            case R.id.tv_popup_city_name:
                // 城市
                if (postion == 0) {
                    // The all entry clears the city filter but shows a label instead of the
                    // placeholder.
                    cityId = "";
                    cityName = "全部";
                    mCity.setText(cityName);
                    mCityPopup.dismiss();
                } else {
                    cityId = String.valueOf(mCityData.get(postion - 1).getId());
                    cityName = mCityData.get(postion - 1).getRegName();
                    mCity.setText(mCityData.get(postion - 1).getRegName());
                    mCityPopup.dismiss();
                }
                loadData(null);
                break;
            case R.id.select_store_rl:
                // A tap toggles the store. When the cap is reached, the oldest pick at index 0 is
                // dropped; for example, with maxChoice 2 and [A, B], tapping C gives [B, C].
                // contains and remove rely on BBelongStore equality.
                if (checked.contains(StoreList.get(postion))) {
                    checked.remove(StoreList.get(postion));
                } else if (checked.size() == maxChoice) {
                    checked.remove(0);
                    checked.add(StoreList.get(postion));
                } else {
                    checked.add(StoreList.get(postion));
                }
                if (StoreList.size() == checked.size()) {
                    mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                } else {
                    mToolbar.getmRightTv().setText(getString(R.string.all_select));
                }
                // Redraws every row from checked, so the ticks follow the list and not just the
                // row tapped.
                mAdapter.setChecked(checked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_store_select_site:
                // 站点
                if (mSitePopup != null) {
                    mSitePopup.showAsDropDown(mSite, 0, DisplayUtil.dp2px(this, 1.0));
                }
                break;
            case R.id.ll_store_select_province:
                // 省份
                if (provinceList != null && provinceList.size() > 0)
                    mProvincePopup.showAsDropDown(mProvince, 0, (int) (1 * mMetrics.density));
                break;
            case R.id.ll_store_select_city:
                // 城市
                if (mCityData != null && mCityData.size() > 0)
                    mCityPopup.showAsDropDown(mCity, 0, (int) (1 * mMetrics.density));
                break;
            case R.id.tv_store_select_confirm:
                Intent intent = new Intent();
                // Confirming with nothing picked returns result code 0 with no intent. Without
                // mFlags it also stores an empty list under "user_store_select".
                if (checked.size() == 0) {
                    setResult(0);
                    userSelectStores = new ArrayList<>();
                    userSelectStores.clear();
                    if (IsEmpty.string(mFlags))
                        StorageMgr.set("user_store_select", userSelectStores);
                    StoreSelectActivity.this.finish();
                    return;
                } else {
                    // mStores now refers to the same list object as checked.
                    mStores = checked;
                    // Compares against TotalStoreList, the full loaded set, not the search result.
                    // For example, with 10 stores loaded and a search showing 3, picking all 3
                    // sends isAll false.
                    if (checked.size() == TotalStoreList.size()) {
                        intent.putExtra("isAll", true);
                    } else {
                        intent.putExtra("isAll", false);
                    }
                    if (IsEmpty.string(mFlags)) {
                        save();
                    }
                    // The caller receives ConstantMgr.RESULT_STORE with the isAll extra. The
                    // stores themselves are read through getStores.
                    setResult(ConstantMgr.RESULT_STORE, intent);
                    finish();
                }
                break;
            case R.id.tv_toolbar_right:
                // Select-all works on the current, possibly search-narrowed StoreList and replaces
                // checked entirely.
                if (checked.size() == StoreList.size()) {
                    mToolbar.getmRightTv().setText(getString(R.string.all_select));
                    checked.clear();
                } else {
                    checked.clear();
                    checked.addAll(StoreList);
                    mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                }
                mAdapter.setChecked(checked);
                break;
            default:
                break;
        }
    }

    private void setOnClick() {
        mSiteLl.setOnClickListener(this);
        mProvinceLl.setOnClickListener(this);
        mCityLl.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    public static ArrayList<BBelongStore> getStores() {
        return mStores;
    }

    private void save() {
        selectStore = new SUserSelectStore();
        selectStore.setUserName(SmartKittyApp.getInstance().getUserInfo().getUsername());
        // Loads the stored list of earlier picks. The TypeToken carries the generic type needed to
        // rebuild the ArrayList of SUserSelectStore.
        userSelectStores = StorageMgr.get("user_store_select", new TypeToken<ArrayList<SUserSelectStore>>() {}.getType());
        // Names are written only when set. The ids below are always written, even when null or
        // empty.
        if (!IsEmpty.string(branName))
            selectStore.setBrandName(branName);
        if (!IsEmpty.string(siteName))
            selectStore.setSiteName(siteName);
        if (!IsEmpty.string(provinceName))
            selectStore.setProvinceName(provinceName);
        if (!IsEmpty.string(cityName))
            selectStore.setCityName(cityName);
        selectStore.setBrandId(brandId);
        selectStore.setSiteId(siteId);
        selectStore.setProvinceId(parentId);
        selectStore.setCityId(cityId);
        ArrayList<String> storeIds = new ArrayList<>();
        // Stores are saved by id, each turned into a string.
        for (int i = 0; i < checked.size(); i++) {
            storeIds.add(String.valueOf(checked.get(i).getId()));
        }
        selectStore.setStoreIds(storeIds);
        // Each save appends a new entry, for the signed-in user, to the stored list, then writes
        // the whole list back under "user_store_select". A reader takes the user's last entry.
        if (IsEmpty.list(userSelectStores)) {
            userSelectStores = new ArrayList<>();
            userSelectStores.add(selectStore);
        } else {
            userSelectStores.add(selectStore);
        }
        StorageMgr.set("user_store_select", userSelectStores);
    }

    /**
     * 搜索
     *
     * @param name 关键字
     */

    private void searchs(String name) {
        // StoreList is cleared and refilled in place because the adapter holds this same object,
        // so notifyDataSetChanged is enough to redraw.
        if (!IsEmpty.list(StoreList)) {
            StoreList.clear();
        }
        // An empty query restores the full list.
        if (IsEmpty.string(name)) {
            StoreList.addAll(TotalStoreList);
            mAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < TotalStoreList.size(); i++) {
            // Case-sensitive substring match on the store name; for example, "bay" matches
            // "Northbay" but not "Bayside".
            if (TotalStoreList.get(i).getsName().contains(name)) {
                StoreList.add(TotalStoreList.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state; here it is called to close the keyboard
        // after the search key.
        if (inputManager.isActive()) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
