/*
 * Shows an event statistics screen: the events in the chosen stores and date range, as a pie chart
 * of six event categories, a bar for the share of events not yet completed, and a clickable list
 * of pending events. Each reload builds a comma-joined store-id string from the app's store list
 * or from a result screen, passes it with the time range to EventReportCase, and redraws
 * everything in onSuccess. Two drop-down popups pick the area (whole country, region, single
 * store) and the period (week, month, custom). Region, single store and custom periods come back
 * through onActivityResult, which updates storeIds or the times and reloads.
 */
package com.caltaren.smp.reportforms;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.dandian.SingleStoreActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.cartogram.usecase.EventReportCase;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.cartogram.event.EventReportData;
import com.caltaren.smp.data.model.cartogram.event.EventType;
import com.caltaren.smp.data.model.cartogram.event.UndoneActionData;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.customcalendar.CustomCalendarActivity;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.ProgressBlueView;
import com.caltaren.smp.widget.ProgressDialog;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 事件报表统计
 */
public class EventReportActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private PopupWindow mAreaPopupWindow;//选择区域弹窗

    private PopupWindow mTimeWindow;//选择时间弹窗

    private RelativeLayout mRlCountry;

    private RelativeLayout mRlCountry1;

    private TextView mSelectArea;

    private TextView mSelectTime;

    private TextView mCountry;
    private TextView mArea;
    private TextView mSingleStore;

    private TextView mJinTian;
    private TextView mSanShi;
    private TextView mZiDingYi;
    private View mLeftLine;

    private View mRightLine;
    private TextView mPercent;
    private TextView mTotal;

    private TextView One;
    private TextView Two;
    private TextView Three;
    private TextView Four;
    private TextView Five;
    private TextView Six;

    private int dataTotal;//总记录
    private PendingListAdapter mPendingListAdapter;
    private PieChart mCarTypeChart;
    private ProgressBlueView mProgressBlueView;//蓝色进度条
    private String mSiteName;
    private RecyclerView mRecyclerView;//待处理事件列表
    private TextView mDaiChuli;

    private PieDataSet mDataSet;//填充图表内容

    /**
     * Comma-separated ids sent to EventReportCase; loadData rebuilds it from the app's store list
     * only while it is empty, so a value returned by a picker screen is kept across reloads.
     */
    private String storeIds = "";//记录传商铺id

    /**
     * Saved before the label is set to "区域", so a cancelled region screen can put it back.
     */
    private CharSequence mAreaTextBeforeSelect;//打开区域选择前的显示文字

    /**
     * The same two calls run again when the week option is picked, so the default range matches
     * that option.
     */
    private String startTime = DateUtil.createDate(System.currentTimeMillis(), 6);//记录传时间起始时间
    private String endTime = DateUtil.createDate(System.currentTimeMillis());//记录传时间结束时间
    private Dialog progressDialog;
    /**
     * Runs in step with the chart entries: a colour is added only where a non-zero count is put
     * into the map, so the i-th colour belongs to the i-th slice.
     */
    private List<Integer> mAllIntegerList;//颜色集合
    /**
     * The categories from mCopyTypes in the fixed display order set by sortList; a name outside
     * the six is never copied here.
     */
    private List<EventType> mTypes;
    private List<EventType> mCopyTypes;
    /**
     * The same list object is handed to PendingListAdapter, and OnItemClick reads from it by the
     * adapter position.
     */
    private List<UndoneActionData> mUndoneAction;

    /**
     * Rounds half up to a whole percent, for example x=3, y=8 gives 37.5, formatted as "38%".
     */
    private String  getPercent(int x,int y){

        DecimalFormat df1 = (DecimalFormat)NumberFormat.getInstance();
        df1.setMaximumFractionDigits(0);
        df1.setRoundingMode(RoundingMode.HALF_UP);
        return df1.format(((float)x/y)*100)+ "%";
    }

    /**
     * Joins the id of each store in the app's store list, for example ids 3 and 7 give "3,7"; an
     * empty list leaves storeIds as "".
     */
    private void getStore() {

        storeIds = "";

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {

            sb.append(((UserStoreData) SmartKittyApp.getInstance().getStoreList().get(i)).getId());

            if (i != SmartKittyApp.getInstance().getStoreList().size() - 1)
                sb.append(",");

        }

        storeIds = sb.toString();

        if (storeIds.endsWith(",")) {
            storeIds = storeIds.substring(0, storeIds.length() - 1);
        }

    }

    /**
     * 待处理事件列表加载数据
     */
    private void initAdapter() {

        // A new adapter is made on each load, so the list shows only the rows from the latest
        // response.
        mPendingListAdapter = new PendingListAdapter(mUndoneAction);
        mPendingListAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mPendingListAdapter);
    }

    /**
     * 显示选择区域弹窗
     */
    private void initPopuArea() {

        // A new popup is inflated on each tap, and the three option views are rebound each time,
        // so later clicks use the latest window.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_country, null);

        mCountry = (TextView) contentView.findViewById(R.id.tv_popu_country);
        mArea = (TextView) contentView.findViewById(R.id.tv_popu_area);
        mSingleStore = (TextView) contentView.findViewById(R.id.tv_popu_single_store);

        mCountry.setOnClickListener(this);
        mArea.setOnClickListener(this);
        mSingleStore.setOnClickListener(this);
        //创建并显示popWindow
        mAreaPopupWindow = new PopupWindow(contentView, DisplayUtil.getWidth(this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mAreaPopupWindow.setContentView(contentView);

        mAreaPopupWindow.setFocusable(true);
        mAreaPopupWindow.setOutsideTouchable(true);
        mAreaPopupWindow.showAsDropDown(mLeftLine);

        mAreaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Puts the arrow drawable back that onClick replaced when the popup was opened.
                Drawable drawable = getResources().getDrawable(R.drawable.xjt);
                mSelectArea.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        });

    }

    /**
     * 显示选择时间弹窗
     */
    private void initPopuArea1() {

        // Same build as the area popup, anchored under the right line and holding the three period
        // options.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_country1, null);

        mJinTian = (TextView) contentView.findViewById(R.id.tv_popu_country1);
        mSanShi = (TextView) contentView.findViewById(R.id.tv_popu_area1);
        mZiDingYi = (TextView) contentView.findViewById(R.id.tv_popu_single_store1);

        mJinTian.setOnClickListener(this);
        mSanShi.setOnClickListener(this);
        mZiDingYi.setOnClickListener(this);

        //创建并显示popWindow
        mTimeWindow = new PopupWindow(contentView, DisplayUtil.getWidth(this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mTimeWindow.setContentView(contentView);

        mTimeWindow.setFocusable(true);
        mTimeWindow.setOutsideTouchable(true);

        mTimeWindow.showAsDropDown(mRightLine);

        mTimeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {


                Drawable drawable = getResources().getDrawable(R.drawable.xjt);
                mSelectTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        });

    }

    /**
     * Sets the Pie Chart data
     *
     * @param dataItems
     */
    private void setPieChartData(PieChart chart, Map<String, Float> dataItems) {

        // The map keys are not used; each value becomes one unlabeled entry in iteration order,
        // and that order must match mAllIntegerList.
        Set set1 = dataItems.entrySet();
        Iterator iterator1 = set1.iterator();
        List<PieEntry> pieEntries = new ArrayList<>();
        while (iterator1.hasNext()) {
            Map.Entry mapentry = (Map.Entry) iterator1.next();
            // mapentry.getKey()类别； mapentry.getValue()数量
           pieEntries.add(new PieEntry(Float.valueOf(mapentry.getValue().toString()),""));

        }

        mDataSet = new PieDataSet(pieEntries, "");//数据集标签为空

        mDataSet.setSliceSpace(2);//每块饼图间隔距离

        mDataSet.setColors(mAllIntegerList); //需要显示颜色数组对应标签

        mDataSet.setValueLinePart1OffsetPercentage(80.f);//连接饼图的横线距前一块饼图距离
        mDataSet.setValueLinePart1Length(0.5f);
        mDataSet.setValueLinePart2Length(.8f);
        mDataSet.setValueLineColor(Color.BLACK);
        mDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData mPieData = new PieData(mDataSet);

        // Shows whole percentages without decimals, because the chart is set to percent values in
        // setCarTypePieChart.
        mPieData.setValueFormatter(new PercentFormatter(new DecimalFormat("#")));

        mPieData.setValueTextSize(11f);

        mPieData.setValueTextColor(Color.DKGRAY);

        chart.setData(mPieData);
        chart.highlightValues(null);
        chart.invalidate();
    }

    /**
     * 把指定类型的事件类型加入 mTypes，以固定顺序排列
     * @param list
     * @param type
     */
    private void sortList(List<EventType> list,String type){

        // Adds every entry whose name equals type, so calling it once per name in a fixed order
        // sorts mTypes into that order.
        for (int i =0;i<list.size();i++){

            if(list.get(i).getName().equals(type)){

                mTypes.add(list.get(i));
            }
        }
    }

    @Override
    public void OnItemClick(View view, int position) {

        Intent intent = new Intent(EventReportActivity.this, EventDetailsActivity.class);
        // The position indexes mUndoneAction, the list the adapter shows; the file id is sent as
        // an empty string.
        intent.putExtra(getString(R.string.actionId), mUndoneAction.get(position).getId());
        intent.putExtra(getString(R.string.fileId), "");
        startActivity(intent);
    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        progressDialog = ProgressDialog.createLoadingDialog(this, getString(R.string.loading));

        // All three lists are created new on each call, so repeated reloads do not pile up old
        // results.
        mTypes = new ArrayList<>();
        mCopyTypes = new ArrayList<>();
        mUndoneAction = new ArrayList<>();

            if(IsEmpty.string(storeIds))

                getStore();

            // Runs with the current storeIds, startTime and endTime; the loading dialog is closed
            // on both failure and success.
            new EventReportCase(storeIds,startTime,endTime).execute(new ParseSubscriber<EventReportData>() {
                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    ProgressDialog.closeDialog(progressDialog);
                }


                @Override
                public void onSuccess(EventReportData eventData) {

                    // 保存图表颜色集合
                    mAllIntegerList = new ArrayList<Integer>();

                    mCopyTypes.addAll(eventData.getTypes());

                    // These six calls set both the chart order and the order of colours.
                    sortList(mCopyTypes,"员工形象");
                    sortList(mCopyTypes,"门店服务");
                    sortList(mCopyTypes,"营业时间");
                    sortList(mCopyTypes,"硬件设施");
                    sortList(mCopyTypes,"门店5S");
                    sortList(mCopyTypes,"广宣物料");

                    //待处理事件
                    mUndoneAction.addAll(eventData.getUndoneAction());

                    initAdapter();

                    //待处理事件数量
                    mDaiChuli.setText("待处理事件("+mUndoneAction.size()+")例");

                    int EmployeeImage;//员工形象
                    int StoreService;//门店服务
                    int BusinessHours;//营业时间
                    int HardwareFacilities;//硬件设施
                    int StoreFiveS;//门店5S
                    int Advertisement;//广宣物料

                    Advertisement = 0;
                    StoreFiveS = 0;
                    BusinessHours = 0;
                    HardwareFacilities = 0;
                    StoreService = 0;
                    EmployeeImage = 0;

                    // A LinkedHashMap keeps insertion order, so slices come out in the sortList
                    // order, in step with mAllIntegerList.
                    Map dataItems0 = new LinkedHashMap();

                    for (int i = 0; i < mTypes.size(); i++) {

                        String name = mTypes.get(i).getName();

                        if (name.equals("员工形象")) {

                            EmployeeImage = mTypes.get(i).getCount();

                            // Zero counts are left out of the chart and its colour list, but the
                            // count labels below still show them as (0).
                            if(EmployeeImage!=0){

                                mAllIntegerList.add(getResources().getColor(R.color.type_employee));
                                dataItems0.put("员工形象", EmployeeImage);
                            }


                        } else if (name.equals("门店服务")) {

                            StoreService = mTypes.get(i).getCount();

                            if(StoreService!=0){

                                mAllIntegerList.add(getResources().getColor(R.color.zongkeliu));
                                dataItems0.put("门店服务", StoreService);
                            }

                        } else if (name.equals("营业时间")) {

                            BusinessHours = mTypes.get(i).getCount();

                            if(BusinessHours!=0){

                                mAllIntegerList.add(getResources().getColor(R.color.blue_line));
                                dataItems0.put("营业时间", BusinessHours);
                            }

                        } else if (name.equals("硬件设施")) {

                            HardwareFacilities = mTypes.get(i).getCount();

                            if(HardwareFacilities!=0){

                                mAllIntegerList.add(getResources().getColor(R.color.type_store));
                                dataItems0.put("硬件设施", HardwareFacilities);

                            }
                        } else if (name.equals("门店5S")) {

                            StoreFiveS = mTypes.get(i).getCount();

                            if(StoreFiveS!=0){

                                mAllIntegerList.add(getResources().getColor(R.color.red));
                                dataItems0.put("门店5S", StoreFiveS);
                            }


                        } else if (name.equals("广宣物料")) {

                            Advertisement = mTypes.get(i).getCount();

                            if(Advertisement!=0){

                                mAllIntegerList.add(getResources().getColor(R.color.yuandian));
                                dataItems0.put("广宣物料", Advertisement);
                            }
                        }

                    }

                    One.setText("员工形象(" + String.valueOf(EmployeeImage) + ")例");
                    Two.setText("门店服务(" + String.valueOf(StoreService) + ")例");
                    Three.setText("营业时间(" + String.valueOf(BusinessHours) + ")例");
                    Four.setText("硬件设施(" + String.valueOf(HardwareFacilities) + ")例");
                    Five.setText("门店5S(" + String.valueOf(StoreFiveS) + ")例");
                    Six.setText("广宣物料(" + String.valueOf(Advertisement) + ")例");

                    // Slice percentages are shares of the sum of the chart entries, not of
                    // eventData.getTotal(); for example counts 3 and 1 give 75% and 25%.
                    setCarTypePieChart(mCarTypeChart, dataItems0, "事件分布", false);

                    mTotal.setText("事件类型分布(" + eventData.getTotal() + ")例");

                    dataTotal = eventData.getTotal();
                    NumberFormat percentInstance = NumberFormat.getPercentInstance();
                    percentInstance.setMinimumFractionDigits(0);

                    if (dataTotal != 0) {
                        // The share still pending is total minus completed over total; for total
                        // 12 and completed 9 this is 25.
                        float dataPercent = ((float) (dataTotal - eventData.getCompleted()) / dataTotal) * 100;
                        mProgressBlueView.setCurrentCount(dataPercent);

                        // The cast to int drops the fraction instead of rounding, for example
                        // total 3 and completed 1 gives 66.66… and shows "66%".
                        int temp = (int) (((float) (dataTotal - eventData.getCompleted())/dataTotal)*100);
                        mPercent.setText(temp+"%");

                    } else {

                        mProgressBlueView.setCurrentCount(0);
                        mPercent.setText("0%");
                    }

                    ProgressDialog.closeDialog(progressDialog);
                }

            });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so the launched screens must set 24, 25 or 11
        // as their result. Any other code, such as a cancel, changes nothing except that a cancel
        // of the area screen (request code 1) puts the earlier area label back.
        switch (resultCode) {
            case 24:

                // String.valueOf turns a missing extra into the text "null", which would then be
                // sent as the store ids.
                mSiteName = String.valueOf(data.getExtras().get("mSiteName"));

                storeIds = String.valueOf(data.getExtras().get("storeIds"));

                mSelectArea.setText(mSiteName);

                loadData(null);

                break;

            case ConstantMgr.SINGLE_STORE_CODE:

                mSiteName = String.valueOf(data.getExtras().get("storeName"));

                storeIds = String.valueOf(data.getExtras().get("storeIds"));

                mSelectArea.setText(mSiteName);

                loadData(null);

                break;

            case ConstantMgr.RESULT_CALENDAR:

                startTime = String.valueOf(data.getExtras().get("startTime"));
                endTime = String.valueOf(data.getExtras().get("endTime"));
                // The smaller text size makes room for the two dates; the week and month options
                // set it back to 16.
                mSelectTime.setText(startTime + "至" + endTime);
                mSelectTime.setTextSize(10);

                loadData(null);

                break;

            default:

                if (requestCode == 1 && mAreaTextBeforeSelect != null) {
                    mSelectArea.setText(mAreaTextBeforeSelect);
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.rl_pass:

                //选择区域
                Drawable drawable = getResources().getDrawable(R.drawable.djsq);
                // Swaps in the open-state arrow; the popup's dismiss listener swaps it back.
                mSelectArea.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                initPopuArea();

                break;

            case R.id.rl_pass1:

                //选择时间
                Drawable drawable1 = getResources().getDrawable(R.drawable.djsq);
                mSelectTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);

                initPopuArea1();

                break;

            case R.id.tv_popu_country:   //全国

                mAreaPopupWindow.dismiss();

                // Users whose parsed level id is above 2 get a no-permission toast instead of the
                // country view; a level id that is not a number throws NumberFormatException.
                if (Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()) > 2) {

                    CustomToast.showToast(EventReportActivity.this, "暂无权限！");

                } else {

                    mSelectArea.setText("全国");
                    // Rebuilds storeIds from the full store list, replacing any region or
                    // single-store selection.
                    getStore();
                    loadData(null);
                }


                break;

            case R.id.tv_popu_area:   //区域

                mAreaPopupWindow.dismiss();

                if (Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()) > 2) {

                    CustomToast.showToast(EventReportActivity.this, "暂无权限！");

                } else {
                    mAreaTextBeforeSelect = mSelectArea.getText();
                    mSelectArea.setText("区域");
                    Intent selectAreaIntent = new Intent(EventReportActivity.this, SelectAreaActivity.class);
                    selectAreaIntent.putExtra("getId","getId");
                    // Request code 1 is read back only to restore the label on a cancel.
                    // onActivityResult routes results by their result code.
                    startActivityForResult(selectAreaIntent, 1);
                }

                break;

            case R.id.tv_popu_single_store:   //单店

                // This option has no level check; the chosen store comes back under
                // ConstantMgr.SINGLE_STORE_CODE.
                Intent singleStoreIntent = new Intent(EventReportActivity.this, SingleStoreActivity.class);
                singleStoreIntent.putExtra("Single","s");
                startActivityForResult(singleStoreIntent, 2);

                mAreaPopupWindow.dismiss();

                break;

            case R.id.tv_popu_country1:   //本周

                mSelectTime.setText("本周");
                mSelectTime.setTextSize(16);


                mTimeWindow.dismiss();

                startTime = DateUtil.createDate(System.currentTimeMillis(), 6);//记录传时间起始时间
                endTime = DateUtil.createDate(System.currentTimeMillis());//记录传时间结束时间

                loadData(null);

                break;

            case R.id.tv_popu_area1:   //本月

                mSelectTime.setText("本月");
                mSelectTime.setTextSize(16);

                mTimeWindow.dismiss();

                // Element 0 is taken as the start and element 1 as the end of the month range.
                startTime = (String) DateUtil.getCurrentMonthTime().get(0);
                endTime =  (String) DateUtil.getCurrentMonthTime().get(1);

                loadData(null);

                break;

            case R.id.tv_popu_single_store1:   //自定义时间

                mTimeWindow.dismiss();

                // The chosen range comes back under ConstantMgr.RESULT_CALENDAR with "startTime"
                // and "endTime" extras.
                Intent intent_calendar = new Intent(this, CustomCalendarActivity.class);
                intent_calendar.putExtra("isSingle",false);
                startActivityForResult(intent_calendar, 0);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the views are found, so storeIds already holds all stores before any load.
        getStore();
        setContentView(R.layout.activity_event_report);

        mCarTypeChart = (PieChart) findViewById(R.id.rc_event_report);
        mProgressBlueView = (ProgressBlueView) findViewById(R.id.progress_event_count);
        mPercent = (TextView) findViewById(R.id.percent_event_count);//百分比
        mTotal = (TextView) findViewById(R.id.tv_event_count_total);//显示“事件类型分布（12）”
        One = (TextView) findViewById(R.id.tv_event_count_key_one);
        Two = (TextView) findViewById(R.id.tv_event_count_key_two);
        Three = (TextView) findViewById(R.id.tv_event_count_key_three);
        Four = (TextView) findViewById(R.id.tv_event_count_key_four);
        Five = (TextView) findViewById(R.id.tv_event_count_key_five);
        Six = (TextView) findViewById(R.id.tv_event_count_key_six);


        mSelectArea = (TextView) findViewById(R.id.tv_passflow_country);
        mSelectTime = (TextView) findViewById(R.id.tv_passflow_time);
        mRlCountry = (RelativeLayout) findViewById(R.id.rl_pass);
        mRlCountry1 = (RelativeLayout) findViewById(R.id.rl_pass1);

        mRlCountry.setOnClickListener(this);
        mRlCountry1.setOnClickListener(this);

        mLeftLine = (View) findViewById(R.id.leftline);
        mRightLine = (View) findViewById(R.id.rightline);

        mDaiChuli = (TextView)findViewById(R.id.daichuli);//待处理事件（5）例

        mRecyclerView = (RecyclerView)findViewById(R.id.liebiao);//待处理事件列表

    }


    /**
     * Pie Chart的样式和动画
     */
    public void setCarTypePieChart(PieChart chart, Map<String, Float> data, String centerText, boolean isShowLegend) {

        // Percent mode makes each slice value its share of the entries' sum, which the "#"
        // formatter in setPieChartData prints as a whole percent.
        chart.setUsePercentValues(true);//设置图表上的数据是否为百分比值。这将导致PieChart在图表上显示“ ％”。这也影响标记的百分比

        chart.getDescription().setEnabled(false);//不显示描述文字

        chart.setExtraOffsets(10, 10, 10, 10);//饼图距离四周边界的大小

        chart.setDragDecelerationFrictionCoef(0.95f);//设置拖动的速度

        chart.setCenterText(centerText);//设置饼图中心的文字

        chart.setRotationEnabled(false);//设置是否可以通过手指旋转

        chart.setHighlightPerTapEnabled(false);//设置点中的块是否高亮

        chart.setCenterTextSize(11);//饼图中心文字的字体大小

        chart.setDrawCenterText(true);//饼图中心是否显示文字

        chart.setRotationAngle(120);// 初始旋转角度

        chart.setDrawHoleEnabled(true);//饼图中心是空心

        chart.setHoleRadius(48f);//饼图中心空心的半径大小

        chart.setHoleColor(getResources().getColor(R.color.zongkeliu));//饼图空心部分的颜色

        chart.setTransparentCircleColor(Color.WHITE);  //绘制饼图中间空心部分与饼图颜色不同部分的颜色

        chart.setTransparentCircleAlpha(250); //透明半径的透明度

        chart.setTransparentCircleRadius(55f); // 透明圈

        Legend l = chart.getLegend();// 图例

        if (isShowLegend) {

            l.setEnabled(true);// 显示图例
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

        } else {

            // Callers in this activity pass false, so the legend stays hidden and the six count
            // labels act as the key.
            l.setEnabled(false);

        }

        // Styling is set first, then the data is attached, and the animation starts last, on the
        // filled chart.
        setPieChartData(chart, data);

        chart.animateX(1500, Easing.EasingOption.EaseInOutQuad);// 加载动画
    }

}
