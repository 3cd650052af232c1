/*
 * Lists a brand's stores with their camera devices and lets the user filter them by region,
 * province, point category and search keyword. initComponent reads brandId and brandName from the
 * intent, then starts getSiteProvince, whose success fetches regions once and then, through
 * getCityList, the provinces for the current siteId. Each filter change updates one of siteId,
 * provinceId, dName or keyWord and calls loadData, which sends all four filters in a single
 * request and refreshes the shared StoreList. The two OnItemClick overloads receive clicks from
 * the store adapter and from all three popup adapters, dispatching on the clicked view's id. Phone
 * numbers go through a centred popup, and a call is placed only once CALL_PHONE is granted.
 */
package com.caltaren.smp.video.store;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.common.usecase.StoreListCase;
import com.caltaren.smp.data.interactors.video.usecase.SiteProvinceCase;
import com.caltaren.smp.data.interactors.video.usecase.VideoStoreListCase;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.city.BCity;
import com.caltaren.smp.data.model.common.BStoreListResult;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.data.model.video.BSiteProvinceResult;
import com.caltaren.smp.data.model.video.BStore;
import com.caltaren.smp.data.model.video.SList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.utils.EditInputEmojiLimitUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;
import com.caltaren.smp.video.store.camera.CameraActivity;
import com.caltaren.smp.video.store.fourscreen.FourPlayActivity;
import com.caltaren.smp.video.store.popupadapter.PoPupStoreSiteAdapter;
import com.caltaren.smp.video.store.popupadapter.PopupStorePointAdapter;
import com.caltaren.smp.video.store.popupadapter.PopupStoreProvinceAdapter;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 门店列表界面
 */
public class StoreVideoActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, ItemClickDataListener<BDevice> {
    private TextView mSite;
    private TextView mProvince;
    private TextView mPoint;
    private PopupStoreProvinceAdapter mProvinceAdapter;
    private PoPupStoreSiteAdapter mSiteAdpter;
    private PopupStorePointAdapter mPointAdapter;
    private PopupWindow mSitePopup, mProvincePopup, mPointPopup;
    private RecyclerView mDevice;
    private EditText mSearch;

    /**
     * Rebuilt on every getCityList success; the province popup's "all" row sits after its last
     * element.
     */
    private List<BCity> provinceList;
    /**
     * Loaded once; the region popup's "all" row is at position 0, so popup position i maps to
     * element i - 1.
     */
    private List<SList> SiteList;
    /**
     * Created on the first loadData success and then cleared and refilled in place, because the
     * adapter keeps a reference to this same list.
     */
    private List<BStore> StoreList;
    private List<String> mPointList;
    private StoreVideoAdapter adapter;
    private Dialog progressDialog;
    private String provinceId;
    /**
     * A null siteId means every region and also blocks opening the province popup.
     */
    private String siteId;//区域ID
    private String brandId;//品牌ID
    private String keyWord;//搜索关键字
    private String brandName;

    //手机弹窗
    private PopupWindow mPhone;
    private DisplayMetrics mMetrics;
    private LinearLayout mPhoneClose;
    private TextView mSale;
    private TextView mMarket;
    private TextView mAfter;
    /**
     * Holds the first two characters of the chosen point label, or null for every category.
     */
    private String dName;//点位分类；
    /**
     * Kept in a field so onRequestPermissionsResult can dial the same number after the permission
     * prompt.
     */
    private String currentPhone;//当前拨打的号码；

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state instead of forcing it closed, and
        // does so only while an input method is active.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取区域列表和省份列表
     */
    private void getSiteProvince() {
        SiteProvinceCase siteProvinceCase = new SiteProvinceCase(brandId);
        siteProvinceCase.execute(new ParseSubscriber<BSiteProvinceResult>() {
            @Override
            public void onFailure(Throwable e) {
                CustomToast.showToast(StoreVideoActivity.this, e.getMessage());
            }

            @Override
            public void onSuccess(BSiteProvinceResult bSiteProvinceResult) {
                // Only the first response fills the region list and popup, so later calls made
                // after a region change leave the region popup as it was.
                if (IsEmpty.list(SiteList)) {
                    SiteList = bSiteProvinceResult.getSList();
                    initSitePoPup();
                }
                // Provinces depend on the currently selected siteId, so they are refetched on
                // every call.
                getCityList();
            }
        });
    }

