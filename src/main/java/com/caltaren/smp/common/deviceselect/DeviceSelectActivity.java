/*
 * Lets the user pick devices from one or more stores, given as a comma-separated storeId extra,
 * and returns them only when every store has at least one pick. initComponent splits the extra
 * into result. loadData fetches the stores, stamps each device with its store id through
 * setStoreId, and builds the nested adapter. Taps arrive in OnItemClick and toggle the check list,
 * and the toolbar's right button selects or clears all devices. Confirm returns check under
 * "device" with result code 2, or code 0 when nothing is picked.
 */
package com.caltaren.smp.common.deviceselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.video.usecase.VideoStoreListCase;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.data.model.video.BStore;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectActivity extends BaseActivity implements ItemClickDataListener<BDevice>, View.OnClickListener {

    private DeviceStoreAdapter mStoreAdapter;
    private RecyclerView mStoreList;
    private TextView mConfirm;
    private CustomBackToolbar mToolbar;
    /**
     * Null until the request succeeds; before then the select-all button does nothing.
     */
    private List<BStore> StoreList;
    /**
     * Devices the user has selected, across all stores.
     */
    private ArrayList<BDevice> check = new ArrayList<>();
    private String storeId;
    /**
     * Store ids split from the extra; its length is the number of stores that each need a pick.
     */
    private String[] result;
    private int mCount;

    private void initRecyclerView() {
        mStoreAdapter = new DeviceStoreAdapter(StoreList, this);
        mStoreAdapter.setItemClickDataListener(this);
        mStoreList.setLayoutManager(new LinearLayoutManager(this));
        mStoreList.setAdapter(mStoreAdapter);
    }

    // Number of requested stores that have no selected device yet
    private int isAllStore() {
        // Collects the distinct store ids among the picks; for example, 3 ids in result and picks
        // from stores a, a and b give 2 distinct ids, so the method returns 1.
        List<String> storeId = new ArrayList<>();
        for (int i = 0; i < check.size(); i++) {
            if (!storeId.contains(check.get(i).getStoreId())) {
                storeId.add(check.get(i).getStoreId());
            }
        }
        return (result.length - storeId.size());
    }

    /**
     * Writes each store's id into its devices so that isAllStore can group the picks by store;
     * returns the same list it was given.
     */
    private ArrayList<BStore> setStoreId(ArrayList<BStore> data) {
        for (int i = 0; i < data.size(); i++) {
            ArrayList<BDevice> dList = (ArrayList<BDevice>) data.get(i).getdList();
            mCount += dList.size();
            for (int j = 0; j < dList.size(); j++) {
                dList.get(j).setStoreId(data.get(i).getStoreId());
            }
        }
        return data;
    }

    @Override
    public void OnItemClick(View view, BDevice bean) {
        // Membership depends on BDevice equality; the item adapter toggles its own list on the
        // same tap.
        if (check.contains(bean)) {
            check.remove(bean);
        } else {
            check.add(bean);
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_device_select);
        // The storeId extra is required, because both the split and the request read it.
        storeId = (String) getIntent().getExtras().get("storeId");
        result = storeId.split(",");
        mStoreList = (RecyclerView) findViewById(R.id.rv_device_select);
        mConfirm = (TextView) findViewById(R.id.tv_device_select_confirm);
        mConfirm.setOnClickListener(this);
        mToolbar = (CustomBackToolbar) findViewById(R.id.toolbar_device_select_activity);
        mToolbar.addOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The user id comes from the app's user info; the six middle arguments are null and the
        // last one carries the store id list.
        VideoStoreListCase case1 = new VideoStoreListCase(String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId()), null, null, null, null, null, null, storeId);
        case1.execute(new ParseSubscriber<ArrayList<BStore>>() {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onSuccess(ArrayList<BStore> response) {
                StoreList = new ArrayList<>();
                StoreList.addAll(setStoreId(response));
                for (int i = 0; i < StoreList.size(); i++) {
                    mCount += StoreList.get(i).getdList().size();
                }
                initRecyclerView();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_device_select_confirm:
                Intent intent = new Intent();
                if (check.size() != 0) {
                    // Confirm is accepted only when isAllStore reports no store without a pick;
                    // otherwise a toast shows that count and the screen stays open.
                    if (isAllStore() == 0) {
                        intent.putExtra("device", check);
                        setResult(2, intent);
                        finish();
                    } else {
                        CustomToast.showToast(this, "有" + isAllStore() + "家门店未添加点位，请添加点位后确认！");
                    }
                }else{
                    // With nothing picked, the screen closes with code 0.
                    setResult(0);
                    finish();
                }
                break;
            case R.id.tv_toolbar_right:
                if (!IsEmpty.list(StoreList)) {
                    // The right toolbar label picks the mode. When it equals the literal label,
                    // every device of every store is checked and the label switches to
                    // cancel_select; otherwise everything is cleared and the label switches to
                    // all_select.
                    if (mToolbar.getmRightTv().getText().equals("全选")) {
                        check.clear();
                        for (int i = 0; i < StoreList.size(); i++) {
                            check.addAll(StoreList.get(i).getdList());
                        }
                        // The adapters get a copy: they toggle their own list on a tap while
                        // OnItemClick toggles this one, so the two must not be the same list.
                        mStoreAdapter.setChecked(new ArrayList<>(check));
                        mToolbar.getmRightTv().setText(getString(R.string.cancel_select));
                    } else {
                        check.clear();
                        mStoreAdapter.setChecked(new ArrayList<>(check));
                        mToolbar.getmRightTv().setText(getString(R.string.all_select));
                    }
                }
                break;
            default:
                break;
        }
    }
}
