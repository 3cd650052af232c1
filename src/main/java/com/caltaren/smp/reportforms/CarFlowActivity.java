/*
 * Shows car-flow statistics for a set of stores in three charts: a combined line-and-column chart
 * of per-period totals and repeat-plate counts, a 24-hour column chart, and a pie of car-type
 * counts. initComponent binds the views and builds the comma-joined store id list. loadData then
 * starts two use cases that share the fields storeIds, startTime, endTime, mPassType, mOne and
 * mTwo, and each success callback refills its lists and rebuilds its own chart. The popup menus,
 * the radio groups and the results returned by the calendar, area and single-store screens change
 * those fields and call loadData again, while one shared touch listener keeps horizontal chart
 * drags away from the enclosing ScrollView.
 */
package com.caltaren.smp.reportforms;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.dandian.SingleStoreActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.cartogram.usecase.CarTypeHourCarFlowCase;
import com.caltaren.smp.data.interactors.cartogram.usecase.DayCarFlowCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.cartogram.carflow.CarFlowData;
import com.caltaren.smp.data.model.cartogram.carflow.CarFlows;
import com.caltaren.smp.data.model.cartogram.carflow.CarTypes;
import com.caltaren.smp.data.model.cartogram.carflow.HourFlows;
import com.caltaren.smp.data.model.cartogram.carflow.RepeatPlateNumberFlows;
import com.caltaren.smp.data.model.cartogram.carflow.TotalFlows;
import com.caltaren.smp.data.model.cartogram.carflow.WeiMaCarFlow;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.customcalendar.CustomCalendarActivity;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.ProgressDialog;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

/**
 * 车流量
 */

