/*
 * Shows past service records fetched through RecordCase, filters them by plate number as the user
 * types, and handles taps on an item's phone, precheck and added-item views. The fetch callback
 * fills two lists that share the same record objects: mAllData keeps every record, while mData is
 * the filtered list the adapter displays. Searching rebuilds mData from mAllData and notifies the
 * adapter. Tapping a phone view stores the number in currentPhone and shows a confirm dialog whose
 * callback places the call, asking for CALL_PHONE first and retrying once it is granted.
 */
package com.caltaren.smp.business.consultant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.RecordCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnConfirmListener;
import com.caltaren.smp.data.model.consultant.BRecord;
import com.caltaren.smp.data.model.consultant.BRecordList;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.WhiteDialog;

import java.util.ArrayList;
import java.util.List;

public class HistoryServiceActivity extends BaseActivity implements ItemClickListener {

    private EditText mSearch;
    private RecyclerView recycler;
    /**
     * The list handed to the adapter, so search and OnItemClick both index into what is currently
     * on screen; null until the fetch succeeds.
     */
    private List<BRecord> mData;
    /**
     * Every fetched record, never filtered, so clearing the search can restore the full list.
     */
    private List<BRecord> mAllData;
    private HistoryAdapter adapter;
    private WhiteDialog dialog;//拨打电话dialog
    /**
     * Set by a phone tap just before the dialog shows, and read later by callPhone, possibly after
     * a permission round trip.
     */
    private String currentPhone;//当前

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_history_service);
        mSearch = (EditText) findViewById(R.id.et_history_service_search);
        recycler = (RecyclerView) findViewById(R.id.rv_history_service);
    }

    @Override
    protected void loadData(Bundle bundle) {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The input is trimmed and upper-cased before matching, so typing lower-case letters
            // still finds plates stored in upper case.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //查询车牌号
                search(s.toString().trim().toUpperCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //加载数据
        new RecordCase(null).execute(new ParseSubscriber<BRecordList>() {
            @Override
            public void onFailure(Throwable e){
                super.onFailure(e);
            }
            @Override
            public void onSuccess(BRecordList result) {
                // Both lists hold the same BRecord references, so the time trimming below also
                // changes the records in mAllData.
                mAllData = new ArrayList<>();
                mData = new ArrayList<>();
                mData.addAll(result.getPlist());
                mAllData.addAll(result.getPlist());
                for (int i=0;i<mData.size();i++){
                    BRecord record = mData.get(i);
                    if (!IsEmpty.string(mData.get(i).getEnter())){
                        // Each non-empty time field drops its first five and last three
                        // characters; a 19-character value keeps indexes 5 to 15.
                        record.setEnter(mData.get(i).getEnter().substring(5,mData.get(i).getEnter().length()-3));
                    }
                    if (!IsEmpty.string(mData.get(i).getPrecheck())){
                        record.setPrecheck(mData.get(i).getPrecheck().substring(5,mData.get(i).getPrecheck().length()-3));
                    }
                    if (!IsEmpty.string(mData.get(i).getDispatch())){
                        record.setDispatch(mData.get(i).getDispatch().substring(5,mData.get(i).getDispatch().length()-3));
                    }
                    if (!IsEmpty.string(mData.get(i).getWork())){
                        record.setWork(mData.get(i).getWork().substring(5,mData.get(i).getWork().length()-3));
                    }
                    if (!IsEmpty.string(mData.get(i).getFinish())){
                        record.setFinish(mData.get(i).getFinish().substring(5,mData.get(i).getFinish().length()-3));
                    }
                    if (!IsEmpty.string(mData.get(i).getDeliver())){
                        record.setDeliver(mData.get(i).getDeliver().substring(5,mData.get(i).getDeliver().length()-3));
                    }
                }
                // The adapter is only built here, after mData exists, which is why search can rely
                // on a non-null mData meaning the adapter is set.
                initRecyclerView();
            }
        });
        dialog = new WhiteDialog(this, "是否拨打电话", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                callPhone();
            }
        });
    }

    //拨打电话
    private void callPhone(){
        // Below API 23 nothing is requested, so the method simply returns without calling.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23){
                // Request code 1 must match the check in onRequestPermissionsResult for the call
                // to be retried.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);
            }
            return;
        }
        Intent phoneIntent = new Intent("android.intent.action.CALL",
                Uri.parse("tel:" + currentPhone));
        startActivity(phoneIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since only CALL_PHONE is requested.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone();
        }
    }


    //初始化recyclerview
    private void initRecyclerView(){
        adapter = new HistoryAdapter(mData);
        adapter.setItemClickListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }


    //查询车牌号
    private void search(String s){
        // Typing before the fetch succeeds does nothing, because the lists and adapter do not
        // exist yet.
        if (mData == null || mAllData == null) {
            return;
        }
        if (IsEmpty.string(s)){
            mData.clear();
            mData.addAll(mAllData);
            adapter.notifyDataSetChanged();
            return;
        }
        // Matching uses a case-sensitive contains on the plate number, so "A1" matches any plate
        // holding that substring anywhere.
        mData.clear();
        for (BRecord i : mAllData){
            if (i.getPlateNumber().contains(s)){
                mData.add(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnItemClick(View v, int position) {
        switch (v.getId()){
            case R.id.tv_phone_history:
                // The position refers to the filtered mData, the same list the adapter shows, so
                // the tapped row's record is used even during a search.
                currentPhone = mData.get(position).getOwnerPhone();
                dialog.show();
                break;
            case R.id.tv_history_pre:
                Intent intent = new Intent(HistoryServiceActivity.this, PreCheckActivity.class);
                intent.putExtra("preCheckId", String.valueOf(mData.get(position).getPrecheckId()));
                startActivity(intent);
                break;
            case R.id.tv_history_added:
                Intent i = new Intent(HistoryServiceActivity.this,AddNapeActivity.class);
                // The same precheck id as the precheck branch, passed as a string with an empty
                // type extra.
                i.putExtra("preCheckId",""+mData.get(position).getPrecheckId());
                i.putExtra("type","");
                startActivity(i);
                break;
        }

    }
}
