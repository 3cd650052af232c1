/*
 * onAttach reads the three query values, onCreateView hides both charts and calls loadData, and
 * loadData's success callback fills the charts through showLine and showColumn and the summary
 * through countText. stores, startTime and endTime are the state shared by these steps and by
 * onResume, which compares them with BusinessFragment's getters and reloads with the new values.
 * Both charts scale their y axis with getTop and open on a current viewport narrower than the
 * maximum one.
 */
package com.caltaren.smp.business.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.interactors.manager.usecase.CarFlowCase;
import com.caltaren.smp.data.model.manager.flow.BCarFlow;
import com.caltaren.smp.data.model.manager.flow.BCarInfoResult;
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

/**
 * Car-flow page of BusinessFragment: the daily car count as a line chart, the count per hour of
 * day as a 24-column chart, and the total and daily average, for the stores and date range in the
 * arguments (keys R.string.storeIds/startTime/endTime). onResume reloads when the parent's
 * selection has changed since the last load.
 */
public class CarFlowFragment extends Fragment {

    /**
     * Sets the width of the line chart's opening viewport and decides whether mHd is shown.
     */
    private static final int VISIBLE_DAYS = 7;

    private LineChartView mLineView;
    private ColumnChartView mColumnView;
    private ImageView mHd;
    private TextView mCount, mTime;
    private String stores, startTime, endTime;

    /**
     * Y-axis ceiling with some headroom above the largest value.
     */
    private float getTop(int max) {
        // Examples: max 3 gives 10, max 8 gives 20, max 40 gives 55, max 80 gives 110 and max 200
        // gives 300.0.
        if (max <= 5) {
            return 10;
        } else if (max <= 10) {
            return 20;
        } else if (max <= 50) {
            return max + 15;
        } else if (max <= 100) {
            return max + 30;
        }
        return (float) (max * 1.5);
    }

    /**
     * A null or non-numeric count counts as 0. Integer.parseInt throws NumberFormatException for
     * null as well.
     */
    private static int parseCount(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showLine(List<BCarFlow> days) {
        List<PointValue> values = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        int max = 0;
        // The x value is the list index, not the date, so days are plotted in the order the server
        // returns them and the dates appear only as axis labels.
        for (int i = 0; i < days.size(); i++) {
            int count = parseCount(days.get(i).getCount());
            max = Math.max(max, count);
            values.add(new PointValue(i, count));
            axisValues.add(new AxisValue(i).setLabel(days.get(i).getDate()));
        }
        Line line = new Line(values);
        line.setColor(getResources().getColor(R.color.half_alpha_yellow));
        line.setStrokeWidth(1);
        line.setCubic(false);
        line.setHasLabels(true);
        line.setPointRadius(3);
        line.setHasLines(true);
        line.setHasPoints(true);
        List<Line> lines = new ArrayList<>();
        lines.add(line);

        LineChartData data = new LineChartData(lines);
        data.setAxisXBottom(new Axis(axisValues).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10));
        data.setAxisYLeft(new Axis().setHasLines(true).setHasSeparationLine(false)
                .setLineColor(getResources().getColor(R.color.half_alpha_yellow))
                .setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10).setMaxLabelChars(6));
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        data.setValueLabelTextSize(9);
        mLineView.setZoomEnabled(false);
        mLineView.setLineChartData(data);

