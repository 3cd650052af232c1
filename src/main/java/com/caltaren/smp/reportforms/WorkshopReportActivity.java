/*
 * Shows a workshop report as two line charts and one column chart for a set of stores over a date
 * range. The store ids come from getStore, and the range starts as the same window the "本周" option
 * sets. loadData fetches a WorkReportData and hands its lists to initLineData, initWaitTimeDatas
 * and initColumnData, each of which fills fields that the matching init*View method then reads.
 * The area and time popups, and the results of the picker screens, change storeIds, startTime or
 * endTime and then call loadData again to redraw every chart.
 */
package com.caltaren.smp.reportforms;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.dandian.SingleStoreActivity;
import com.caltaren.smp.data.base.BaseActivity;
import com.caltaren.smp.data.interactors.cartogram.usecase.WorkReportyCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.cartogram.workreporty.CarAverage;
import com.caltaren.smp.data.model.cartogram.workreporty.CarTotal;
import com.caltaren.smp.data.model.cartogram.workreporty.SingleCarWork;
import com.caltaren.smp.data.model.cartogram.workreporty.StationWork;
import com.caltaren.smp.data.model.cartogram.workreporty.WaitTime;
import com.caltaren.smp.data.model.cartogram.workreporty.WorkReportData;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.customcalendar.CustomCalendarActivity;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smp.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 车间工作情况
 */

