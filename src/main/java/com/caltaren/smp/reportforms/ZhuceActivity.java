/*
 * Shows a store list loaded from the server, lets the user filter it by name and pick one store,
 * and returns the choice to the calling activity. onCreate wires the views and starts mLoadData,
 * whose success callback fills both the full list and the displayed list and only then builds the
 * adapter. Typing calls search, which rebuilds the displayed list from the full one. Taps update
 * the selection, and the confirm button packs the selection into result extras and finishes.
 */
package com.caltaren.smp.reportforms;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.dandian.adapter.RegisterStoreAdapter;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.register.RegisterData;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.StatusBarUtil;
import com.caltaren.smp.vender.titleconverter.SystemBarTintManager;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class ZhuceActivity extends AppCompatActivity implements ItemClickListener
        , View.OnClickListener, TextWatcher {

    private RecyclerView mRecyclerView;

    private TextView mTextView;

    /**
     * Created only after a successful load with at least one record, so it is null until then.
     */
    private RegisterStoreAdapter mSingleAdappter;

    /**
     * mAllStoreDatas keeps every loaded store, mStoreDatas is the filtered subset given to the
     * adapter, and mCheck holds the current selection.
     */
    private List<UserStoreData> mStoreDatas,mCheck,mAllStoreDatas;

    private EditText mEditText;

    private String storeIds = "";
    private String storeName = "";

    private void initAdapter(){
        // The adapter receives mStoreDatas itself, which is why search edits that list in place
        // instead of assigning a new one.
        mSingleAdappter = new RegisterStoreAdapter(mStoreDatas);
        mSingleAdappter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSingleAdappter);
    }

    private void mLoadData() {
        mStoreDatas = new ArrayList<>();
        mAllStoreDatas = new ArrayList<>();
        new GetStoreArrayCase().execute(new ParseSubscriber<RegisterData>(){

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                CustomToast.showToast(ZhuceActivity.this,e.getMessage());
            }

            @Override
            public void onSuccess(RegisterData t) {
                // An empty record list leaves the adapter unset, and the filter in onTextChanged
                // stays off because mAllStoreDatas remains empty.
                if (t.getRecords().size() != 0){
                    mAllStoreDatas.addAll(t.getRecords());
                    mStoreDatas.addAll(t.getRecords());
                    initAdapter();
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compat();
        setContentView(R.layout.activity_single_store);

        mRecyclerView = (RecyclerView)findViewById(R.id.rv_single_store);
        // Created here so taps and the confirm button can use it even if loading fails.
        mCheck = new ArrayList<>();
        mTextView = (TextView)findViewById(R.id.tv_store_select_confirm);
        mTextView.setOnClickListener(this);

        mEditText = (EditText)findViewById(R.id.et_sinle_store);
        mEditText.addTextChangedListener(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        mLoadData();

    }

    /**
     * 如果版本大于或等于5.0，使状态栏为白色
     * 如果版本大于或等于4.4，小于5.0，取消透明状态栏并将状态栏着色为白色
     * */
    public void compat(){
        //Build.VERSION.SDK_INT获得系统的版本号信息
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);
        }
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets the translucent-status bit with OR or clears it with AND-NOT, leaving other window
        // flags untouched, and writes the attributes back so the change takes effect.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Single choice: tapping the selected store deselects it and tapping another replaces it,
        // so mCheck holds at most one entry; contains and remove rely on UserStoreData equality.
        if (mCheck.contains(mStoreDatas.get(position))){
            mCheck.remove(mStoreDatas.get(position));
        }else {
            mCheck.clear();
            mCheck.add(mStoreDatas.get(position));
        }
        mSingleAdappter.setCheck(mCheck);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // With a selection, result code 25 carries the extras; with none, result 0, which is
        // RESULT_CANCELED, is returned with no data.
        if (mCheck.size() != 0){
            storeIds = "";
            // Joins ids with commas between entries only, so ids 3 and 8 give "3,8".
            for (int i = 0;i < mCheck.size() ;i ++){
                storeIds += mCheck.get(i).getId();
                if (i != mCheck.size() - 1)
                    storeIds += ",";
            }
            if (storeIds.endsWith(",")) {
                storeIds = storeIds .substring(0,storeIds.length() - 1);
            }

            // More than one selected store is reported under a generic label instead of a name.
            if (mCheck.size() > 1) {
                storeName ="多个门店";
            }else {
                storeName = mCheck.get(0).getsName();
            }
            intent.putExtra("storeName",storeName);
            intent.putExtra("storeIds",storeIds);
            setResult(25,intent);
            finish();
        }else {
            setResult(0);
            finish();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Filtering waits until stores have loaded; a non-empty mAllStoreDatas also means the
        // adapter exists, since both are set in the same success path.
        if (!IsEmpty.list(mAllStoreDatas)){
            search(charSequence.toString().trim());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
    private void search(String s) {
        // Clears the displayed list first, so every keystroke starts from the full set rather than
        // narrowing the previous result.
        if (!IsEmpty.list(mStoreDatas)){
            mStoreDatas.clear();
        }
        // The query arrives trimmed; when IsEmpty.string reports it empty, the full list is
        // restored.
        if (IsEmpty.string(s)){
            mStoreDatas.addAll(mAllStoreDatas);
            mSingleAdappter.notifyDataSetChanged();
            return;
        }
        for (int i = 0;i < mAllStoreDatas.size();i ++){
            // Case-sensitive substring match on the store name; the query "Bei" keeps "Beijing
            // Road" but not "beijing".
            if (mAllStoreDatas.get(i).getsName().contains(s)){
                mStoreDatas.add(mAllStoreDatas.get(i));
            }
        }

        mSingleAdappter.notifyDataSetChanged();

    }
}