        // Starts from a copy of the chart's computed maximum viewport and overrides all four
        // edges. A left edge of -0.5 keeps the first point off the border.
        Viewport max1 = new Viewport(mLineView.getMaximumViewport());
        max1.left = -0.5f;
        max1.bottom = 0;
        max1.top = getTop(max);
        max1.right = days.size();
        // With 10 days the full range is -0.5 to 10 and the opening view is -0.5 to 7. With 4 days
        // both are -0.5 to 4.
        Viewport current = new Viewport(max1);
        // At most a week is shown at once; older days are reached by scrolling.
        current.right = Math.min(days.size(), VISIBLE_DAYS);
        mLineView.setMaximumViewport(max1);
        mLineView.setCurrentViewport(current);
    }

    private void showColumn(List<BCarFlow> hours) {
        // One slot per hour of day, indexed by the hour parsed from getDate.
        int[] counts = new int[24];
        for (BCarFlow flow : hours) {
            int hour = parseCount(flow.getDate());
            // Hours outside 0 to 23 are dropped. An unparseable hour parses as 0 and lands in the
            // 00:00 slot. A later entry for the same hour overwrites an earlier one.
            if (hour >= 0 && hour < 24) {
                counts[hour] = parseCount(flow.getCount());
            }
        }
        int max = 0;
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        // All 24 columns are built, empty hours included, so each column's x index equals its
        // hour.
        for (int i = 0; i < 24; i++) {
            max = Math.max(max, counts[i]);
            List<SubcolumnValue> values = new ArrayList<>();
            values.add(new SubcolumnValue(counts[i], getResources().getColor(R.color.blue)).setLabel("  " + counts[i]));
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
            // Pads single-digit hours, so 7 gives "07:00" and 13 gives "13:00".
            axisValues.add(new AxisValue(i).setLabel((i < 10 ? "0" + i : "" + i) + ":00"));
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(new Axis(axisValues).setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10));
        data.setAxisYLeft(new Axis().setHasLines(true).setHasSeparationLine(false)
                .setLineColor(getResources().getColor(R.color.half_alpha_yellow))
                .setTextColor(getResources().getColor(R.color.chart_label_axi_white)).setTextSize(10).setMaxLabelChars(6));
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        // Each column fills half of its slot width.
        data.setFillRatio(0.5f);
        data.setValueLabelTextSize(10);
        mColumnView.setValueTouchEnabled(false);
        mColumnView.setZoomEnabled(false);
        mColumnView.setColumnChartData(data);

        Viewport max1 = new Viewport(mColumnView.getMaximumViewport());
        max1.left = -0.5f;
        max1.bottom = 0;
        max1.top = getTop(max);
        max1.right = 24;
        // Opens on working hours, 09:00 to 16:00; the rest is reached by scrolling.
        Viewport current = new Viewport(max1);
        current.left = 8.5f;
        current.right = 17;
        mColumnView.setMaximumViewport(max1);
        mColumnView.setCurrentViewport(current);
    }

    /**
     * Fills the totalCarFlow format ("…%1$s…%2$s…") with the total and the average, both in yellow.
     */
    private CharSequence countText(int total, int average) {
        // The limit -1 keeps trailing empty pieces. "A %1$s B %2$s C" splits into "A ", " B " and
        // " C", giving "A " + total + " B " + average + " C". Values go in the order the
        // placeholders appear, whatever digit they carry.
        String[] parts = getString(R.string.totalCarFlow).split("%[0-9]\\$s", -1);
        SpannableStringBuilder builder = new SpannableStringBuilder(parts[0]);
        String[] values = {String.valueOf(total), String.valueOf(average)};
        // A format with fewer placeholders drops the extra values. One with none yields the plain
        // text.
        for (int i = 0; i < values.length && i + 1 < parts.length; i++) {
            int start = builder.length();
            builder.append(values[i]);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), start, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(parts[i + 1]);
        }
        return builder;
    }

    private void loadData() {
        final Dialog progressDialog = ProgressDialog.createLoadingDialog(getActivity(), getString(R.string.loading));
        new CarFlowCase(stores, startTime, endTime).execute(new ParseSubscriber<BCarInfoResult>() {
            @Override
            public void onSuccess(BCarInfoResult result) {
                // Dismissed before the isAdded check, so the loading dialog also closes when the
                // fragment has been detached in the meantime.
                progressDialog.dismiss();
                if (!isAdded()) {
                    return;
                }
                // A null list from the server is treated as empty, which leaves the line chart
                // with no points and the columns all at 0.
                List<BCarFlow> days = result.getTotalCarFlow() == null ? new ArrayList<BCarFlow>() : result.getTotalCarFlow();
                List<BCarFlow> hours = result.getHourCarFlow() == null ? new ArrayList<BCarFlow>() : result.getHourCarFlow();
                mLineView.setVisibility(View.VISIBLE);
                mColumnView.setVisibility(View.VISIBLE);
                showLine(days);
                showColumn(hours);
                mCount.setText(countText(result.getTotal(), result.getAverage()));
                // Hyphens inside each bound become dots, so the single hyphen joining the two
                // bounds stays unambiguous. A null bound shows as "null".
                mTime.setText(String.valueOf(startTime).replace("-", ".") + "-" + String.valueOf(endTime).replace("-", "."));
                // mHd shows only when there are more days than fit in the opening viewport, for
                // example 8 days or more.
                mHd.setVisibility(days.size() > VISIBLE_DAYS ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                progressDialog.dismiss();
                if (isAdded()) {
                    // Hides both charts, so a failed reload does not leave the previous
                    // selection's data on screen.
                    mColumnView.setVisibility(View.INVISIBLE);
                    mLineView.setVisibility(View.INVISIBLE);
                    CustomToast.showToast(getActivity(), getString(R.string.loadingError));
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // The keys are resource strings, so whoever builds the arguments must use the same
        // R.string names.
        stores = bundle.getString(getString(R.string.storeIds));
        startTime = bundle.getString(getString(R.string.startTime));
        endTime = bundle.getString(getString(R.string.endTime));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_flow, container, false);
        mLineView = (LineChartView) view.findViewById(R.id.line_chart_car_flow);
        mLineView.setVisibility(View.INVISIBLE);
        mColumnView = (ColumnChartView) view.findViewById(R.id.column_chart_car_flow);
        mColumnView.setVisibility(View.INVISIBLE);
        mHd = (ImageView) view.findViewById(R.id.iv_car_flow_hd);
        mCount = (TextView) view.findViewById(R.id.tv_car_flow_count);
        mTime = (TextView) view.findViewById(R.id.tv_car_flow_time);
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.equals treats two nulls as equal, so a reload runs only when one of the three
        // values has actually changed. The new values are stored before loadData, which reads them
        // from the fields.
        BusinessFragment parent = (BusinessFragment) getParentFragment();
        if (!TextUtils.equals(parent.getStoreIds(), stores) || !TextUtils.equals(parent.getStartTime(), startTime)
                || !TextUtils.equals(parent.getEndTime(), endTime)) {
            stores = parent.getStoreIds();
            startTime = parent.getStartTime();
            endTime = parent.getEndTime();
            loadData();
        }
    }
}
