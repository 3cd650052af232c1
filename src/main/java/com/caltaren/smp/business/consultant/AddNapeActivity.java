/*
 * Shows the work items recorded for one pre-check, fetched by user and pre-check id, and lets the
 * user open a photo or go on to add a new item. initComponent binds the views and reads the
 * "preCheckId" and "type" extras; loadData then runs NewNapeCase and, in its callback, picks one
 * of several layouts. When type is "add" the user can add items; any other type gives a read-only
 * list. Both ways of adding start NewAddNapeActivity with the latest time from the last result,
 * then close this screen.
 */
package com.caltaren.smp.business.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.business.consultant.consultantadapter.NewNapeAdapter;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.consultant.custom.NewNapeCase;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.consultant.newproject.BNapeList;
import com.caltaren.smp.data.model.consultant.newproject.BNewNapeResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class AddNapeActivity extends BaseActivity implements View.OnClickListener,ItemClickDataListener<String>{

    /**
     * List of items, shown when the result has entries or the load fails.
     */
    private RecyclerView mRvAddNape;
    /**
     * Placeholder with the add link, shown only in add mode when the result has no items.
     */
    private RelativeLayout mRlAddNape;
    private List<BNapeList> mBNapeLists;
    private CustomBackToolbar mToobar;
    /**
     * Starts as an empty result so onClick can read getLatestTime even before a load has
     * succeeded.
     */
    private BNewNapeResult mBNewNapeResult;
    private NewNapeAdapter mNewNapeAdapter;
    private TextView mAddNewNape;
    private String preCheckId;
    /**
     * Mode flag from the intent; only the exact value "add" turns on adding, and null or any other
     * value gives the read-only layout.
     */
    private String type;
    /**
     * "No items" panel used only in read-only mode.
     */
    private RelativeLayout mRlNoneNape;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_nape);
        mAddNewNape = (TextView) findViewById(R.id.add_new_nape);
        mRvAddNape = (RecyclerView) findViewById(R.id.rv_add_nape);
        mRlAddNape = (RelativeLayout) findViewById(R.id.rl_add_nape);
        mRlNoneNape = (RelativeLayout) findViewById(R.id.rl_none_nape);
        mToobar = (CustomBackToolbar) findViewById(R.id.cus_toobar);
        mBNewNapeResult = new BNewNapeResult();
        preCheckId = getIntent().getStringExtra("preCheckId");
        type = getIntent().getStringExtra("type");
        // The right toolbar icon leads to the same add screen as the add link; its visibility is
        // set later by the load callback.
        mToobar.getmRightIv().setOnClickListener(this);
    }


    @Override
    public void OnItemClick(View view, String image) {
        Intent intent = new Intent(this, EventPhotoActivity.class);
        intent.putExtra("file", image);
        startActivity(intent);
    }

    /**
     * Builds a new adapter on each call rather than updating the old one, so each load swaps in a
     * fresh adapter that reports taps back to OnItemClick.
     */
    public void initRecyclerView(List<BNapeList> list){
        mNewNapeAdapter = new NewNapeAdapter(list, this);
        mNewNapeAdapter.setItemClickDataListener(this);
        mRvAddNape.setLayoutManager(new LinearLayoutManager(this));
        mRvAddNape.setAdapter(mNewNapeAdapter);
        mNewNapeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Integer.valueOf throws NumberFormatException when preCheckId is null or not a decimal
        // integer, so the intent must carry a numeric "preCheckId".
        NewNapeCase mNewNapeList = new NewNapeCase(Integer.valueOf(preCheckId), SmartKittyApp.getInstance().getUserInfo().getPkId());
        mNewNapeList.execute(new ParseSubscriber<BNewNapeResult>() {
            @Override
            public void onFailure(Throwable e) {
                // Failure shows the list; the right icon is visible only when type is "add", the
                // same as the non-empty add layout.
                super.onFailure(e);
                mRlAddNape.setVisibility(View.GONE);
                mRvAddNape.setVisibility(View.VISIBLE);
                mToobar.getmRightIv().setVisibility(!IsEmpty.string(type) && type.equals("add") ? View.VISIBLE : View.GONE);
                CustomToast.showToast(AddNapeActivity.this,e.getMessage(),100);
            }

            @Override
            public void onSuccess(BNewNapeResult bNewNapeResult) {
                mBNewNapeResult = bNewNapeResult;
                // Reset so an earlier list isn't kept when the new result has no items.
                mBNapeLists = new ArrayList<>();
                if(!IsEmpty.string(type) && type.equals("add")){
                    // Add mode with no items: hide the list, show the add placeholder and make the
                    // add link clickable; the icon becomes INVISIBLE, so it still takes up space.
                    if(IsEmpty.list(bNewNapeResult.getEList())){
                        mRvAddNape.setVisibility(View.GONE);
                        mRlAddNape.setVisibility(View.VISIBLE);
                        mToobar.getmRightIv().setVisibility(View.INVISIBLE);
                        // The add link gets its listener only in this branch, so it does nothing
                        // until an empty result has been seen.
                        mAddNewNape.setOnClickListener(AddNapeActivity.this);
                    }else{
                        mBNapeLists = bNewNapeResult.getEList();
                        mRlAddNape.setVisibility(View.GONE);
                        mRvAddNape.setVisibility(View.VISIBLE);
                        mToobar.getmRightIv().setVisibility(View.VISIBLE);
                        initRecyclerView(mBNapeLists);
                    }

                }else{
                    mRlAddNape.setVisibility(View.GONE);
                    mToobar.getmRightIv().setVisibility(View.GONE);
                    mRvAddNape.setVisibility(View.VISIBLE);
                    mBNapeLists = bNewNapeResult.getEList();
                    if(IsEmpty.list(bNewNapeResult.getEList())){
                        mRlNoneNape.setVisibility(View.VISIBLE);
                    }else{
                        mRlNoneNape.setVisibility(View.INVISIBLE);
                        initRecyclerView(mBNapeLists);
                    }
                    
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Built once before the switch because both clickable views start the same screen with the
        // same extras.
        Intent intent = new Intent(this,NewAddNapeActivity.class);
        intent.putExtra("originalTime",mBNewNapeResult.getLatestTime());
        intent.putExtra("preCheckId",preCheckId);
        switch (v.getId()){
            case R.id.add_new_nape:
                startActivity(intent);
                // Finishing keeps this screen out of the back stack, so going back from the add
                // screen skips it.
                finish();
                break;
            case R.id.iv_toolbar_right:
                startActivity(intent);
                finish();
                break;
            default:break;
        }
    }
}