public class CarFlowActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private ComboLineColumnChartView mComboLineColumnChartView;
    private RadioGroup mHarfRadioGroup;
    private RadioGroup mCarRadioGroup;
    private ColumnChartView mCarFlowChartView;
    private ScrollView mScrollView;
    private PieChart mCarTypeChart;

    private TextView mSelectArea;
    private TextView mSelectTime;
    private TextView mCountry;
    private TextView mArea;
    private TextView mSingleStore;
    private TextView mJinTian;
    private TextView mSanShi;
    private TextView mZiDingYi;
    private RelativeLayout mRlCountry;
    private RelativeLayout mRlCountry1;
    private PopupWindow mAreaPopupWindow;
    private PopupWindow mTimeWindow;
    private View mLeftLine;
    private View mRightLine;
    private TextView mZong;
    private TextView mRi;

    private LineChartData lineChartData;
    private ColumnChartData mCarFolwColumnData;
    private ColumnChartData columnChartData;
    private ComboLineColumnChartData mComboLineColumnChartData;
    private TextView Tongbi, HuanBi;

    private TextView mTvWeiMa;
    private TextView mTvMaZiDa;
    private TextView mTvKdlk;
    private TextView mTvBieKe;
    private TextView mTvDfrc;
    private TextView mTvXfl;
    /**
     * Per-period totals taken from the first CarFlows entry; their counts become the line points
     * and their times become the x-axis labels of the combined chart.
     */
    List<TotalFlows> mLineFlows;
    private PieDataSet mDataSet;
    /**
     * Slice colours, appended in the same order as the pie map entries, so colour i always belongs
     * to slice i.
     */
    private List<Integer> mIntegers;
    /**
     * Repeat-plate counts; entry i becomes column i and shares its x index with line point i.
     */
    List<RepeatPlateNumberFlows> mComStoreFlows;
    List<CarFlows> mCarFlows;
    List<CarTypes> mCarTypes;
    List<HourFlows> mHourFlows;
    /**
     * Loading dialog; only the day-flow request closes it, on success or on failure.
     */
    private Dialog progressDialog;

    /**
     * Largest line value of the current load; getTop turns it into the visible height of the
     * combined chart.
     */
    private int lineTop;
    /**
     * Largest repeat-plate count; the combined chart's viewport height is derived from lineTop,
     * not from this value.
     */
    private int columnTop;

    /**
     * Sent to DayCarFlowCase, and with the "车流" part removed it prefixes the year-on-year and
     * ring-ratio labels.
     */
    private String mPassType="周车流"; // 周车流、月车流、自定义车流
    private ArrayList<String> lineXvalue; // x值
    private int[] mLineData; // Y 值
    private int[] mColumnData;
    private int[] mColumnCarFlowData;
    private String mSiteName="";
    private int mZongshu;

    /**
     * Car-type filter for the day-flow request, switched by the first radio group.
     */
    private String mOne="威马";
    /**
     * Car-type filter for the car-type/hour request, switched by the second radio group.
     */
    private String mTwo="威马";

    /**
     * Comma-joined store ids sent with both requests; rebuilt by getStore or replaced by an id
     * string returned from the area or single-store screens.
     */
    private String storeIds;
    /**
     * Same expressions as the week branch in onClick, so the first load matches the "本周"
     * selection.
     */
    private String startTime = DateUtil.createDate(System.currentTimeMillis(), 6);
    private String endTime = DateUtil.createDate(System.currentTimeMillis());
    private int mRI;
    private int columnCarFolwTop;

    /**
     * Joins every ulkStoreId of the app's store list with commas, for example ids 3, 7 and 9 give
     * "3,7,9"; an empty store list leaves the string empty.
     */
    private void getStore(){
        storeIds = "";
        for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++){
            storeIds += SmartKittyApp.getInstance().getStoreList().get(i).getUlkStoreId();
            if (i != SmartKittyApp.getInstance().getStoreList().size() - 1){
                storeIds += ",";
            }
        }
        // A separator is added only between ids, so this strips a comma only when the last id
        // itself ends with one.
        if (storeIds.endsWith(",")) {
            storeIds = storeIds.substring(0, storeIds.length() - 1);
        }
    }
    /**
     * Chooses the chart top from the largest value so bars and their labels have room above them,
     * for example 3 gives 15, 8 gives 20, 40 gives 70, 80 gives 130 and 200 gives 280.
     */
    private float getTop(int top) {
        if (top <= 5) {
            return 15;
        } else if (top > 5 && top <= 10) {
            return 20;
        } else if (top > 10 && top <= 50) {
            return top + 30;
        } else if (top > 50 && top <= 100){
            return top + 50;
        } else if (top > 100) {
            return (float) (top * 1.4);
        } else {
            return top + 100;
        }
    }

    /**
     * 设置24小时车流量数据
     * @param mHourFlows
     */
    private void initCarFlowColumnData(List<HourFlows> mHourFlows) {
        // Reset so that the maximum from an earlier load cannot raise this chart's height.
        columnCarFolwTop = 0;
        mColumnCarFlowData = new int[24];
        // Reads exactly 24 entries; the caller pads the list to 24, so get(i) cannot run past its
        // end, and entries after index 23 are ignored.
        for (int i = 0; i < 24; i++) {
            mColumnCarFlowData[i] = mHourFlows.get(i).getCount();
            columnCarFolwTop = columnCarFolwTop > mHourFlows.get(i).getCount()
                    ? columnCarFolwTop : mHourFlows.get(i).getCount();
        }
        initCarFolwColumnView();
    }

    /**
     * 设置24小时车流量显示数据
     */
    private void initCarFolwColumnView() {
        // Builds one single-value column per hour, coloured and labelled with its count, with the
        // value at index i drawn at x = i.
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            List<SubcolumnValue> values = new ArrayList<>(); // 一个subcolumn有一个SubcolumnValue;
            values.add(new SubcolumnValue(mColumnCarFlowData[i],
                    getResources().getColor(R.color.zongkeliu)).setLabel("  " + mColumnCarFlowData[i])); //设置颜色和显示的数据标签
            Column column = new Column(values);
            column.setHasLabels(true); // 数据是否显示在柱子上
            columns.add(column);
        }
        mCarFolwColumnData = new ColumnChartData(columns);
        String[] axisLabels = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00",
                "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00",
                "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00",
                "21:00", "22:00", "23:00"};
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < axisLabels.length; i++){
            axisValues.add(new AxisValue(i).setLabel(axisLabels[i]));
        }
        Axis axisX = new Axis(axisValues).setTextColor(getResources().getColor(R.color.chart_label_axi_white))
                .setTextSize(10);  //X轴刻度标签
        Axis axisY = new Axis().setHasLines(true).setHasSeparationLine(false)
                .setLineColor(getResources().getColor(R.color.chart_label_axi_white))
                .setTextColor(getResources().getColor(R.color.chart_label_axi_white))
                .setTextSize(10).setMaxLabelChars(7);
        // 这里的maxLabelChars(n)是为坐标轴标签预留的最多字符个数
        mCarFolwColumnData.setAxisXBottom(axisX); // x轴显示在底部
        mCarFolwColumnData.setAxisYLeft(axisY);  // Y轴显示在左边
        mCarFolwColumnData.setValueLabelBackgroundEnabled(false);
        mCarFolwColumnData.setValueLabelsTextColor(getResources().getColor(R.color.zongkeliu));
        mCarFolwColumnData.setFillRatio(0.3f);//设置条宽
        mCarFolwColumnData.setValueLabelTextSize(10);// 设置label字体大小
        mCarFlowChartView.setValueTouchEnabled(false);//设置点击不能显示数据
        mCarFlowChartView.setZoomEnabled(false);//不能缩放
        mCarFlowChartView.setColumnChartData(mCarFolwColumnData);
        // The maximum viewport spans from -0.5 to 24 so the column centred at x = 0 is not cut
        // off, and its top comes from getTop on the hourly maximum.
        Viewport mMaxViewport = new Viewport(mCarFlowChartView.getMaximumViewport());
        mMaxViewport.left = -0.5f;
        mMaxViewport.bottom = 0f;
        mMaxViewport.top = getTop(columnCarFolwTop);
        mMaxViewport.right = 24;
        // The initial window runs from 8.5 to 17, so only the columns for 09:00 through 16:00 show
        // at first and the other hours are reached by scrolling sideways.
        Viewport currViewport = new Viewport(mCarFlowChartView.getMaximumViewport());
        currViewport.left = 8.5f;
        currViewport.bottom = 0f;
        currViewport.top = getTop(columnCarFolwTop);
        currViewport.right = 17;
        mCarFlowChartView.setMaximumViewport(mMaxViewport);
        mCarFlowChartView.setCurrentViewport(currViewport);
        // Zoom is off, so sideways scrolling is the only gesture, and this listener keeps the
        // ScrollView from taking it.
        mCarFlowChartView.setOnTouchListener(touchListener);
        mCarFlowChartView.invalidate();
    }

    /**
     * Copies the repeat-plate counts into mColumnData and tracks their maximum in columnTop, then
     * builds the column layer.
     */
    private void initColumnData(List<RepeatPlateNumberFlows> mComStoreFlows) {
        columnTop = 0;
        mColumnData = new int[mComStoreFlows.size()];
        for (int i = 0; i < mComStoreFlows.size(); i++) {
            mColumnData[i] = mComStoreFlows.get(i).getCount();
            columnTop = columnTop > mComStoreFlows.get(i).getCount()
                    ? columnTop : mComStoreFlows.get(i).getCount();
        }
        initColumnView(mComStoreFlows);
    }

    /**
     * Builds only the column layer for the combined chart; nothing is drawn until setProperty puts
     * it into mComboLineColumnChartData.
     */
    private void initColumnView(List<RepeatPlateNumberFlows> mComStoreFlows) {
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < mComStoreFlows.size(); i++) {
            List<SubcolumnValue> values = new ArrayList<>(); // 一个subcolumn有一个SubcolumnValue;
            values.add(new SubcolumnValue(mColumnData[i],
                    getResources().getColor(R.color.oval_cheek)).setLabel("   " + mColumnData[i])); //设置颜色和显示的数据标签
            Column column = new Column(values);
            column.setHasLabels(true); // 数据是否显示在柱子上
            columns.add(column);
        }
        columnChartData = new ColumnChartData(columns);
        columnChartData.setFillRatio(0.3f);

    }

    /**
     * Fills mLineData and lineXvalue in step, so that point i and x label i come from the same
     * TotalFlows entry, and tracks the largest count in lineTop.
     */
    private void initLineData(List<TotalFlows> mLineFlows) {
        lineTop = 0;
        lineXvalue = new ArrayList<>();
        mLineData = new int[mLineFlows.size()];
        for (int i = 0; i < mLineFlows.size(); i++) {
            mLineData[i] = mLineFlows.get(i).getCount();
            lineXvalue.add(mLineFlows.get(i).getTime());
            lineTop = lineTop > mLineFlows.get(i).getCount()
                    ? lineTop : mLineFlows.get(i).getCount();
        }
        initLineView();
    }

    /**
     * Builds the line layer with point i at x = i, so it lines up with column i; the point radius
     * of 0 hides the markers while the value labels stay on.
     */
    private void initLineView() {
        List<Line> lines = new ArrayList<>();
        List<PointValue> pointValues = new ArrayList<>();
        for (int i = 0; i < mLineData.length; i++) {
            pointValues.add(new PointValue(i, mLineData[i]));
        }
        Line line = new Line(pointValues);
        line.setColor(getResources().getColor(R.color.half_alpha_yellow));
        line.setStrokeWidth(1);
        line.setCubic(false);
        line.setHasLabels(true);
        line.setPointRadius(0);
        line.setHasLines(true);
        line.setHasPoints(true);
        lines.add(line);
        lineChartData = new LineChartData(lines);
    }

    /**
     * Inflates a new area menu on each click and shows it below the left divider; its three
     * entries send their clicks to onClick.
     */
    private void initPopuArea() {
        View layout = LayoutInflater.from(this).inflate(R.layout.popu_country, null);
        mCountry = (TextView) layout.findViewById(R.id.tv_popu_country);
        mArea = (TextView) layout.findViewById(R.id.tv_popu_area);
        mSingleStore = (TextView) layout.findViewById(R.id.tv_popu_single_store);
        mCountry.setOnClickListener(this);
        mArea.setOnClickListener(this);
        mSingleStore.setOnClickListener(this);
        // 创建PopupWindow
        mAreaPopupWindow = new PopupWindow(layout, (DisplayUtil.getWidth(this)) / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mAreaPopupWindow.setContentView(layout);
        // 获取焦点
        mAreaPopupWindow.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        mAreaPopupWindow.setOutsideTouchable(true);
        // 在分割线下方显示
        mAreaPopupWindow.showAsDropDown(mLeftLine);
        // onClick swaps in the up-arrow drawable before the popup opens; this listener puts the
        // down arrow back however the popup is closed.
        mAreaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { // popupWindow销毁时，恢复小箭头朝下
                Drawable drawable = getResources().getDrawable(R.drawable.xjt);
                mSelectArea.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        });
    }
    /**
     * Same pattern as initPopuArea for the time menu (week, month, custom), anchored below the
     * right divider.
     */
    private void initPopuArea1() {
        View layout = LayoutInflater.from(this).inflate(R.layout.popu_country1, null);
        mJinTian = (TextView) layout.findViewById(R.id.tv_popu_country1);
        mSanShi = (TextView) layout.findViewById(R.id.tv_popu_area1);
        mZiDingYi = (TextView) layout.findViewById(R.id.tv_popu_single_store1);
        mJinTian.setOnClickListener(this);
        mSanShi.setOnClickListener(this);
        mZiDingYi.setOnClickListener(this);
        // 创建PopupWindow
        mTimeWindow = new PopupWindow(layout, (DisplayUtil.getWidth(this)) / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mTimeWindow.setContentView(layout);
        // 获取焦点
        mTimeWindow.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        mTimeWindow.setOutsideTouchable(true);
        // 在分割线下方显示
        mTimeWindow.showAsDropDown(mRightLine);
        // Restores the time selector's down arrow that onClick replaced when the menu opened.
        mTimeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { // popupWindow销毁时，恢复小箭头朝下
                Drawable drawable = getResources().getDrawable(R.drawable.xjt);
                mSelectTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        });
    }

    /**
     * Turns each map value into a pie entry with an empty label, in the map's iteration order; the
     * caller passes a LinkedHashMap so that this order matches the colours in mIntegers.
     */
    private void setPieChartData(PieChart pieChart, Map<String, Float> map) {
        Iterator<Map.Entry<String, Float>> iterator = map.entrySet().iterator();
        List<PieEntry> entryList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, Float> pieEntryEntry =iterator.next();
            entryList.add(new PieEntry(Float.valueOf(pieEntryEntry.getValue().toString()), ""));
        }
        mDataSet = new PieDataSet(entryList, "");

        mDataSet.setSliceSpace(2f); // 设置饼状Item之间的间隙
        // mIntegers must already have been filled for this map, because the colours are matched to
        // slices by position.
        mDataSet.setColors(mIntegers);
        mDataSet.setValueLinePart1OffsetPercentage(80f); // 指示线起点的偏移
        mDataSet.setValueLinePart1Length(0.5f);
        mDataSet.setValueLinePart2Length(0.8f);

        mDataSet.setValueLineColor(Color.BLACK);
        mDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        //使用pieData包装PieDataSet
        PieData pieData = new PieData(mDataSet);
        // With percent values switched on in setCarTypePieChart, the "#" pattern shows whole
        // percents; counts 3 and 1 show as 75 and 25.
        pieData.setValueFormatter(new PercentFormatter(new DecimalFormat("#")));

        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.DKGRAY);
        pieChart.setData(pieData);
        // Clears any highlighted slice left over from the previous data before redrawing.
        pieChart.highlightValues(null); // 清除扇区高亮
        pieChart.invalidate();
    }

    /**
     * Merges the line and column layers into the combined chart; it needs initLineData and
     * initColumnData to run first, because it reads lineChartData, columnChartData and lineXvalue.
     */
    private void setProperty() {
        mComboLineColumnChartData = new ComboLineColumnChartData();
        mComboLineColumnChartData.setLineChartData(lineChartData);
        mComboLineColumnChartData.setColumnChartData(columnChartData);

        Axis axisY = new Axis().setHasLines(true).setHasSeparationLine(false);
        axisY.setLineColor(getResources().getColor(R.color.half_alpha_yellow));
        axisY.setTextColor(getResources().getColor(R.color.chart_label_axi_white));
        axisY.setMaxLabelChars(7);

        List<AxisValue> values = new ArrayList<>();
        for (int i = 0; i < lineXvalue.size(); i++) {
            // Each x label keeps the time string from index 5 onward, so "XXXX-MM-DD" becomes
            // "MM-DD"; a time shorter than five characters would throw here.
            String time = lineXvalue.get(i).substring(5,lineXvalue.get(i).length());
            values.add(new AxisValue(i).setLabel(time));
        }
        Axis axisY1 = new Axis();
        axisY1.setHasLines(true); // 刻度线是否显示在Y轴的每个item上
        axisY1.setHasSeparationLine(false);
        axisY1.setLineColor(getResources().getColor(R.color.chart_label_axi_white));
        axisY1.setTextColor(getResources().getColor(R.color.chart_label_axi_white));
        axisY1.setMaxLabelChars(7);

        mComboLineColumnChartData.setAxisXBottom(new Axis(values).
                setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10));
        // setMaxLabelChars(6) here replaces the 7 set earlier on both Y axes.
        mComboLineColumnChartData.setAxisYLeft(axisY.setMaxLabelChars(6));
        mComboLineColumnChartData.setAxisYRight(axisY1.setMaxLabelChars(6));
        mComboLineColumnChartData.setValueLabelBackgroundEnabled(false);
        mComboLineColumnChartData.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        mComboLineColumnChartData.setValueLabelTextSize(9);

        mComboLineColumnChartView.setZoomEnabled(false);
        mComboLineColumnChartView.setValueSelectionEnabled(false);
        mComboLineColumnChartView.setValueTouchEnabled(false);
        mComboLineColumnChartView.setComboLineColumnChartData(mComboLineColumnChartData);

        // 最大viewport包含全部数据，当前viewport最多显示7条，其余可滑动查看
        Viewport viewport1 = new Viewport(mComboLineColumnChartView.getMaximumViewport());

        // The maximum viewport spans every period, from -0.5 to the number of x values, and its
        // top comes from getTop on the line maximum.
        viewport1.left = -0.5f;
        viewport1.bottom = 0f;
        viewport1.top = getTop(lineTop);
        viewport1.right = lineXvalue.size();
        Viewport viewport2 = new Viewport(mComboLineColumnChartView.getMaximumViewport());
        viewport2.left = -0.5f;
        viewport2.bottom = 0f;
        viewport2.top = getTop(lineTop);
        // The window shows at most seven periods at once; with 30 periods the first seven are
        // visible and the rest are reached by scrolling, and with 5 periods all of them fit.
        viewport2.right = (lineXvalue.size() > 7 ) ? 7 : lineXvalue.size();
        mComboLineColumnChartView.setMaximumViewport(viewport1);
        mComboLineColumnChartView.setCurrentViewport(viewport2);
        mComboLineColumnChartView.setOnTouchListener(touchListener);
        mComboLineColumnChartView.invalidate();
    }
    /**
     * 当触摸滑动控件时，不允许父容器拦截；避免和scrollview滑动事件冲突
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Last touch position; it is updated on each move, so the deltas measure single steps
        // rather than the distance from the first touch.
        float x0 = 0;
        float y0 = 0;
        float x, y;
        float ratio = 1.8f;//这个根据需要自定义
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x0 = event.getX();
                    y0 = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = event.getX();
                    y = event.getY();
                    float deltaX = Math.abs(x - x0);
                    float deltaY = Math.abs(y - y0);
                    x0 = x;
                    y0 = y;
                    // When the horizontal step weighted by ratio beats the vertical step, the
                    // ScrollView is told not to intercept; a step of 10 across and 15 down gives
                    // 18 > 15, so the chart keeps it, while 5 across and 15 down gives 9 < 15, so
                    // the ScrollView may take it.
                    mScrollView.requestDisallowInterceptTouchEvent(ratio * deltaX > deltaY ? true : false);
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            // Returning false lets the chart's own handling still see every event.
            return false;
        }
    };
    @Override
    protected void initComponent() {
        getStore();
        setContentView(R.layout.activity_car_flow);
        mComboLineColumnChartView = (ComboLineColumnChartView) findViewById(R.id.daily_flow_view);
        mHarfRadioGroup = (RadioGroup) findViewById(R.id.rg_half);
        mHarfRadioGroup.setOnCheckedChangeListener(this);
        mCarRadioGroup = (RadioGroup) findViewById(R.id.rg_car);
        mCarRadioGroup.setOnCheckedChangeListener(this);
        mCarFlowChartView = (ColumnChartView) findViewById(R.id.column_car_chart);
        mScrollView = (ScrollView) findViewById(R.id.sv_carfolw);
        mCarTypeChart = (PieChart) findViewById(R.id.rc_car_type);
        mSelectArea = (TextView) findViewById(R.id.tv_passflow_country);
        mSelectTime = (TextView) findViewById(R.id.tv_passflow_time);
        mRlCountry = (RelativeLayout) findViewById(R.id.rl_pass);
        mRlCountry1 = (RelativeLayout) findViewById(R.id.rl_pass1);
        mRlCountry.setOnClickListener(this);
        mRlCountry1.setOnClickListener(this);
        mLeftLine = (View) findViewById(R.id.leftline);
        mRightLine = (View) findViewById(R.id.rightline);
        mZong = (TextView) findViewById(R.id.zongshu);
        mRi = (TextView) findViewById(R.id.rijun);

        mTvWeiMa = (TextView) findViewById(R.id.tv_weima);
        mTvMaZiDa = (TextView) findViewById(R.id.tv_mazida);
        mTvKdlk = (TextView) findViewById(R.id.tv_kdlk);
        mTvBieKe = (TextView) findViewById(R.id.tv_bieke);
        mTvDfrc = (TextView) findViewById(R.id.tv_dfrc);
        mTvXfl = (TextView) findViewById(R.id.tv_xfl);

        Tongbi = (TextView) findViewById(R.id.tv_tongbi);
        HuanBi = (TextView) findViewById(R.id.tv_huanbi);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        if (progressDialog != null) {
            ProgressDialog.closeDialog(progressDialog);
        }
        progressDialog = ProgressDialog.createLoadingDialog(this, getString(R.string.loading));

        mCarFlows = new ArrayList<>();
        mLineFlows = new ArrayList<>();
        mComStoreFlows = new ArrayList<>();
        mCarTypes = new ArrayList<>();
        mHourFlows = new ArrayList<>();

        // The day-flow request carries the store ids, the date range, the period type and the mOne
        // filter.
        DayCarFlowCase mDayCarFlowCase = new DayCarFlowCase(storeIds,startTime,endTime,mPassType,
                mOne,"5");
        mDayCarFlowCase.execute(new ParseSubscriber<List<WeiMaCarFlow>>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ProgressDialog.closeDialog(progressDialog);
            }

            @Override
            public void onSuccess(List<WeiMaCarFlow> weiMaCarFlows) {
                // Cleared again on success, so the three lists hold only this response.
                mCarFlows.clear();
                mLineFlows.clear();
                mComStoreFlows.clear();
                // Only mCarFlows.get(0) is read after this loop.
                for (int i = 0; i < weiMaCarFlows.size(); i++) {
                    mCarFlows.add(weiMaCarFlows.get(0).getCarFlows());

                }
                // With an empty response the totals, labels and combined chart keep their previous
                // contents, and only the dialog is closed.
                if (mCarFlows.size() > 0) {
                    Drawable updownToZhang = getResources().getDrawable(R.drawable.sjt_3);
                    Drawable downToUpZhang = getResources().getDrawable(R.drawable.xjt_4);

                    mZong.setText(String.valueOf(mCarFlows.get(0).getTotal()));
                    mRi.setText(String.valueOf(mCarFlows.get(0).getDailyAverage()));
                    mLineFlows.addAll(mCarFlows.get(0).getTotalFlows());
                    mComStoreFlows.addAll(mCarFlows.get(0).getRepeatPlateNumberFlows());

                    // The period named is the one asked (周/月/自定义), as in mPassType.
                    Tongbi.setText("(" + mPassType.replace("车流", "") + "同比" + mCarFlows.get(0).getYearOnYear());
                    HuanBi.setText(mPassType.replace("车流", "") + "环比" + mCarFlows.get(0).getRingRatio());
                    // A value containing "-" gets the xjt_4 drawable and any other non-empty value
                    // gets sjt_3; the exact string "-" then clears the icon, so "-3%" shows xjt_4,
                    // "5%" shows sjt_3 and "-" shows none.
                    if (!IsEmpty.string(mCarFlows.get(0).getYearOnYear())) {
                        if (mCarFlows.get(0).getYearOnYear().contains("-")) {
                            Tongbi.setCompoundDrawablesWithIntrinsicBounds(null, null, downToUpZhang, null);
                        } else {
                            Tongbi.setCompoundDrawablesWithIntrinsicBounds(null, null, updownToZhang, null);
                        }
                        if (mCarFlows.get(0).getYearOnYear().equals("-")){
                            Tongbi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                    // Same icon rule as the year-on-year value, applied to the ring ratio.
                    if (!IsEmpty.string(mCarFlows.get(0).getRingRatio())) {
                        if (mCarFlows.get(0).getRingRatio().contains("-")) {
                            HuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, downToUpZhang, null);
                        } else {
                            HuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, updownToZhang, null);
                        }
                        if (mCarFlows.get(0).getRingRatio().equals("-")){
                            HuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                    // Line data, then column data, then setProperty, because setProperty reads
                    // what the first two build.
                    initLineData(mLineFlows);
                    initColumnData(mComStoreFlows);
                    setProperty();
                }
                ProgressDialog.closeDialog(progressDialog);

            }
        });

        // Runs alongside the day-flow request; its failure only shows a toast and leaves the
        // dialog to the other request.
        new CarTypeHourCarFlowCase(storeIds,startTime,endTime,mTwo).execute(new ParseSubscriber<CarFlowData>() {
            @Override
            public void onFailure(Throwable e) {
                CustomToast.showToast(CarFlowActivity.this, e.getMessage());
            }
            @Override
            public void onSuccess(CarFlowData carFlowData) {
                mCarTypes.clear();
                mHourFlows.clear();
                mCarTypes.addAll(carFlowData.getCarTypes());
                // With no brand flows no car was counted: the 24-hour chart shows zeros.
                if (carFlowData.getBrandFlows().size()>0){
                    mHourFlows.addAll(carFlowData.getBrandFlows().get(0).getHourFlows());
                }
                // Pads with default HourFlows until there are 24 entries, so the 24-hour chart
                // always has a value for every hour and initCarFlowColumnData's fixed 24 reads
                // stay in range.
                while (mHourFlows.size() < 24) {
                    mHourFlows.add(new HourFlows());
                }
                initCarFlowColumnData(mHourFlows);

                mIntegers = new ArrayList<>();
                Map<String, Float> mapPie = new LinkedHashMap<>();
                // Both counts start at zero, so a name missing from the response shows as 0 in its
                // label.
                int weimaZhang = 0;
                int otherZhang = 0;
                // Only the exact names "威马" and "其他" are counted; a zero count gets neither a
                // slice nor a colour, which keeps mIntegers the same length as mapPie.
                for (int i = 0; i < mCarTypes.size(); i++) {
                    String name = mCarTypes.get(i).getName();
                    if (name.equals("威马")){
                        weimaZhang = mCarTypes.get(i).getCount();
                        if (weimaZhang != 0) {
                            mIntegers.add(Integer.valueOf(getResources().getColor(R.color.blue_line)));
                            mapPie.put("威马", (float) weimaZhang);
                        }
                    }
                    if (name.equals("其他")){
                        otherZhang = mCarTypes.get(i).getCount();
                        if (otherZhang != 0) {
                            mIntegers.add(Integer.valueOf(getResources().getColor(R.color.green_line)));
                            mapPie.put("其他", (float) otherZhang);
                        }
                    }
                }
                // Labels are set even for zero counts, while the pie shows only the non-zero
                // types.
                mTvWeiMa.setText("威马(" + weimaZhang + "辆)");
                mTvMaZiDa.setText("其他(" + otherZhang + "辆)");
                setCarTypePieChart(mCarTypeChart,mapPie,"全部车型统计",false);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            // A calendar result sets a custom date range and type, so the comparison labels read
            // "自定义" and the reload uses the chosen dates.
            case ConstantMgr.RESULT_CALENDAR: // 返回时间
                startTime =String.valueOf(data.getExtras().get("startTime"));
                endTime = String.valueOf(data.getExtras().get("endTime"));
                mSelectTime.setText(startTime + "至" + endTime);
                mSelectTime.setTextSize(10);
                mPassType = "自定义车流";
                loadData(null);
                break;
            // Result code 24 brings back a site name and an id string that replaces storeIds
            // before the reload.
            case 24: // 返回区域 品牌id
                mSiteName = String.valueOf(data.getExtras().get("mSiteName"));
                storeIds =String.valueOf(data.getExtras().get("storeIds"));
                mSelectArea.setText(mSiteName);
                loadData(null);
                break;
            // A single-store result replaces storeIds with the chosen store's ids and reloads both
            // requests.
            case ConstantMgr.SINGLE_STORE_CODE: // 返回单店  门店id
                mSiteName = String.valueOf(data.getExtras().get("storeName"));
                storeIds =String.valueOf(data.getExtras().get("storeIds"));
                mSelectArea.setText(mSiteName);
                loadData(null);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i) {
            case R.id.half_weima_button:
                mOne = "威马";
                loadData(null);
                break;
            case R.id.half_country_button:
                mOne = "【全部】";
                loadData(null);
                break;
            case R.id.car_half_weima_button:
                mTwo = "威马";
                loadData(null);
                break;
            case R.id.car_half_country_button:
                mTwo = "【全部】";
                loadData(null);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_pass:
                // Shows the up arrow while the area popup is open; the popup's dismiss listener
                // restores the down arrow.
                Drawable up = getResources().getDrawable(R.drawable.djsq);
                mSelectArea.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null);
                initPopuArea();
                break;
            case R.id.rl_pass1:
                Drawable up1 = getResources().getDrawable(R.drawable.djsq);
                mSelectTime.setCompoundDrawablesWithIntrinsicBounds(null, null, up1, null);
                initPopuArea1();
                break;
            case R.id.tv_popu_country: // 全国
                mAreaPopupWindow.dismiss();
                // levelId is parsed as an int; a level above 2 gets a toast and keeps the current
                // area, and a non-numeric level would throw here.
                if (Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()) > 2) {
                    CustomToast.showToast(CarFlowActivity.this, "暂无权限！");
                }else {
                    mSelectArea.setText("全国");
                    // Choosing "全国" rebuilds storeIds from the full store list before the reload.
                    getStore();
                    loadData(null);
                }
                break;
            case R.id.tv_popu_area: // 区域
                mAreaPopupWindow.dismiss();
                if (Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()) > 2) {
                    CustomToast.showToast(CarFlowActivity.this, "暂无权限！");
                }else {
                    mSelectArea.setText("区域");
                    Intent intent = new Intent(this, SelectAreaActivity.class);
                    intent.putExtra("getId", "1");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_popu_single_store: // 单店
                // Starts the store picker and reloads at once with the current storeIds; the
                // chosen store arrives later through onActivityResult with SINGLE_STORE_CODE and
                // triggers a second load.
                Intent intent1 = new Intent(this, SingleStoreActivity.class);
                intent1.putExtra("Single","s");
                startActivityForResult(intent1,2);
                mAreaPopupWindow.dismiss();
                loadData(null);
                break;
            case R.id.tv_popu_country1: // 周
                mPassType = "周车流";
                mSelectTime.setText("本周");
                mSelectTime.setTextSize(16);
                mTimeWindow.dismiss();
                // Same range expressions as the field defaults, so choosing the week resets any
                // custom or monthly range.
                startTime = DateUtil.createDate(System.currentTimeMillis(), 6);
                endTime = DateUtil.createDate(System.currentTimeMillis());
                loadData(null);
                break;
            case R.id.tv_popu_area1: // 月
                mPassType = "月车流";
                mSelectTime.setText("本月");
                mSelectTime.setTextSize(16);
                // getCurrentMonthTime is called once for each bound, with index 0 used as the
                // start and index 1 as the end.
                startTime = DateUtil.getCurrentMonthTime().get(0);
                endTime = DateUtil.getCurrentMonthTime().get(1);
                mTimeWindow.dismiss();
                loadData(null);
                break;
            // No reload here; loadData runs only when the calendar returns RESULT_CALENDAR with
            // its dates.
            case R.id.tv_popu_single_store1: // 自定义
                mTimeWindow.dismiss();
                Intent calendar = new Intent(this, CustomCalendarActivity.class);
                calendar.putExtra("isSingle", false);
                startActivityForResult(calendar, 0);
                break;
        }
    }
    /**
     * Sets the pie's look (percent values, a centre label, a hole with a ring, no rotation or tap
     * highlight, an optional legend), then fills it through setPieChartData and animates it.
     */
    public void setCarTypePieChart(PieChart pieChart, Map<String, Float> map, String center, boolean isLegend) {
        // 设置pieChart图表基本属性
        pieChart.setUsePercentValues(true); // 使用百分比显示
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(10, 10, 10, 10);

        pieChart.setDragDecelerationFrictionCoef(0.95f); // 摩擦系数
        pieChart.setCenterText(center); // 设置饼状图中间文字
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        pieChart.setCenterTextSize(11f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(120); // 设置pieChart图表开始的角度
        pieChart.setDrawHoleEnabled(true);
        // The hole radius of 48 sits inside the transparent circle of 55, so a thin white ring is
        // drawn between the hole and the slices.
        pieChart.setHoleRadius(48); //圆环的半径

        pieChart.setHoleColor(getResources().getColor(R.color.zongkeliu));

        // 设置中间显示圈
        pieChart.setTransparentCircleColor(Color.WHITE); // 设置PieChart图表内部圆环的颜色
        pieChart.setTransparentCircleAlpha(250); // 设置 透明度
        pieChart.setTransparentCircleRadius(55f); //设置 透明圆环的半径
        Legend l = pieChart.getLegend();
        if (isLegend) {
            l.setEnabled(true);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        }else {
            l.setEnabled(false);
        }

        // Data is set only after every display option, so the first draw already uses them.
        setPieChartData(pieChart, map);
        // 设置饼状图显示动画
        pieChart.animateX(1500, Easing.EasingOption.EaseInOutQuad);

    }
}
