/*
 * Loads passenger-flow statistics for a store selection and date range, then draws them as a daily
 * line chart and a 24-hour column chart. onAttach reads the filters from the arguments, and
 * onCreateView binds the views and calls loadData. onResume reloads when the parent
 * BusinessFragment's filters have changed. On success, loadData passes the totals list to
 * initLineData and the hourly list to initColumnData; each copies values into fields, records the
 * peak count in lineTop or columnTop, and rebuilds its chart. getTop turns these peaks into each
 * chart's vertical range, and they persist until onResume resets them.
 */
package com.caltaren.smp.business.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.manager.usecase.PassengerFlowCase;
import com.caltaren.smp.data.model.manager.passengerflow.BPassengerFlow;
import com.caltaren.smp.data.model.manager.passengerflow.BPassengerInfoResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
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

public class PassengerFlowFragment extends Fragment {

    private LineChartView mPassengerLineView;                               //客流总量曲线图
    private ColumnChartView mPassengerColumnView;                           //客流分时占比图
    private LineChartData mPassengerLineData;
    private ColumnChartData mPassengerColumnData;
    private ArrayList<String> lineXvalue;                                   //客流总量横坐标
    /**
     * One entry per day of the totals list, rebuilt on each load; its length sets the number of
     * points on the line chart.
     */
    private int[] mLineData;                                                //客流总量数据
    /**
     * Indexed by hour 0 to 23 and reused across loads, so an hour that no entry of a new response
     * names keeps its previous count.
     */
    private int[] mColumnData = new int[24];                                //客流分时占比数据
    private BusinessFragment mBusinessFragment;

    private TextView mCount, mTime;
    private String stores, startTime, endTime;
    private ImageView mhd;
    /**
     * Largest count seen since the last reset in onResume; initLineData and initColumnData only
     * ever raise these, never lower them.
     */
    private int lineTop, columnTop;

    //根据最大值设置view上下限
    private float getTop(int max) {
        // Adds headroom above the peak so value labels fit: a peak of 3 gives 10, 8 gives 20, 30
        // gives 45, 80 gives 110 and 200 gives 300. Zero and negative peaks fall into this first
        // branch.
        if (max <= 5) {
            return 10;
        } else if (max > 5 && max <= 10) {
            return 20;
        } else if (max > 10 && max <= 50) {
            return max + 15;
        } else if (max > 50 && max <= 100) {
            return max + 30;
        } else if (max > 100) {
            return (float) (max * 1.5);
        }
        // The branches above cover every int, so this return is only there to satisfy the
        // compiler.
        return 10;
    }

