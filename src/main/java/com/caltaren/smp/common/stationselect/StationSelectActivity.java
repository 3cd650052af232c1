/*
 * Turns the count passed in the stationCount extra into station labels, one for each number from 1
 * to that count, and lets the user tick one and return it. initComponent reads the count and finds
 * the views. loadData builds the labels and attaches a StationSelectAdapter. OnItemClick stores
 * the tapped label and passes it to the adapter. onClick returns the label to the caller and
 * finishes.
 */
package com.caltaren.smp.common.stationselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltaren.smp.R;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 工位选择
 */
public class StationSelectActivity extends BaseActivity implements ItemClickListener, View.OnClickListener {

    // 数据适配器
    private StationSelectAdapter adapter;
    // 数据源
    private List<String> mData;
    // 工位数量
    private int mCount;
    // 选中的
    private String mCheckd;
    // RecyclerView
    private RecyclerView mRecyclerView;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_station_select);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_station_select);
        // The extra must be a String holding a decimal number; any other type fails the cast and
        // non-digit text fails the parse. A count of 0 gives an empty list.
        mCount = Integer.parseInt((String) getIntent().getExtras().get("stationCount"));
        findViewById(R.id.tv_station_select_confirm).setOnClickListener(this);
    }

    /**
     * Reads mRecyclerView and mCount, so initComponent must have run first.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        mData = new ArrayList<>();
        for (int i = 1; i < mCount + 1; i++) {
            mData.add(toChinese("" + i));
        }
        adapter = new StationSelectAdapter(mData);
        // Set before setAdapter because each row holder copies the listener when it is created.
        adapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * @description: 数字转中文
     */
    private String toChinese(String string) {
        // Works digit by digit: every non-zero digit except the last gets the unit for its place,
        // and zeros and the last digit get only the numeral. Trailing 零 is then cut and a lone 一十
        // becomes 十. 3 gives 工位三, 20 gives 二十零 trimmed to 工位二十, and 10 gives 一十零, then 一十, then
        // 工位十.
        String[] nums = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] units = {"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千",};
        String result = "";
        int n;
        int len = string.length();
        for (int i = 0; i < len; i++) {
            n = string.charAt(i) - '0';
            if (i != len - 1 && n != 0) {
                result += nums[n] + units[len - 2 - i];
            } else {
                result += nums[n];
            }
        }
        while (result.endsWith("零") && result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }
        if (result.equals("一十")) {
            result = "十";
        }
        return "工位" + result;
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Positions index mData directly because this adapter has no header row.
        mCheckd = mData.get(position);
        adapter.setmChecked(mCheckd);
    }

    @Override
    public void onClick(View v) {
        // With no row picked, the result code is 0, which equals Activity.RESULT_CANCELED, and no
        // station is sent back.
        if(!IsEmpty.string(mCheckd)){
            Intent intent = new Intent();
            intent.putExtra("station", mCheckd);
            setResult(ConstantMgr.RESULT_STATION, intent);
        }else{
            setResult(0);
        }
        finish();
    }
}