public class WorkshopReportActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlCountry, mRlCountry1;
    private ScrollView mScrollView;
    private LineChartView mWorkShopChartView, mWiatTimeCahrt;
    private LineChartData mWorkChartData;
    private ColumnChartView mStionChartView;
    private ColumnChartData mCarColumnData;
    private PopupWindow mAreaPopupWindow, mTimeWindow;
    /**
     * lineXvalue holds the X labels for whichever line chart is being drawn. initLineData fills it
     * from single-car work times, and initWaitTimeDatas replaces it with wait times. lineXvalue2
     * holds the column chart labels, taken from the average entries.
     */
    private ArrayList<String> lineXvalue, lineXvalue1, lineXvalue2;
    private List<StationWork> mStationWork;
    private List<SingleCarWork> mSingleCarWork;
    private List<CarTotal> mCarTotals;
    private List<CarAverage> mCarAverages;
    private List<WaitTime> mWaitTime;
    /**
     * Y values for the three line series: single-car work, station work and wait time.
     * initLineView reads all three, so each must be filled before the view it feeds is built.
     */
    private double[] mLineData, mLineData1, mLineData2;
    private int[] mColumnData;
    private String[] mColumnData1;
    /**
     * Largest line value seen. initLineData resets it, but initWaitTimeDatas does not, so the wait
     * chart's top uses the maximum over all three series.
     */
    private double lineTop;
    /**
     * Largest car total. It alone sets the column chart's top through getTop1; averages do not
     * raise it.
     */
    private int columnTop;

    /**
     * Same start/end pair the "本周" option in onClick computes, so the first load and that option
     * cover the same range.
     */
    private String startTime = DateUtil.createDate(System.currentTimeMillis(), 6);
    private String endTime = DateUtil.createDate(System.currentTimeMillis());
    private TextView mSelectArea, mSelectTime, mCountry, mArea, mSingleStore, mJinTian, mSanShi, mZiDingYi;
    private View mLeftLine, mRightLine;
    private Dialog progressDialog;

    /**
     * storeIds is a comma-joined id string sent to WorkReportyCase. getStore or a picker result
     * replaces it.
     */
    private String mSiteName = "", storeIds;

    @Override
    protected void initComponent() {
        // Runs before setContentView because it only touches app-level data, leaving storeIds
        // ready for the first request.
        getStore();
        setContentView(R.layout.activity_workshop_report);
        mScrollView = (ScrollView) findViewById(R.id.sv_workshop);
        mWorkShopChartView = (LineChartView) findViewById(R.id.line_chart_passenger_flow);
        mWiatTimeCahrt = (LineChartView) findViewById(R.id.line_chart_wati_wait_mean_time);
        mStionChartView = (ColumnChartView) findViewById(R.id.cc_up_station);
        mSelectArea = (TextView) findViewById(R.id.tv_passflow_country);
        mSelectTime = (TextView) findViewById(R.id.tv_passflow_time);
        mRlCountry = (RelativeLayout) findViewById(R.id.rl_pass);
        mRlCountry1 = (RelativeLayout) findViewById(R.id.rl_pass1);
        mRlCountry.setOnClickListener(this);
        mRlCountry1.setOnClickListener(this);
        mLeftLine = findViewById(R.id.leftline);
        mRightLine = findViewById(R.id.rightline);
    }

    /**
     * Joins the ulkStoreId of each entry in the app's store list with commas, with no comma after
     * the last. Ids 3, 7, 9 give "3,7,9", and an empty list gives an empty string. Each element is
     * cast to UserStoreData, so another type in the list throws ClassCastException.
     */
    private void getStore() {
        storeIds = "";
        for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {
            storeIds = storeIds + ((UserStoreData) SmartKittyApp.getInstance().getStoreList().get(i)).getUlkStoreId();
            if (i != SmartKittyApp.getInstance().getStoreList().size() - 1)
                storeIds = storeIds + ",";
        }
        // Drops one trailing comma if the joined string still ends with one, which can only come
        // from the last id's own text.
        if (storeIds.endsWith(","))
            storeIds = storeIds.substring(0, storeIds.length() - 1);
    }


    @Override
    protected void loadData(Bundle savedInstanceState) {
        // A new loading dialog is created on every call, including the reloads from onClick and
        // onActivityResult. Both callbacks close it.
        progressDialog = ProgressDialog.createLoadingDialog(this, getString(R.string.loading));
        new WorkReportyCase(storeIds, startTime, endTime).execute(new ParseSubscriber<WorkReportData>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ProgressDialog.closeDialog(progressDialog);
            }

            @Override
            public void onSuccess(WorkReportData data) {

                // Each list is copied into a fresh ArrayList before use, so the activity's fields
                // don't share list objects with the response.
                mSingleCarWork = new ArrayList<>();
                mSingleCarWork.addAll(data.getSingleCarWork());
                mStationWork = new ArrayList<>();
                mStationWork.addAll(data.getStationWork());
                // Must run before initWaitTimeDatas, which keeps the lineTop set here and
                // overwrites lineXvalue.
                initLineData(mSingleCarWork, mStationWork);

                mWaitTime = new ArrayList<>();
                mWaitTime.addAll(data.getWaitTime());
                initWaitTimeDatas(mWaitTime);

                mCarTotals = new ArrayList<>();
                mCarTotals.addAll(data.getCarTotal());

                mCarAverages = new ArrayList<>();
                mCarAverages.addAll(data.getCarAverage());
                initColumnData(mCarTotals, mCarAverages);
                ProgressDialog.closeDialog(progressDialog);
            }
        });
    }

    /**
     * Builds a line chart into mChartView. With isPassenger true it draws mLineData (yellow) and
     * mLineData1 side by side; otherwise it draws only mLineData2, with each point labelled by its
     * value. X labels come from lineXvalue and the Y top from getTop(lineTop), so the caller must
     * fill those fields first.
     */
    private void initLineView(LineChartView mChartView, boolean isPassenger) {
        //线

        List<Line> lines1 = new ArrayList<>();

        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < mLineData.length; ++i) {
            values.add(new PointValue(i, (float) mLineData[i]));
        }
        Line line = new Line(values);
        line.setColor(getResources().getColor(R.color.half_alpha_yellow));

        line.setStrokeWidth(1);
        line.setCubic(false);
        line.setHasLabels(true);
        // A radius of 0 hides the point markers, while setHasPoints and setHasLabels still let the
        // value labels show.
        line.setPointRadius(0);
        line.setHasLines(true);
        line.setHasPoints(true);


        List<PointValue> values1 = new ArrayList<>();
        for (int i = 0; i < mLineData1.length; ++i) {
            values1.add(new PointValue(i, (float) mLineData1[i]));
        }

        Line line1 = new Line(values1);
        line1.setColor(getResources().getColor(R.color.sex_girl));

        line1.setStrokeWidth(1);
        line1.setCubic(false);
        line1.setHasLabels(true);
        line1.setPointRadius(0);
        line1.setHasLines(true);
        line1.setHasPoints(true);
        if (isPassenger) {
            lines1.add(line);
            lines1.add(line1);
        } else {
            List<PointValue> values2 = new ArrayList<>();
            for (int i = 0; i < mLineData2.length; ++i) {
                values2.add(new PointValue(i, (float) mLineData2[i]));
                // Unlike the other two series, these points get an explicit label, the raw double
                // as text, for example 2.5 becomes "2.5".
                values2.get(i).setLabel(String.valueOf(mLineData2[i]));
            }

            Line line2 = new Line(values2);
            line2.setColor(getResources().getColor(R.color.sex_girl));


            line2.setStrokeWidth(1);
            line2.setCubic(false);
            line2.setHasLabels(true);
            line2.setPointRadius(0);
            line2.setHasLines(true);
            line2.setHasPoints(true);
            lines1.clear();

            lines1.add(line2);
        }

        // Kept in a field, so each call replaces the data of the chart drawn before it.
        mWorkChartData = new LineChartData(lines1);

        //坐标轴
        Axis axisY = new Axis().setHasLines(true).
                setHasSeparationLine(false).
                setLineColor(getResources().getColor(R.color.chart_label_axi_white)).
                setTextColor(getResources().getColor(R.color.chart_label_axi_white))
                .setMaxLabelChars(isPassenger ? 6 : 10);


        List<AxisValue> axisValuesX = new ArrayList<>();
        for (int i = 0; i < lineXvalue.size(); i++) {
            // Drops the first five characters of each time string for a shorter axis label. A
            // string shorter than five characters throws StringIndexOutOfBoundsException.
            String subTime = lineXvalue.get(i).substring(5, lineXvalue.get(i).length());
            axisValuesX.add(new AxisValue(i).setLabel(subTime));
        }

        List<AxisValue> axisValuesY = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            axisValuesY.add(new AxisValue(i).setLabel(String.valueOf(i)));
        }


        Axis axisX = new Axis(axisValuesX).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10);

        mWorkChartData.setAxisXBottom(axisX);
        mWorkChartData.setAxisYLeft(axisY);

        //数值标签样式
        mWorkChartData.setValueLabelBackgroundEnabled(false);
        mWorkChartData.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        mWorkChartData.setValueLabelTextSize(9);

        mChartView.setZoomEnabled(false);
        mChartView.setValueTouchEnabled(false);
        mChartView.setLineChartData(mWorkChartData);

        // The maximum viewport spans every X index from -0.5 to the label count, so the first
        // point is not cut off at the left edge. The top comes from getTop, which truncates
        // lineTop to int first, so 42.7 becomes 42 and gives a top of 52.
        Viewport port = new Viewport(mChartView.getMaximumViewport());
        port.left = (float) (-0.5);
        port.bottom = 0f;
        port.top = getTop((int) lineTop);
        port.right = (float) (lineXvalue.size());

        Viewport port1 = new Viewport(mChartView.getMaximumViewport());
        port1.left = (float) (-0.5);
        port1.bottom = 0f;
        port1.top = getTop((int) lineTop);
        // The visible window shows at most seven positions and the rest are reached by scrolling.
        // With 12 labels the maximum right is 12 and the current right is 7; with 4 labels both
        // are 4.
        port1.right = lineXvalue.size() > 7 ? 7 : lineXvalue.size();

        mChartView.setMaximumViewport(port);
        mChartView.setCurrentViewport(port1);
        // Zoom is off, so this listener only decides whether the page ScrollView or the chart
        // handles a drag.
        mChartView.setOnTouchListener(touchListener);
        mChartView.invalidate();
    }

    //根据最大值计算Y轴上限
    private float getTop(int maxData) {
        // Maps the largest value to a Y-axis top with headroom: up to 3 gives 5, 4–5 gives 15 and
        // 6–10 gives 20. For 11–50 it adds 10, so 37 gives 47. Above 50 it adds 20, so 80 gives
        // 100 and 150 gives 170. Zero and negative inputs fall into the first branch.
        if (maxData <= 3)
            return 5;
        else if (maxData <= 5)
            return 15;
        else if (maxData > 5 && maxData <= 10)
            return 20;
        else if (maxData > 10 && maxData <= 50)
            return maxData + 10;
        else if (maxData > 50 && maxData <= 100)
            return maxData + 20;
        else if (maxData > 100)
            return maxData + 20;
        else
            return 10;
    }

    /**
     * Column-chart counterpart of getTop with larger margins: up to 5 gives 10, 6–10 gives 20,
     * 11–50 adds 20 (30 gives 50) and 51–100 adds 30 (60 gives 90). Above 100 it scales by 1.2, so
     * 200 gives 240.
     */
    private float getTop1(int maxData) {
        if (maxData <= 5)
            return 10;
        else if (maxData > 5 && maxData <= 10)
            return 20;
        else if (maxData > 10 && maxData <= 50)
            return maxData + 20;
        else if (maxData > 50 && maxData <= 100)
            return maxData + 30;
        else if (maxData > 100)
            return (float) (maxData * 1.2);
        else
            return 10;
    }

    /**
     * One instance is shared by all three charts, so x0 and y0 hold the last touch position of
     * whichever chart is being touched.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        float ratio = 1.8f;
        float x0 = 0;
        float y0 = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x0 = event.getX();
                    y0 = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(event.getX() - x0);
                    float dy = Math.abs(event.getY() - y0);
                    x0 = event.getX();
                    y0 = event.getY();

                    // When the horizontal move, weighted by 1.8, beats the vertical move, the
                    // ScrollView is told not to steal the gesture, so the chart scrolls sideways.
                    // For dx 10 and dy 15, 18 > 15 keeps the gesture on the chart; for dx 5 and dy
                    // 15, 9 < 15 lets the page scroll.
                    mScrollView.requestDisallowInterceptTouchEvent(dx * ratio > dy);

                    break;
            }
            // Returning false lets the chart's own touch handling still run after this check.
            return false;
        }
    };

    /**
     * Copies the single-car and station counts into mLineData and mLineData1 and tracks their
     * combined maximum in lineTop. Only single-car times become X labels, so station points are
     * placed by index against those labels.
     */
    private void initLineData(List<SingleCarWork> mSingleCarWork, List<StationWork> mStationWork) {
        lineTop = 0;
        lineXvalue = new ArrayList<>();
        lineXvalue1 = new ArrayList<>();

        mLineData = new double[mSingleCarWork.size()];
        mLineData1 = new double[mStationWork.size()];

        for (int i = 0; i < mSingleCarWork.size(); i++) {
            mLineData[i] = mSingleCarWork.get(i).getCount();
            lineXvalue.add(mSingleCarWork.get(i).getTime());
            //求Y 轴最大值
            lineTop = lineTop > mSingleCarWork.get(i).getCount() ? lineTop : mSingleCarWork.get(i).getCount();
        }
        for (int i = 0; i < mStationWork.size(); i++) {
            mLineData1[i] = mStationWork.get(i).getCount();
            lineXvalue1.add(mStationWork.get(i).getTime());
            lineTop = lineTop > mStationWork.get(i).getCount() ? lineTop : mStationWork.get(i).getCount();
        }
        initLineView(mWorkShopChartView, true);
    }

    /**
     * Refills lineXvalue with the wait times, then draws the wait chart. lineTop is raised here
     * but not reset, so its top reflects the work series as well.
     */
    private void initWaitTimeDatas(List<WaitTime> mWaitTime) {
        lineXvalue = new ArrayList<>();

        mLineData2 = new double[mWaitTime.size()];
        for (int i = 0; i < mWaitTime.size(); i++) {
            mLineData2[i] = mWaitTime.get(i).getCount();
            lineXvalue.add(mWaitTime.get(i).getTime());
            lineTop = lineTop > mWaitTime.get(i).getCount() ? lineTop : mWaitTime.get(i).getCount();
        }
        initLineView(mWiatTimeCahrt, false);
    }


    /**
     * Walks the totals and reads the average at the same index. mCarAverages must therefore hold
     * at least as many entries as mCarTotals, or get(i) throws IndexOutOfBoundsException.
     */
    private void initColumnData(List<CarTotal> mCarTotals, List<CarAverage> mCarAverages) {
        columnTop = 0;
        mColumnData = new int[mCarTotals.size()];
        mColumnData1 = new String[mCarAverages.size()];

        lineXvalue2 = new ArrayList<>();

        for (int i = 0; i < mCarTotals.size(); i++) {
            mColumnData[i] = mCarTotals.get(i).getCount();
            mColumnData1[i] = mCarAverages.get(i).getCount();
            columnTop = columnTop > mCarTotals.get(i).getCount() ? columnTop : mCarTotals.get(i).getCount();

            lineXvalue2.add(mCarAverages.get(i).getTime());
        }

        // Passes the number of totals, which is how many columns initColumnView builds.
        initColumnView(mStionChartView, mCarTotals.size());
    }


    //初始化柱子
    private void initColumnView(ColumnChartView mChartView, int transitCarNum) {
        // Builds one column per car entry with two sub-columns, the yellow total and the average,
        // and applies the same viewport scheme as the line charts, capped at seven visible
        // positions. The Y top uses getTop1 with columnTop.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;

        for (int i = 0; i < transitCarNum; i++) {
            values = new ArrayList<>();

            values.add(new SubcolumnValue(mColumnData[i], getResources().getColor(R.color.half_alpha_yellow)).setLabel("   " + mColumnData[i]));
            // The average arrives as a String and is parsed here, so a non-numeric value throws
            // NumberFormatException. Its label keeps the original text.
            values.add(new SubcolumnValue(Float.parseFloat(mColumnData1[i]), getResources().getColor(R.color.sex_girl)).setLabel("   " + mColumnData1[i]));

            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }

        mCarColumnData = new ColumnChartData(columns);

        List<AxisValue> axisValuesX = new ArrayList<AxisValue>();
        for (int i = 0; i < lineXvalue2.size(); i++) {
            String subTime = lineXvalue2.get(i).substring(5, lineXvalue2.get(i).length());
            axisValuesX.add(new AxisValue(i).setLabel(subTime));
        }


        Axis axisX = new Axis(axisValuesX).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10);
        Axis axisY = new Axis().setHasLines(true)
                .setHasSeparationLine(false)
                .setLineColor(getResources().getColor(R.color.chart_label_axi_white))
                .setTextColor(getResources().getColor(R.color.chart_label_axi_white))
                .setTextSize(10)
                .setMaxLabelChars(7);

        mCarColumnData.setAxisXBottom(axisX);
        mCarColumnData.setAxisYLeft(axisY);

        //数值标签样式
        mCarColumnData.setValueLabelBackgroundEnabled(false);
        mCarColumnData.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        mCarColumnData.setValueLabelTextSize(10);

        // Each column takes 0.6 of its slot's width, leaving gaps between neighbouring dates.
        mCarColumnData.setFillRatio(0.6f);
        mChartView.setValueTouchEnabled(false);
        mChartView.setZoomEnabled(false);
        mChartView.setColumnChartData(mCarColumnData);

        Viewport port = new Viewport(mChartView.getMaximumViewport());
        port.left = (float) (-0.5);
        port.bottom = 0f;
        port.top = getTop1(columnTop);
        port.right = lineXvalue2.size();


        Viewport port1 = new Viewport(mChartView.getMaximumViewport());
        port1.left = (float) (-0.5);
        port1.bottom = 0f;
        port1.top = getTop1(columnTop);
        port1.right = lineXvalue2.size() > 7 ? 7 : lineXvalue2.size();


        mChartView.setMaximumViewport(port);
        mChartView.setCurrentViewport(port1);
        mChartView.setOnTouchListener(touchListener);
        mChartView.invalidate();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so the picker screens signal which kind of
        // result they send. Any other code, including a cancel, leaves the state unchanged and
        // does not reload.
        switch (resultCode) {
            case ConstantMgr.RESULT_CALENDAR:
                // A missing extra makes get return null, and String.valueOf turns that into the
                // text "null", which would then be sent as the date.
                startTime = String.valueOf(data.getExtras().get("startTime"));
                endTime = String.valueOf(data.getExtras().get("endTime"));
                mSelectTime.setText(startTime + "至" + endTime);
                // The shrunken text fits the longer "start至end" label. The preset options restore
                // size 16.
                mSelectTime.setTextSize(10);
                loadData(null);
                break;
            // Result from the area picker started in onClick, carrying a display name and the id
            // string for that area.
            case 24:
                mSiteName = String.valueOf(data.getExtras().get("mSiteName"));
                storeIds = String.valueOf(data.getExtras().get("storeIds"));
                mSelectArea.setText(mSiteName);
                loadData(null);
                break;
            // Single-store result. The name arrives under the key "storeName", not "mSiteName".
            case ConstantMgr.SINGLE_STORE_CODE:
                mSiteName = String.valueOf(data.getExtras().get("storeName"));
                storeIds = String.valueOf(data.getExtras().get("storeIds"));
                mSelectArea.setText(mSiteName);
                loadData(null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pass:
                // The up arrow marks the open popup. The popup's dismiss listener switches the
                // label back to the down arrow.
                Drawable drawable = getResources().getDrawable(R.drawable.djsq);
                mSelectArea.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                initPopuArea();
                break;
            case R.id.rl_pass1:
                Drawable drawable1 = getResources().getDrawable(R.drawable.djsq);
                mSelectTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                initPopuArea1();
                break;
            case R.id.tv_popu_country:
                mAreaPopupWindow.dismiss();
                // levelId must parse as an integer. Above 2 the choice is refused with a toast, and
                // neither the label nor the data changes.
                if (Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()) > 2) {
                    CustomToast.showToast(WorkshopReportActivity.this, "暂无权限！");
                    break;
                }
                // Selecting the whole country rebuilds storeIds from the full app store list
                // before reloading.
                mSelectArea.setText("全国");
                getStore();
                loadData(null);
                break;
            case R.id.tv_popu_area:
                mAreaPopupWindow.dismiss();
                // Same level check as the country option. On refusal the label stays and no area
                // picker opens.
                if (Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()) > 2) {
                    CustomToast.showToast(WorkshopReportActivity.this, "暂无权限！");
                    break;
                }
                // The label changes before the picker returns, so it reads "区域" even if the picker
                // sends back no usable result.
                mSelectArea.setText("区域");
                Intent intent = new Intent(WorkshopReportActivity.this, SelectAreaActivity.class);
                intent.putExtra("getId", "1");
                startActivityForResult(intent, 1);
                break;
            // No level check here, so any user can pick a single store. The choice is applied in
            // onActivityResult when SINGLE_STORE_CODE comes back.
            case R.id.tv_popu_single_store:
                Intent intent1 = new Intent(WorkshopReportActivity.this, SingleStoreActivity.class);
                intent1.putExtra("Single", "s");
                startActivityForResult(intent1, 2);
                mAreaPopupWindow.dismiss();
                break;

            case R.id.tv_popu_country1:
                mSelectTime.setText("本周");
                mSelectTime.setTextSize(16);
                mTimeWindow.dismiss();
                startTime = DateUtil.createDate(System.currentTimeMillis(), 6);
                endTime = DateUtil.createDate(System.currentTimeMillis());
                loadData(null);
                break;
            case R.id.tv_popu_area1:
                mSelectTime.setText("本月");
                mSelectTime.setTextSize(16);
                mTimeWindow.dismiss();
                // Both ends come from one list, read with two separate calls, at index 0 for the
                // start and index 1 for the end.
                startTime = (String) DateUtil.getCurrentMonthTime().get(0);
                endTime = (String) DateUtil.getCurrentMonthTime().get(1);
                loadData(null);
                break;
            case R.id.tv_popu_single_store1:
                mTimeWindow.dismiss();
                // The custom range arrives later through onActivityResult as RESULT_CALENDAR, with
                // startTime and endTime extras.
                Intent intent3 = new Intent(this, CustomCalendarActivity.class);
                intent3.putExtra("isSingle", false);
                startActivityForResult(intent3, 0);
                break;
        }
    }

    /**
     * Inflates a fresh area menu on every open, half the screen wide, and drops it below
     * mLeftLine. Focusable and outside-touchable mean a tap elsewhere dismisses it, which fires
     * the listener that restores the arrow.
     */
    private void initPopuArea() {
        //加载popu的布局
        View mAreaView = LayoutInflater.from(WorkshopReportActivity.this).inflate(R.layout.popu_country, null);
        mCountry = (TextView) mAreaView.findViewById(R.id.tv_popu_country);
        mArea = (TextView) mAreaView.findViewById(R.id.tv_popu_area);
        mSingleStore = (TextView) mAreaView.findViewById(R.id.tv_popu_single_store);
        mCountry.setOnClickListener(this);
        mArea.setOnClickListener(this);
        mSingleStore.setOnClickListener(this);
        mAreaPopupWindow = new PopupWindow(mAreaView, DisplayUtil.getWidth(this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mAreaPopupWindow.setContentView(mAreaView);
        mAreaPopupWindow.setFocusable(true);
        mAreaPopupWindow.setOutsideTouchable(true);
        mAreaPopupWindow.showAsDropDown(mLeftLine);
        mAreaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.xjt);
                mSelectArea.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        });
    }

    /**
     * Time-range menu built the same way as initPopuArea, anchored below mRightLine. Its three
     * items are handled in onClick.
     */
    private void initPopuArea1() {
        //加载popu的布局
        View mTimeView = LayoutInflater.from(WorkshopReportActivity.this).inflate(R.layout.popu_country1, null);
        mJinTian = (TextView) mTimeView.findViewById(R.id.tv_popu_country1);
        mSanShi = (TextView) mTimeView.findViewById(R.id.tv_popu_area1);
        mZiDingYi = (TextView) mTimeView.findViewById(R.id.tv_popu_single_store1);
        mJinTian.setOnClickListener(this);
        mSanShi.setOnClickListener(this);
        mZiDingYi.setOnClickListener(this);
        mTimeWindow = new PopupWindow(mTimeView, DisplayUtil.getWidth(this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mTimeWindow.setContentView(mTimeView);
        mTimeWindow.setFocusable(true);
        mTimeWindow.setOutsideTouchable(true);
        mTimeWindow.showAsDropDown(mRightLine);
        mTimeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable1 = getResources().getDrawable(R.drawable.xjt);
                mSelectTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
            }
        });
    }
}