    //根据最新数据更新UI
    private void initColumnData(List<BPassengerFlow> hourCustomerFlow) {
        // Expects at least 24 entries and reads only the first 24. Each entry's date must parse as
        // an hour from 0 to 23, which becomes the array index, so the order of the list does not
        // matter. A non-numeric date or count throws NumberFormatException, and an hour outside 0
        // to 23 throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 24; i++) {
            mColumnData[Integer.parseInt(hourCustomerFlow.get(i).getDate())] = Integer.parseInt(hourCustomerFlow.get(i).getCount());
            columnTop = columnTop > Integer.parseInt(hourCustomerFlow.get(i).getCount()) ? columnTop : Integer.parseInt(hourCustomerFlow.get(i).getCount());
        }
        initColumnView();
    }

    //根据最新数据重新装载数据
    private void initColumnView() {
        // One single-value column per hour, labelled with its count; the leading spaces pad the
        // label text.
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            List<SubcolumnValue> values = new ArrayList<>();
            values.add(new SubcolumnValue(mColumnData[i], getResources().getColor(R.color.blue)).setLabel("  " + mColumnData[i]));
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }
        mPassengerColumnData = new ColumnChartData(columns);
        String[] date = {"00:00", "01:00", "02:00", "03:00",
                "04:00", "05:00", "06:00", "07:00", "08:00",
                "09:00", "10:00", "11:00", "12:00", "13:00",
                "14:00", "15:00", "16:00", "17:00", "18:00",
                "19:00", "20:00", "21:00", "22:00", "23:00"};
        // Axis labels sit at the same x positions 0 to 23 as the columns.
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < date.length; i++) {
            axisValues.add(new AxisValue(i).setLabel(date[i]));
        }
        Axis axisX = new Axis(axisValues).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setHasSeparationLine(false).setLineColor(getResources().getColor(R.color.half_alpha_yellow)).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10).setMaxLabelChars(6);
        mPassengerColumnData.setAxisXBottom(axisX);
        mPassengerColumnData.setAxisYLeft(axisY);
        mPassengerColumnData.setValueLabelBackgroundEnabled(false);
        mPassengerColumnData.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        mPassengerColumnData.setFillRatio(0.5f);
        mPassengerColumnData.setValueLabelTextSize(10);
        mPassengerColumnView.setValueTouchEnabled(false);
        mPassengerColumnView.setZoomEnabled(false);
        mPassengerColumnView.setColumnChartData(mPassengerColumnData);
        // The maximum viewport spans all 24 columns with half a column of margin on the left. The
        // current viewport runs from x 8.5 to 17, so hours 9 through 16 appear first and the rest
        // lies outside the visible window; zoom is disabled above. Both viewports use the same top
        // from getTop(columnTop).
        Viewport v = new Viewport(mPassengerColumnView.getMaximumViewport());
        v.left = -0.5f;
        v.bottom = 0;
        v.top = getTop(columnTop);
        v.right = 24;
        Viewport v2 = new Viewport(mPassengerColumnView.getMaximumViewport());
        v2.left = 8.5f;
        v2.bottom = 0;
        v2.top = getTop(columnTop);
        v2.right = 17;
        mPassengerColumnView.setMaximumViewport(v);
        mPassengerColumnView.setCurrentViewport(v2);
    }

    /**
     * Rebuilds the labels and values from scratch on each call, but lineTop keeps its previous
     * value and can only grow. For example, counts 3, 12 and 7 after a reset give lineTop 12 and a
     * chart top of 27.
     */
    private void initLineData(List<BPassengerFlow> items) {
        lineXvalue = new ArrayList<>();
        mLineData = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            mLineData[i] = Integer.parseInt(items.get(i).getCount());
            lineXvalue.add(items.get(i).getDate());
            lineTop = lineTop > Integer.parseInt(items.get(i).getCount()) ? lineTop : Integer.parseInt(items.get(i).getCount());
        }
        initLineView();
    }

    private void initLineView() {
        List<Line> lines = new ArrayList<>();
        // The first line plots every day.
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < mLineData.length; i++) {
            values.add(new PointValue(i, mLineData[i]));
        }
        Line line = new Line(values);
        // Colors are read from resources only while the parent fragment is attached; otherwise the
        // line keeps the library's default color.
        if (mBusinessFragment.isAdded()) {
            line.setColor(getResources().getColor(R.color.half_alpha_yellow));
        }
        line.setStrokeWidth(1);
        line.setCubic(false);
        line.setHasLabels(true);
        line.setPointRadius(3);
        line.setHasLines(true);
        line.setHasPoints(true);

        // The second line repeats the same values without the last day, so it has mLineData.length
        // - 1 points and overlays the first line except at the final point; with fewer than two
        // values it is empty.
        List<PointValue> values2 = new ArrayList<>();
        for (int i = 0; i < mLineData.length - 1; i++) {
            values2.add(new PointValue(i, mLineData[i]));
        }
        Line line2 = new Line(values2);
        if (mBusinessFragment.isAdded()) {
            line2.setColor(getResources().getColor(R.color.red));
        }
        line2.setStrokeWidth(1);
        line2.setCubic(false);
        line2.setHasLabels(true);
        line2.setPointRadius(3);
        line2.setHasLines(true);
        line2.setHasPoints(true);

        lines.add(line);
        lines.add(line2);

        mPassengerLineData = new LineChartData(lines);
        Axis axisY = new Axis().setHasLines(true).setHasSeparationLine(false).setLineColor(getResources().getColor(R.color.half_alpha_yellow)).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setMaxLabelChars(6);
        List<AxisValue> axisValues = new ArrayList<>();
        // X labels are the dates from the response, placed at the same integer positions as the
        // points.
        for (int i = 0; i < lineXvalue.size(); i++) {
            axisValues.add(new AxisValue(i).setLabel(lineXvalue.get(i)));
        }
        Axis axisY2 = new Axis().setHasLines(true).setHasSeparationLine(false).setLineColor(getResources().getColor(R.color.red)).setTextColor(getResources().getColor(R.color.black)).setMaxLabelChars(6);
        List<AxisValue> axisValues2 = new ArrayList<>();
        for (int i = 0; i < lineXvalue.size(); i++) {
            axisValues2.add(new AxisValue(i).setLabel(lineXvalue.get(i)));
        }
        mPassengerLineData.setAxisXBottom(new Axis(axisValues).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10));
        mPassengerLineData.setAxisYLeft(axisY.setTextSize(10));
        mPassengerLineData.setAxisYRight(axisY2.setTextSize(10));
        mPassengerLineData.setValueLabelBackgroundEnabled(false);
        mPassengerLineData.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        mPassengerLineData.setValueLabelTextSize(9);
        mPassengerLineView.setZoomEnabled(false);
        mPassengerLineView.setLineChartData(mPassengerLineData);
        // The maximum viewport covers every day, and the current one covers at most the first 7;
        // for example, 30 days initially show x from -0.5 to 7. loadData shows mhd exactly when
        // there are more than 7 days.
        Viewport v = new Viewport(mPassengerLineView.getMaximumViewport());
        v.left = -0.5f;
        v.bottom = 0;
        v.top = getTop(lineTop);
        v.right = lineXvalue.size();
        Viewport v2 = new Viewport(mPassengerLineView.getMaximumViewport());
        v2.left = -0.5f;
        v2.bottom = 0;
        v2.top = getTop(lineTop);
        v2.right = lineXvalue.size() > 7 ? 7 : lineXvalue.size();
        mPassengerLineView.setMaximumViewport(v);
        mPassengerLineView.setCurrentViewport(v2);
    }

    /**
     * Builds a new PassengerFlowCase from the current stores and dates on each call. The progress
     * dialog is dismissed on success, on failure, and when the fragment is no longer added.
     */
    private void loadData() {
        final Dialog progressDialog = ProgressDialog.createLoadingDialog(getActivity(), getString(R.string.loading));
        PassengerFlowCase flowCase = new PassengerFlowCase(stores, startTime, endTime);
        flowCase.execute(new ParseSubscriber<BPassengerInfoResult>() {
            @Override
            public void onSuccess(BPassengerInfoResult obj) {
                // The response can arrive after this fragment is detached; the view and resource
                // work is then skipped and only the dialog is closed.
                if (!isAdded()) {
                    progressDialog.dismiss();
                    return;
                }
                // Charts become visible only once data has arrived, since onCreateView hides them.
                mPassengerLineView.setVisibility(View.VISIBLE);
                mPassengerColumnView.setVisibility(View.VISIBLE);
                initLineData(obj.getTotalCustomerFlow());
                initColumnData(obj.getHourCustomerFlow());
                SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getString(R.string.totalPasFlow), String.valueOf(obj.getTotal()), String.valueOf(obj.getAverage())));
                ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.yellow));
                ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.yellow));
                // The span offsets assume the formatted string puts the total at index 5 and the
                // average 6 characters after the total ends. For example, total 1234 and average
                // 41 color characters 5 to 8 and 15 to 16.
                builder.setSpan(span1, 5, String.valueOf(obj.getTotal()).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(span2, String.valueOf(obj.getTotal()).length() + 11, String.valueOf(obj.getTotal()).length() + 11 + String.valueOf(obj.getAverage()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mCount.setText(builder);
                // Dashes inside each date become dots, and a single dash joins the start and end.
                mTime.setText(startTime.replace("-", ".") + "-" + endTime.replace("-", "."));
                mhd.setVisibility(obj.getTotalCustomerFlow().size() > 7 ? View.VISIBLE : View.INVISIBLE);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable tr) {
                super.onFailure(tr);
                progressDialog.dismiss();
                // Only the column chart is hidden here; the line chart keeps whatever it showed
                // before.
                mPassengerColumnView.setVisibility(View.INVISIBLE);
                // The toast depends on the parent being attached, not on this fragment.
                if (mBusinessFragment.isAdded()) {
                    CustomToast.showToast(getActivity(), getString(R.string.loadingError));
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be set before attaching, keyed by the storeIds, startTime and endTime
        // string resources. onResume calls equals on these values, so they must be non-null by
        // then.
        Bundle bundle = getArguments();
        stores = bundle.getString(getString(R.string.storeIds));
        startTime = bundle.getString(getString(R.string.startTime));
        endTime = bundle.getString(getString(R.string.endTime));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passenger_flow, container, false);
        mPassengerLineView = (LineChartView) view.findViewById(R.id.line_chart_passenger_flow);
        mPassengerLineView.setVisibility(View.INVISIBLE);
        mPassengerColumnView = (ColumnChartView) view.findViewById(R.id.column_chart_passenger_flow);
        mPassengerColumnView.setVisibility(View.INVISIBLE);
        mhd = (ImageView) view.findViewById(R.id.iv_passenger_flow_hd);
        mCount = (TextView) view.findViewById(R.id.tv_passenger_flow_count);
        mTime = (TextView) view.findViewById(R.id.tv_passenger_flow_time);
        // The parent must be a BusinessFragment or this cast fails; the chart and failure code use
        // it for their isAdded checks.
        mBusinessFragment = (BusinessFragment) getParentFragment();
        // A request starts every time the view is created.
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusinessFragment parentFragment = (BusinessFragment) getParentFragment();
        // Reloads only when the parent's store ids or dates differ from the ones last loaded, so a
        // first resume whose arguments match the parent adds no second request.
        if (!stores.equals(parentFragment.getStoreIds()) || !startTime.equals(parentFragment.getStartTime()) || !endTime.equals(parentFragment.getEndTime())) {
            this.stores = parentFragment.getStoreIds();
            this.startTime = parentFragment.getStartTime();
            this.endTime = parentFragment.getEndTime();
            // The peaks are reset because initLineData and initColumnData only ever raise them;
            // without this, a smaller new range would keep the old chart height.
            lineTop = 0;
            columnTop = 0;
            loadData();
        }
    }
}
