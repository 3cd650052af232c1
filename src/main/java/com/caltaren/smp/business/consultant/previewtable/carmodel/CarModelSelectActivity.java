/*
 * Lets the user pick a car brand model from a server list or type a custom one, and returns the
 * choice to the caller. onCreate sets up the window and views, then falseData fetches groups with
 * CarTypeCase and flattens them into one list that ends with a placeholder for the free-text row.
 * The adapter reports row taps to OnItemClick(View,int) and text edits to
 * OnItemClick(View,String); both update mChecked, mType and mFlags. The confirm view returns
 * result 99 with a "car_type" extra, giving typed text priority over a checked row, or result 0
 * when nothing is chosen.
 */
package com.caltaren.smp.business.consultant.previewtable.carmodel;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.cartype.usecase.CarTypeCase;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.cartype.BCarResult;
import com.caltaren.smp.data.model.consultant.cartype.BGroupList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.vender.titleconverter.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌型号
 */

public class CarModelSelectActivity extends BaseActivity implements ItemClickListener, View.OnClickListener, ItemClickDataListener<String> {

    private CarModelSelectAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<BGroupList> mData;
    private TextView mYes;
    /**
     * The row currently ticked, or null when none is; tapping the same row again sets it back to
     * null.
     */
    private BGroupList mChecked;
    private EditText mEditText;
    /**
     * The latest trimmed text from the custom row; it is emptied whenever a row tap clears the
     * edit field.
     */
    private String mType;
    /**
     * 1 means the next text change should rebind the list, which shows the cleared selection. It
     * is set to 0 after that rebind and back to 1 by a row tap.
     */
    private int mFlags = 1;
    /**
     * Maps each group name to the index of its first entry in mData, while indexShowData keeps the
     * names in server order.
     */
    private Map<String, Integer> indexData;
    private List<String> indexShowData;
    private LinearLayoutManager mManager;

    @Override
    protected void initComponent() {

    }


    /**
     * For example, group G1 with 3 models and G2 with 2 gives indexData {G1:0, G2:3}, and mData
     * holds 5 models plus the trailing placeholder, 6 entries in all.
     */
    private void falseData() {
        new CarTypeCase("").execute(new ParseSubscriber<BCarResult>() {
            @Override
            public void onSuccess(BCarResult bCarResult) {
                mData = new ArrayList<BGroupList>();
                indexData = new HashMap<>();
                indexShowData = new ArrayList<>();
                for (int i = 0; i < bCarResult.getMemberList().size(); i++) {
                    indexShowData.add(bCarResult.getMemberList().get(i).getGroupName());
                    Integer pos = mData.size();
                    indexData.put(bCarResult.getMemberList().get(i).getGroupName(), pos);
                    mData.addAll(bCarResult.getMemberList().get(i).getGroupList());
                }
                // The adapter treats the last position as the custom-entry row, so this
                // placeholder must stay at the end of the list.
                mData.add(new BGroupList(null, null, null));
                initRecyclerView();
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new CarModelSelectAdapter(mData);
        mAdapter.setItemClickListener(this);
        mAdapter.setItemClickDataListener(this);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        // The placeholder means mData is never empty here, so the title decoration is always
        // added.
        if (!mData.isEmpty()) {
            mRecyclerView.addItemDecoration(new TitleDecorations(this, mData, DisplayUtil.dp2px(this, 14f)));
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // supportRequestWindowFeature has to be called before setContentView, so this order
        // matters.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        compat();
        setContentView(R.layout.activity_car_model_select);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_car_model_select);
        mYes = (TextView) findViewById(R.id.tv_rl_motorcycle_type_yes);
        mYes.setOnClickListener(this);
        falseData();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags
        // untouched.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void OnItemClick(View view, int position) {
        // mEditText is only looked up once text has changed. Clearing it fires the watcher with
        // "", which sets mType to "" so the row choice wins on confirm.
        if (!IsEmpty.object(mEditText)) {
            mEditText.setText("");
        }
        mFlags = 1;

        if (mData.get(position).equals(mChecked)) {
            mChecked = null;
        } else {
            mChecked = mData.get(position);
        }
        mAdapter.setIsCheck(mChecked);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnItemClick(View view, String data) {
        if (!IsEmpty.string(data)) {
            mChecked = null;
            mAdapter.setIsCheck(mChecked);
        }
        mType = data;
        mEditText = (EditText) findViewById(R.id.et_self_define_car);
        if (!IsEmpty.string(mEditText.getText().toString())) {
            mChecked = null;
        }
        // Rebinds once after a row tap so the cleared tick shows, without a full rebind on every
        // keystroke.
        if (mFlags == 1) {
            mAdapter.notifyDataSetChanged();
            mEditText.setFocusable(true);
            mFlags = 0;
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void compat() {

        // Lollipop and later colour the status bar directly; KitKat makes it translucent and tints
        // it through SystemBarTintManager; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.appTheme));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用颜色资源
            tintManager.setStatusBarTintResource(R.color.appTheme);
        }
    }

    @Override
    public void onClick(View v) {

        // Typed text takes priority, and it is returned as a new BGroupList carrying only that
        // text as its third argument.
        if (!IsEmpty.string(mType)) {
            Intent intent = new Intent();
            intent.putExtra("car_type", new BGroupList(null, null, mType));
            setResult(99, intent);
            finish();
        } else if (mChecked != null) {
            Intent intent = new Intent();
            intent.putExtra("car_type", mChecked);
            setResult(99, intent);
            finish();
        } else {
            setResult(0);
            finish();
        }
    }
}