    /**
     * 获取省份列表
     */
    private void getCityList() {
        // Only brandId and siteId are passed; the response's province list is used and its stores
        // are ignored.
        StoreListCase storeListCase = new StoreListCase(null, brandId, siteId, null, null);
        storeListCase.execute(new ParseSubscriber<BStoreListResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(BStoreListResult bStoreListResult) {
                provinceList = bStoreListResult.getPrivinceList();
                // Replaces the province popup with a new one sized to the new list.
                initPoPupWindow();
            }
        });
    }


    /**
     * 获取门店列表;
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        // A new loading dialog is created on every call, and each callback closes it on both
        // success and failure.
        progressDialog = ProgressDialog.createLoadingDialog(this, getString(R.string.loading));
        // Null filters are sent for "all", so clearing a selection widens the result set.
        VideoStoreListCase videoStoreListCase = new VideoStoreListCase("" + SmartKittyApp.getInstance().getUserInfo().getPkId(), brandId, siteId, provinceId, null, keyWord, dName, null);
        videoStoreListCase.execute(new ParseSubscriber<ArrayList<BStore>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ProgressDialog.closeDialog(progressDialog);
                CustomToast.showToast(StoreVideoActivity.this, getString(R.string.loadingError));
            }

            @Override
            public void onSuccess(ArrayList<BStore> StoreLists) {
                // The first success builds the RecyclerView adapter; later calls just notify it,
                // which avoids replacing the adapter on each filter change.
                if (StoreList == null) {
                    StoreList = new ArrayList<>();
                    StoreList.addAll(StoreLists);
                    initRecyclerView();
                } else {
                    StoreList.clear();
                    StoreList.addAll(StoreLists);
                    adapter.notifyDataSetChanged();
                }
                ProgressDialog.closeDialog(progressDialog);
            }
        });
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_store_video);
        // Both extras are optional here, but brandId is dereferenced in initPointPopup, so the
        // caller has to supply it.
        if (!IsEmpty.string((String) getIntent().getExtras().get("brandId"))) {
            brandId = (String) getIntent().getExtras().get("brandId");
        }
        if (!IsEmpty.string((String) getIntent().getExtras().get("brandName"))) {
            brandName = (String) getIntent().getExtras().get("brandName");
        }
        mMetrics = getResources().getDisplayMetrics();
        mSite = (TextView) findViewById(R.id.tv_store_video_site);
        mProvince = (TextView) findViewById(R.id.tv_store_video_province);
        mPoint = (TextView) findViewById(R.id.tv_store_video_point);
        mSite.setOnClickListener(this);
        mProvince.setOnClickListener(this);
        mPoint.setOnClickListener(this);
        mDevice = (RecyclerView) findViewById(R.id.rv_store_video_store);
        initSearch();
        // Runs before the popups can be opened; until it returns, the region and province popups
        // are null and onClick skips them.
        getSiteProvince();
        initPointPopup();
    }

    /**
     * 初始化门店列表；
     */
    private void initRecyclerView() {
        adapter = new StoreVideoAdapter(StoreList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mDevice.setLayoutManager(manager);
        adapter.setItemClickListener(this);
        adapter.setItemClickDataListener(this);
        mDevice.setAdapter(adapter);
    }

    /**
     * 监听回车搜索
     */
    private void initSearch() {
        mSearch = (EditText) findViewById(R.id.et_store_video_search);
        mSearch.setFilters(new InputFilter[]{EditInputEmojiLimitUtil.mLimitEmoji(this)});
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideSoftInput();
                        // Blank input becomes null so the keyword filter is dropped rather than
                        // matching an empty string.
                        keyWord = IsEmpty.string(mSearch.getText().toString().trim()) ? null : mSearch.getText().toString().trim();
                        loadData(null);
                        break;
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the search.
                return false;
            }
        });
    }

    /**
     * 选择点位
     */
    private void initPointPopup() {
        // Both branches build the same eleven labels.
        if (brandId.equals("1")) {
            String[] pointArray = {"全部", "人脸识别", "销售展厅", "客休区", "预检区", "动态车牌识别", "机修工位", "认证工位", "工位车牌识别", "车间", "售后接待区"};
            mPointList = Arrays.asList(pointArray);
        } else {
            String[] pointArray = {"全部", "人脸识别", "销售展厅", "客休区", "预检区", "动态车牌识别", "机修工位", "认证工位", "工位车牌识别", "车间", "售后接待区"};
            mPointList = Arrays.asList(pointArray);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView mPointRecycler = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mPointRecycler.setLayoutManager(manager);
        mPointAdapter = new PopupStorePointAdapter(mPointList);
        mPointAdapter.setItemClickListener(this);
        mPointRecycler.setAdapter(mPointAdapter);
        mPointPopup = new PopupWindow(this);
        mPointPopup.setContentView(view);
        // The height is fixed at 180 dp, while the width is one third of the screen, the same as
        // the other two filter popups.
        mPointPopup.setHeight(DisplayUtil.dp2px(this, 180));
        mPointPopup.setWidth(DisplayUtil.getWidth(this) / 3);
        mPointPopup.setOutsideTouchable(false);
        mPointPopup.setFocusable(true);
    }

    /**
     * 初始化省份弹窗
     */
    private void initPoPupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView mProvinceRecycler = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mProvinceRecycler.setLayoutManager(manager);
        mProvinceAdapter = new PopupStoreProvinceAdapter(provinceList);
        mProvinceAdapter.setItemClickListener(this);
        mProvinceRecycler.setAdapter(mProvinceAdapter);

        mProvincePopup = new PopupWindow(this);
        mProvincePopup.setContentView(view);
        // 最多显示 8 行，每行 30dp
        int rows = provinceList.size() > 7 ? 8 : provinceList.size() + 1;
        mProvincePopup.setHeight(DisplayUtil.dp2px(this, rows * 30));
        mProvincePopup.setWidth(DisplayUtil.getWidth(this) / 3);
        mProvincePopup.setOutsideTouchable(false);
        mProvincePopup.setFocusable(true);
    }

    /**
     * 初始化大区弹窗
     */
    private void initSitePoPup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_recycler_view, null);
        RecyclerView mSiteRecycler = (RecyclerView) view.findViewById(R.id.rv_popup_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mSiteRecycler.setLayoutManager(manager);
        mSiteAdpter = new PoPupStoreSiteAdapter(SiteList);
        mSiteAdpter.setItemClickListener(this);
        mSiteRecycler.setAdapter(mSiteAdpter);
        mSitePopup = new PopupWindow(this);
        mSitePopup.setContentView(view);
        // Unlike the province popup, this height has no cap; for example, 4 regions give 5 rows,
        // which is 150 dp.
        mSitePopup.setHeight(DisplayUtil.dp2px(this, (SiteList.size() + 1) * 30));
        mSitePopup.setWidth(DisplayUtil.getWidth(this) / 3);
        mSitePopup.setOutsideTouchable(false);
        mSitePopup.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        // The phone-popup ids are handled here because showPhoneWindow registers this activity as
        // their click listener.
        switch (v.getId()) {
            case R.id.tv_store_video_site:
                if (mSitePopup != null) {
                    mSitePopup.showAsDropDown(mSite, 0, DisplayUtil.dp2px(this, 1));
                }
                break;
            case R.id.tv_store_video_province:
                // Provinces are fetched per region, so a region has to be chosen before the
                // province list is shown.
                if (IsEmpty.string(siteId)) {
                    CustomToast.showToast(this, "请先选择大区！");
                    break;
                }
                if (mProvincePopup != null) {
                    mProvincePopup.showAsDropDown(mProvince, 0, DisplayUtil.dp2px(this, 1));
                }
                break;

            case R.id.tv_store_video_point:
                mPointPopup.showAsDropDown(mPoint, 0, DisplayUtil.dp2px(this, 1));
                break;
            case R.id.ll_popup_phone_close:
                mPhone.dismiss();
                break;
            case R.id.tv_popup_phone_sale:
                currentPhone = mSale.getText().toString();
                callPhone();
                break;
            case R.id.tv_popup_phone_market:
                currentPhone = mMarket.getText().toString();
                callPhone();
                break;
            case R.id.tv_popup_phone_after:
                currentPhone = mAfter.getText().toString();
                callPhone();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode and grantResults are not inspected; the permission is re-checked directly,
        // so any completed request leads either to a call or to a toast.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPhone)));
        } else {
            CustomToast.showToast(this, getString(R.string.phone_permission_denied));
        }
    }

    /**
     * @param view 大区/省份/销售店长和市场经理、售后经理电话
     * @param i
     */
    @Override
    public void OnItemClick(View view, int i) {
        // A single handler serves the store list and the three popups; the meaning of i depends on
        // which adapter raised the click.
        switch (view.getId()) {
            case R.id.iv_item_store_four:
                Intent intent = new Intent(this, FourPlayActivity.class);
                intent.putExtra("store", StoreList.get(i));
                startActivity(intent);
                break;
            case R.id.iv_item_store_phone:
                showPhoneWindow(StoreList.get(i).getSalesTel(), StoreList.get(i).getMarketTel(), StoreList.get(i).getHaseeTel());
                break;
            case R.id.tv_popup_site_video://大区
                // Position 0 is the "all regions" row, so the region list is offset by one.
                if (i == 0) {
                    siteId = null;
                    mSite.setText(brandName + getString(R.string.all_task));
                } else {
                    siteId = String.valueOf(SiteList.get(i - 1).getSiteId());
                    mSite.setText(brandName + SiteList.get(i - 1).getName());
                }
                // A province from the previous region may not exist in the new one, so the
                // province filter is reset before the stores and provinces are reloaded.
                provinceId = null;
                mProvince.setText(getString(R.string.province_select));
                mSitePopup.dismiss();
                loadData(null);
                getSiteProvince();
                break;
            case R.id.tv_popup_province_video://省份
                // The "all" row comes after the last province, so its position equals the list
                // size.
                if (i == provinceList.size()) {
                    provinceId = null;
                    mProvince.setText(getString(R.string.all_task));
                } else {
                    provinceId = String.valueOf(provinceList.get(i).getId());
                    mProvince.setText(provinceList.get(i).getRegName());
                }
                mProvincePopup.dismiss();
                loadData(null);
                break;
            case R.id.tv_popup_province_point:
                dName = mPointList.get(i);
                mPoint.setText(dName);
                // Compared with the "all" string resource, so a matching label clears the category
                // filter.
                if (dName.equals(getString(R.string.all_task))) {
                    dName = null;
                } else {
                    // The server is sent only the first two characters; a label of six characters
                    // is cut to its first two.
                    dName = dName.substring(0, 2);
                    LogUtil.e(dName);
                }

                mPointPopup.dismiss();
                loadData(null);
                break;
        }
    }

    /**
     * 点击设备；
     *
     * @param view
     * @param bDevice
     */
    @Override
    public void OnItemClick(View view, BDevice bDevice) {
        Intent intent = new Intent(this, CameraActivity.class);
        // contains relies on BDevice equality; if several stores match, the last one's details
        // win, and if none does, only the device and source extras are sent.
        for (int i = 0; i < StoreList.size(); i++) {
            if (StoreList.get(i).getdList().contains(bDevice)) {
                intent.putExtra("salePhone", StoreList.get(i).getSalesTel());
                intent.putExtra("marketPhone", StoreList.get(i).getMarketTel());
                intent.putExtra("afterPhone", StoreList.get(i).getHaseeTel());
                intent.putExtra("storeName", StoreList.get(i).getsName());
                intent.putExtra("mStoreId", StoreList.get(i).getStoreId());
            }
        }
        intent.putExtra("device", bDevice);
        intent.putExtra("source","device");
        startActivity(intent);
    }

    /**
     * The views are inflated again on each call, so mSale, mMarket and mAfter always point to the
     * popup shown most recently.
     */
    private void showPhoneWindow(String salePhone, String marketPhone, String afterPhone) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_store_phone, null);
        mSale = (TextView) view.findViewById(R.id.tv_popup_phone_sale);
        mMarket = (TextView) view.findViewById(R.id.tv_popup_phone_market);
        mAfter = (TextView) view.findViewById(R.id.tv_popup_phone_after);
        mPhoneClose = (LinearLayout) view.findViewById(R.id.ll_popup_phone_close);

        mSale.setOnClickListener(this);
        mMarket.setOnClickListener(this);
        mAfter.setOnClickListener(this);

        mSale.setText(salePhone);
        mMarket.setText(marketPhone);
        mAfter.setText(afterPhone);

        mPhoneClose.setOnClickListener(this);

        mPhone = new PopupWindow(this);

        mPhone.setContentView(view);
        // Leaves 70 dp on each side; for example, 1080 px at density 3 gives 1080 - 420 = 660 px.
        mPhone.setWidth((int) (mMetrics.widthPixels - 140 * mMetrics.density));
        mPhone.setHeight(DisplayUtil.dp2px(this, 180));

        // A background drawable is set so the popup draws its transparent colour.
        mPhone.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.alpha_all)));
        mPhone.setOutsideTouchable(false);
        mPhone.setFocusable(true);
        mPhone.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void callPhone() {
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        // On versions below M no prompt is shown, so without the permission the tap does nothing.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 1 is not checked in onRequestPermissionsResult, which re-reads the
                // permission state instead.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + currentPhone)));
        }
    }
}
