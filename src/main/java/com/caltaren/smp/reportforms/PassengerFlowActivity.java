/*
 * Shows a passenger-flow dashboard for the selected stores: first-visit and repeat-visit lines
 * over the chosen dates, a 24-hour column chart, and pie or ring charts for sex, age band and
 * in-store stay time, with percentage labels beside them. loadData sends two independent requests
 * built from the shared fields storeIds, startTime, endTime and mPassType. Their success callbacks
 * fill the text views and hand the parsed lists to the init*Data methods, which keep values and
 * maxima in fields before the matching init*View builds the chart. Popup entries in onClick, and
 * results handled in onActivityResult, change those shared fields and then call loadData again.
 * One touch listener, shared by both scrolling charts, decides whether the enclosing ScrollView
 * may take a gesture.
 */
package com.caltaren.smp.reportforms;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.caltaren.smp.data.interactors.cartogram.usecase.PassFlowCase;
import com.caltaren.smp.data.interactors.cartogram.usecase.SexAgeHourStayCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.cartogram.BPassFolwLineResult;
import com.caltaren.smp.data.model.cartogram.SexAgeHourStayResult;
import com.caltaren.smp.data.model.cartogram.passline.FirstFlows;
import com.caltaren.smp.data.model.cartogram.passline.ManyFlows;
import com.caltaren.smp.data.model.cartogram.sexagehour.AgeFlows;
import com.caltaren.smp.data.model.cartogram.sexagehour.HourFlows;
import com.caltaren.smp.data.model.cartogram.sexagehour.StayFlows;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.customcalendar.CustomCalendarActivity;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.widget.CustomToast;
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
 * The activity is its own click listener, so one onClick switch handles both header rows and every
 * popup entry created later.
 */
public class PassengerFlowActivity extends BaseActivity implements View.OnClickListener {

    private LineChartView mPassengerLineView;  //折线图
    private ColumnChartView mColumnChartView;    //柱状图
    private LineChartData mPassengerLineData;
    private ColumnChartData mPassengerColumnData;
    /**
     * Time strings from the first-visit and repeat-visit lists, in response order; the bottom axis
     * labels are built from lineXvalue.
     */
    private ArrayList<String> lineXvalue;
    private ArrayList<String> lineXvalue1;
    /**
     * Counts for the first-visit and repeat-visit series, reallocated on every initLineData call
     * to the length of each list; index j becomes the point's x position.
     */
    private int[] mLineData;
    private int[] mLineData1;
    /**
     * Fixed at 24 slots, one per hour from 00:00 to 23:00, and overwritten in place by each
     * initColumnData call.
     */
    private int[] mColumnData = new int[24];
    private PieChart mChart;
    private PieChart mAgeChart;
    private PieChart mStallingShopChart;
    private PieDataSet mDataSet;
    private TextView mBoyTextView;
    private TextView mGirlTextView;

    private TextView mCountry;   //全国
    private TextView mArea;       //区域
    private TextView mSingleStore; //单店
    private TextView mJinTian;  //本周---周客流
    private TextView mSanShi;   //本月---月客流
    private TextView mZiDingYi;  //自定义----自定义客流
    /**
     * Each popup field is replaced by a new instance whenever its popup opens; onClick dismisses
     * it before acting on the choice.
     */
    private PopupWindow mAreaPopupWindow;

    private TextView mSelectArea;
    private TextView mSelectTime;   //当前选择的时间
    private RelativeLayout mRlCountry;  //直接点击整行布局
    private RelativeLayout mRlCountry1;   //直接点击整行布局
    private PopupWindow mTimeWindow;

    private View mLeftLine; //区域弹窗的锚点
    private View mRightLine; //时间弹窗的锚点

    /**
     * Largest count found in the column data and in the line data; getTop turns each into the
     * chart's upper y bound.
     */
    private int columnTop;
    private int lineTop;

    private ScrollView mScrollView;

    private String storeIds;
    private Dialog progressDialog;
    /**
     * The default range is computed from the current time when the activity object is created; the
     * week option recomputes it the same way.
     */
    private String startTime = DateUtil.createDate(System.currentTimeMillis(), 6);
    private String endTime = DateUtil.createDate(System.currentTimeMillis());

    /**
     * Sent to PassFlowCase and also shown as the label beside every comparison figure; onClick and
     * onActivityResult switch it among the three values named here.
     */
    private String mPassType = "周客流";   //月客流，自定义客流
    /**
     * Display name of the chosen area or store, copied from result extras into mSelectArea.
     */
    private String mSiteName = "";
    //首次客流
    private TextView mTvFirstTotal;
    private TextView mTvFirstDay;
    //多次客流
    private TextView mTvManyTotal;
    private TextView mTvManyDay;
    //首次  同比环比   时间
    private TextView mTvFirstTongBiTime;
    private TextView mTvFirstHuanBiTime;
    private TextView mTvFirstTongBi;
    private TextView mTvFirstHuanBi;
    //多次  同比环比   时间
    private TextView mTvDuoCiTongBiTime;
    private TextView mTvDuoCiHuanBiTime;
    private TextView mTvDuoCiTongBi;
    private TextView mTvDuoCiHuanBi;

    //年龄段
    private TextView mTvDown30;//30岁以下
    private TextView mTvUnder30_35;//30-35岁
    private TextView mTvUnder35_40;//35-40岁
    private TextView mTvUnder40_45;//40-45岁
    private TextView mTvUnder45_50;//45-50岁
    private TextView mTvUp50;//50岁以上
    //滞店时间
    private TextView One;//0-5分钟
    private TextView Two;//5-10分钟
    private TextView Three;//10-20分钟
    private TextView Four;//20分钟-30分钟分钟
    private TextView Five;//30-60分钟
    private TextView Six;//1小时以上
    //饼图颜色列表
    private List<Integer> mSexList;
    private List<Integer> mAgeList;
    private List<Integer> mStallingList;

    /**
     * Binds every view and sets up the fixed sex colours; the store ID string is built first so it
     * is ready for the first request.
     */
    @Override
    protected void initComponent() {
        getStore();
        setContentView(R.layout.activity_passenger_flow);
        //折线图
        mPassengerLineView = (LineChartView)findViewById(R.id.line_chart_passenger_flow);
        //饼形图
        mChart = (PieChart)findViewById(R.id.pass_piechart);
        mAgeChart = (PieChart) findViewById(R.id.pass_age);
        // Male colour first, female second, matching the insertion order of the sex map in
        // loadData.
        mSexList = new ArrayList<>();
        mSexList.add(getResources().getColor(R.color.type_store));
        mSexList.add(getResources().getColor(R.color.sex_girl));

        mSelectArea = (TextView)findViewById(R.id.tv_passflow_country);
        mSelectTime = (TextView)findViewById(R.id.tv_passflow_time);

        mRlCountry = (RelativeLayout)findViewById(R.id.rl_pass);
        mRlCountry1 = (RelativeLayout)findViewById(R.id.rl_pass1);
        // Both header rows are clickable as a whole; onClick tells them apart by id.
        mRlCountry.setOnClickListener(this);
        mRlCountry1.setOnClickListener(this);

        // Anchors below which the area and time popups drop down.
        mLeftLine = (View)findViewById(R.id.leftline);
        mRightLine = (View)findViewById(R.id.rightline);

        mScrollView = (ScrollView)findViewById(R.id.scrollView);
        //柱状图
        mColumnChartView = (ColumnChartView)findViewById(R.id.column_pass_chart);
        //滞店时间饼形图
        mStallingShopChart = (PieChart)findViewById(R.id.pass_stalling_shop);

        //首次客流
        mTvFirstTotal = (TextView)findViewById(R.id.tv_pass_total);
        mTvFirstDay = (TextView)findViewById(R.id.tv_pass_day);
        //多次客流
        mTvManyTotal = (TextView)findViewById(R.id.tv_pass_total_right);
        mTvManyDay = (TextView)findViewById(R.id.tv_pass_day_right);
        //首次  同比环比时间
        mTvFirstTongBiTime = (TextView)findViewById(R.id.tv_firt_tongbi_time);
        mTvFirstHuanBiTime = (TextView)findViewById(R.id.tv_firt_huanbi_time);
        mTvFirstTongBi = (TextView)findViewById(R.id.tv_firt_tongbi);
        mTvFirstHuanBi = (TextView)findViewById(R.id.tv_firt_huanbi);
        //多次  同比环比时间
        mTvDuoCiTongBiTime = (TextView)findViewById(R.id.tv_duoci_tongbi_time);
        mTvDuoCiHuanBiTime = (TextView)findViewById(R.id.tv_duoci_huanbi_time);
        mTvDuoCiTongBi = (TextView)findViewById(R.id.tv_duoci_tongbi);
        mTvDuoCiHuanBi = (TextView)findViewById(R.id.tv_duoci_huanbi);

        //年龄段
        mTvDown30 = (TextView)findViewById(R.id.tv_one);//30岁以下
        mTvUnder30_35 = (TextView)findViewById(R.id.tv_two);//30-35岁
        mTvUnder35_40 = (TextView)findViewById(R.id.tv_three);//35-40岁
        mTvUnder40_45 = (TextView)findViewById(R.id.tv_four);//40-45岁
        mTvUnder45_50 = (TextView)findViewById(R.id.tv_five);//45-50岁
        mTvUp50 = (TextView)findViewById(R.id.tv_six);//50岁以上

        //滞店时间
        One = (TextView)findViewById(R.id.ling_wu);//0-5分钟
        Two = (TextView)findViewById(R.id.wu_shi);//5-10分钟
        Three = (TextView)findViewById(R.id.shi_ershi);//10-20分钟
        Four = (TextView)findViewById(R.id.ershi);//20分钟-30分钟分钟
        Five = (TextView)findViewById(R.id.sanshi);//30-60分钟
        Six = (TextView)findViewById(R.id.yixiaoshi);//1小时以上

        //性别占比
        mGirlTextView = (TextView)findViewById(R.id.girl_zhanbi);
        mBoyTextView = (TextView)findViewById(R.id.boy_zhanbi);
    }

    /**
     * The bundle is not read, and every caller in this class passes null. Each call re-reads the
     * shared query fields, so they must be updated before calling.
     */
    @Override
    protected void loadData(Bundle bundle) {
        // A new loading dialog is created on every call; only the first request's callbacks close
        // it, so it stays up until the flow totals arrive or fail, whatever the second request
        // does.
        progressDialog = ProgressDialog.createLoadingDialog(PassengerFlowActivity.this, getString(R.string.loading));
        // Fetches totals, daily averages, comparison figures and the per-day first and repeat
        // series for the current stores and range; mPassType is passed as well.
        new PassFlowCase(storeIds, startTime, endTime, mPassType).execute(new ParseSubscriber<BPassFolwLineResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ProgressDialog.closeDialog(progressDialog);
            }

            @Override
            public void onSuccess(BPassFolwLineResult result) {
                //首次客流
                mTvFirstTotal.setText(String.valueOf(result.getFirstTotal()));
                mTvFirstDay.setText(String.valueOf(result.getFirstDailyAverage()));
                //多次客流
                mTvManyTotal.setText(String.valueOf(result.getManyTotal()));
                mTvManyDay.setText(String.valueOf(result.getManyDailyAverage()));

                //同比环比时间
                mTvFirstTongBiTime.setText(mPassType);
                mTvFirstHuanBiTime.setText(mPassType);
                mTvDuoCiTongBiTime.setText(mPassType);
                mTvDuoCiHuanBiTime.setText(mPassType);
                //同比环比
                mTvFirstTongBi.setText(result.getFirstYearOnYear());
                mTvFirstHuanBi.setText(result.getFirstRingRatio());
                mTvDuoCiTongBi.setText(result.getManyYearOnYear());
                mTvDuoCiHuanBi.setText(result.getManyRingRatio());

                // Must run after the texts above are set, because setTopButtom picks its arrow
                // from the text.
                setTopButtom(mTvFirstTongBi);
                setTopButtom(mTvFirstHuanBi);
                setTopButtom(mTvDuoCiTongBi);
                setTopButtom(mTvDuoCiHuanBi);

                //折线图
                initLineData(result.getFirstFlows(), result.getManyFlows());
                ProgressDialog.closeDialog(progressDialog);
            }
        });

        // Independent second request for the sex, age band, hourly and stay-time breakdowns; it
        // does not wait on the first and never touches the dialog, and a failure only reaches
        // ParseSubscriber's own handling.
        new SexAgeHourStayCase(storeIds, startTime, endTime).execute(new ParseSubscriber<SexAgeHourStayResult>() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(SexAgeHourStayResult result) {

                //饼图
                int boyCount = result.getBoyCount();
                int cuteGirlCount = result.getCuteGirlCount();
                // Unlike the age and stay maps, both sexes are always inserted, even at zero, so
                // the two entries line up with the two colours in mSexList.
                LinkedHashMap map = new LinkedHashMap<>();
                map.put ("男", String.valueOf(boyCount));
                map.put ("女", String.valueOf(cuteGirlCount));
                setPieChart(mChart, map, "", false,0,"");

                // Guards getPercent against a zero divisor; with no visitors the previous
                // percentage texts stay as they were. Example: 30 men and 10 women give 75% and
                // 25%.
                if (boyCount + cuteGirlCount > 0) {
                    mBoyTextView.setText("(占比:"+getPercent(boyCount,boyCount+cuteGirlCount)+")");
                    mGirlTextView.setText("(占比:"+getPercent(cuteGirlCount,boyCount+cuteGirlCount)+")");
                }

                int Alevel = 0;//30岁以下
                int BLevel = 0;//30-35岁
                int Clevel = 0;//35-40岁
                int DLevel = 0;//40-45岁
                int ELevel = 0;//45-50岁
                int FLevel = 0;//50岁以上
                // Recreated per response; each non-zero bucket adds one colour here and one entry
                // to map2 in the same branch, keeping slice i and colour i together.
                mAgeList = new ArrayList<>();
                LinkedHashMap map2 = new LinkedHashMap<>();
                // Buckets are matched by exact label text and names not listed are ignored; the
                // loop follows the server's list order, so that order also sets the slice order.
                for(int i=0;i<result.getAgeFlows().size();i++){
                    if (((AgeFlows) result.getAgeFlows().get(i)).getName().equals("30岁以下")) {
                        Alevel = ((AgeFlows) result.getAgeFlows().get(i)).getCount();
                        // A zero bucket is left out of both the map and the colour list, so the
                        // ring chart shows no empty slice, but its count still enters levelTotal
                        // as 0.
                        if (Alevel == 0){

                        } else {
                            mAgeList.add(getResources().getColor(R.color.type_employee));
                            map2.put ("30岁以下", Alevel);
                        }
                    }else if (((AgeFlows) result.getAgeFlows().get(i)).getName().equals("30-35岁")) {
                        BLevel = ((AgeFlows) result.getAgeFlows().get(i)).getCount();
                        if (BLevel == 0){

                        } else {
                            mAgeList.add(getResources().getColor(R.color.green_line));
                            map2.put ("30-35岁", BLevel);
                        }
                    }else if (((AgeFlows) result.getAgeFlows().get(i)).getName().equals("35-40岁")) {
                        Clevel = ((AgeFlows) result.getAgeFlows().get(i)).getCount();
                        if (Clevel == 0){

                        } else {
                            mAgeList.add(getResources().getColor(R.color.blue_line));
                            map2.put ("35-40岁", Clevel);
                        }
                    }else if (((AgeFlows) result.getAgeFlows().get(i)).getName().equals("40-45岁")) {
                        DLevel = ((AgeFlows) result.getAgeFlows().get(i)).getCount();
                        if (DLevel == 0){

                        } else {
                            mAgeList.add(getResources().getColor(R.color.type_store));
                            map2.put ("40-45岁", DLevel);
                        }
                    }else if (((AgeFlows) result.getAgeFlows().get(i)).getName().equals("45-50岁")) {
                        ELevel = ((AgeFlows) result.getAgeFlows().get(i)).getCount();
                        if (ELevel == 0){

                        } else {
                            mAgeList.add(getResources().getColor(R.color.yuandian));
                            map2.put ("45-50岁", ELevel);
                        }
                    }else if (((AgeFlows) result.getAgeFlows().get(i)).getName().equals("50岁以上")) {
                        FLevel = ((AgeFlows) result.getAgeFlows().get(i)).getCount();
                        if (FLevel == 0){

                        } else {
                            mAgeList.add(getResources().getColor(R.color.red));
                            map2.put ("50岁以上", FLevel);
                        }
                    }
                }
                // mAgeList must be complete before this call, because setPieChartData reads it
                // when sType is "Age".
                setRingPieChart(mAgeChart, map2, "年龄统计", false,1,"Age");
                //柱状图
                initColumnData(result.getHourFlows());

                //年龄段占比
                int levelTotal = Alevel + BLevel + Clevel + DLevel + ELevel + FLevel;
                if(levelTotal>0) {
                    mTvDown30.setText("30岁以下(" + getPercent(Alevel, levelTotal) + ")");
                    mTvUnder30_35.setText("30-35岁(" + getPercent(BLevel, levelTotal) + ")");
                    mTvUnder35_40.setText("35-40岁(" + getPercent(Clevel, levelTotal) + ")");
                    mTvUnder40_45.setText("40-45岁(" + getPercent(DLevel, levelTotal) + ")");
                    mTvUnder45_50.setText("45-50岁(" + getPercent(ELevel, levelTotal) + ")");
                    mTvUp50.setText("50岁以上(" + getPercent(FLevel, levelTotal) + ")");
                }

                int Ilevel = 0;//0-5分钟
                int Jlevel = 0;//5-10分钟
                int Klevel = 0;//10-20分钟
                int Llevel = 0;//20-30分钟
                int Mlevel = 0;//30-60分钟
                int Nlevel = 0;//1小时以上


                // Same scheme as the age buckets: colours and map3 entries are added together,
                // zero buckets are skipped, and unknown names are ignored.
                mStallingList = new ArrayList<>();
                LinkedHashMap map3 = new LinkedHashMap<>();
                for(int i=0;i<result.getStayFlows().size();i++){
                    if (((StayFlows) result.getStayFlows().get(i)).getName().equals("0-5分钟")) {
                        Ilevel = ((StayFlows) result.getStayFlows().get(i)).getCount();
                        if (Ilevel == 0){

                        } else {
                            mStallingList.add(getResources().getColor(R.color.type_employee));
                            map3.put ("0-5分钟", Ilevel);
                        }
                    }else if (((StayFlows) result.getStayFlows().get(i)).getName().equals("5-10分钟")) {
                        Jlevel = ((StayFlows) result.getStayFlows().get(i)).getCount();
                        if (Jlevel == 0){

                        } else {
                            mStallingList.add(getResources().getColor(R.color.green_line));
                            map3.put ("5-10分钟", Jlevel);
                        }
                    }else if (((StayFlows) result.getStayFlows().get(i)).getName().equals("10-20分钟")) {
                        Klevel = ((StayFlows) result.getStayFlows().get(i)).getCount();
                        if (Klevel == 0){

                        } else {
                            mStallingList.add(getResources().getColor(R.color.blue_line));
                            map3.put ("10-20分钟", Klevel);
                        }
                    }else if (((StayFlows) result.getStayFlows().get(i)).getName().equals("20-30分钟")) {
                        Llevel = ((StayFlows) result.getStayFlows().get(i)).getCount();
                        if (Llevel == 0){

                        } else {
                            mStallingList.add(getResources().getColor(R.color.type_store));
                            map3.put ("20-30分钟", Llevel);
                        }
                    }else if (((StayFlows) result.getStayFlows().get(i)).getName().equals("30-60分钟")) {
                        Mlevel = ((StayFlows) result.getStayFlows().get(i)).getCount();
                        if (Mlevel == 0){

                        } else {
                            mStallingList.add(getResources().getColor(R.color.yuandian));
                            map3.put ("30-60分钟", Mlevel);
                        }
                    }else if (((StayFlows) result.getStayFlows().get(i)).getName().equals("1小时以上")) {
                        Nlevel = ((StayFlows) result.getStayFlows().get(i)).getCount();
                        if (Nlevel == 0){

                        } else {
                            mStallingList.add(getResources().getColor(R.color.red));
                            map3.put ("1小时以上", Nlevel);
                        }
                    }
                }
                //滞店时间
                int staylevelTotal = Ilevel + Jlevel + Klevel + Llevel + Mlevel + Nlevel;
                // Skipped when no stay bucket matched or all were zero, which avoids a zero
                // divisor and leaves the old labels in place.
                if(staylevelTotal>0) {
                    One.setText("0-5分钟(" + getPercent(Ilevel, staylevelTotal) + ")");
                    Two.setText("5-10分钟(" + getPercent(Jlevel, staylevelTotal) + ")");
                    Three.setText("10-20分钟(" + getPercent(Klevel, staylevelTotal) + ")");
                    Four.setText("20-30分钟(" + getPercent(Llevel, staylevelTotal) + ")");
                    Five.setText("30-60分钟(" + getPercent(Mlevel, staylevelTotal) + ")");
                    Six.setText("1小时以上(" + getPercent(Nlevel, staylevelTotal) + ")");
                }

                // Drawn last, after mStallingList has been rebuilt above, since the chart reads
                // that field through the "Stalling" type.
                setRingPieChart(mStallingShopChart, map3, "滞店统计", false,1,"Stalling");
            }
        });
    }

    /**
     * Returns y as a whole-number percentage of x with half-up rounding and a % sign, using the
     * default-locale number format, so grouping separators may appear above 999. Example: y=1, x=8
     * gives 12.5, rounded to 13%; y=2, x=3 gives 66.67, shown as 67%. Callers check x>0 first;
     * with x=0 the float division yields infinity or NaN rather than throwing.
     */
    private String getPercent(int y,int x) {
        //创建一个数值格式化器
        NumberFormat numberFormat = NumberFormat.getInstance();
        //设置精确到整数
        DecimalFormat df = (DecimalFormat) numberFormat;
        df.setMaximumFractionDigits(0);
        df.setRoundingMode(RoundingMode.HALF_UP);

        // Both operands are cast to float before dividing, so the ratio is not truncated to 0 by
        // integer division.
        return df.format((float)y/(float)x*100)+ "%";
    }

    /**
     * 获取选择的门店Id
     */
    private void getStore() {
        // Reset first so repeated calls rebuild the string instead of appending to the old one.
        storeIds = "";
        // Joins every store's id with commas, for example ids 11, 12 and 13 give "11,12,13"; an
        // empty store list leaves an empty string.
        for (int i = 0; i < SmartKittyApp.getInstance().getStoreList().size(); i++) {
            storeIds =storeIds+ ((UserStoreData) SmartKittyApp.getInstance().getStoreList().get(i)).getUlkStoreId();
            if (i != SmartKittyApp.getInstance().getStoreList().size() - 1) {
                storeIds = storeIds + ",";
            }
        }
        // Removes one trailing comma if the result still ends with one, which happens when the
        // last id text itself ends in a comma.
        if (storeIds.endsWith(",")) {
            storeIds = storeIds.substring(0, storeIds.length() - 1);
        }
    }



    //图表的触摸监听

    float ratio = 1.8F;
    /**
     * Last touch position, shared by both chart views because the same listener is attached to
     * each.
     */
    float x0 = 0, y0 = 0;
    View.OnTouchListener touchListener = new View.OnTouchListener() {


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only DOWN and MOVE are handled; UP and CANCEL keep whatever intercept setting the
            // last move chose.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录起始坐标
                    x0 = event.getX();
                    y0 = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 计算偏移量
                    float x= Math.abs(event.getX() - x0);
                    float y= Math.abs(event.getY() - y0);
                    // Updated on every move, so the next comparison uses only the latest step, not
                    // the distance from the first press.
                    x0 = event.getX();
                    y0 = event.getY();
                    // Example: a step of 10 px across and 15 px down gives 18 > 15, so the chart
                    // keeps the gesture and can pan; 5 across and 20 down gives 9 < 20, and the
                    // ScrollView may scroll.
                    if (x * ratio > y) {
                        mScrollView.requestDisallowInterceptTouchEvent(true);//禁止父控件拦截滑动
                    } else {
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            // Returning false lets the chart's own touch handling still run after this listener.
            return false;
        }
    };

    /**
     * Maps the largest data value to a y-axis top with headroom for the value labels. Examples: 3
     * gives 15, 8 gives 20, 40 gives 55, 80 gives 110, 200 gives 280. Zero and negative inputs
     * fall into the first branch and give 15.
     */
    private float getTop(int i){

        if (i<=5)
            return 15;
        if (i>5 && i<=10)
            return 20;
        if (i>10 && i<=50)
            return i + 15;
        if (i>50 && i<=100)
            return i + 30;
        if (i>100)
            return (float)(i*1.4);
        return 10;


    }
    /***********************************************************************************************
     * 柱状图数据源
     */

    //24小时数组,0-23 0表示00:00, 23表示23:00
    private void initColumnData(List<HourFlows> result) {
        // Reset so the maximum reflects only this response.
        columnTop = 0;
        for (int i = 0; i < 24; i++) {
            mColumnData[i] = result.get(i).getCount();
            columnTop = columnTop > result.get(i).getCount() ? columnTop : result.get(i).getCount();
        }

        initColumnView();

    }

    private void initColumnView() {
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < 24; ++i) {

            values = new ArrayList<SubcolumnValue>();
            // One sub-column per hour, with its count as the label after two padding spaces.
            values.add(new SubcolumnValue(mColumnData[i], getResources().getColor(R.color.zongkeliu)).setLabel("  "+mColumnData[i]).setColor(getResources().getColor(R.color.zongkeliu)));

            Column column = new Column(values);
            column.setHasLabels(true);

            columns.add(column);
        }
        mPassengerColumnData = new ColumnChartData(columns);

        // Label i goes to x position i, matching the column index used in the loop above.
        String[] a = new String[]{"00:00","01:00","02:00","03:00","04:00","05:00","06:00","07:00","08:00","09:00","10:00",
                "11:00","12:00","13:00","14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00","22:00","23:00",};
        //底部x坐标轴
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        for (int i = 0; i < a.length; i++) {
            axisValues.add(new AxisValue(i).setLabel(a[i]));
        }
        Axis axisX = new Axis(axisValues);
        axisX.setTextColor(getResources().getColor(R.color.chart_label_axi_white));
        axisX.setTextSize(10);

        //左侧y坐标轴
        Axis axisY = new Axis();
        axisY.setHasLines(true);    //是否显示背景横线
        axisY.setHasSeparationLine(false);//是否显示分割线
        axisY.setLineColor(getResources().getColor(R.color.chart_label_axi_white));
        axisY.setTextColor(getResources().getColor(R.color.dialog_underline));
        axisY.setTextSize(10);
        axisY.setMaxLabelChars(6);  //轴最长字符数

        mPassengerColumnData.setAxisXBottom(axisX);
        mPassengerColumnData.setAxisYLeft(axisY);

        //设置数据显示的样式

        mPassengerColumnData.setValueLabelBackgroundEnabled(false);
        mPassengerColumnData.setValueLabelsTextColor(getResources().getColor(R.color.zongkeliu));

        // Columns take 30% of their slot width.
        mPassengerColumnData.setFillRatio(0.3f);
        mPassengerColumnData.setValueLabelTextSize(10);

        mColumnChartView.setValueTouchEnabled(false);   //是否可以点击
        mColumnChartView.setZoomEnabled(false);         //缩放
        mColumnChartView.setColumnChartData(mPassengerColumnData);

        //x轴范围值计算，如果不设置，则x轴两端会留有Column空白
        Viewport v = new Viewport(mColumnChartView.getMaximumViewport());
        // Left -0.5 starts the first column's slot at the axis; right 24 leaves room after the
        // last column at x=23.
        v.left = -0.5f;
        v.bottom = 0;
        v.top = getTop(columnTop);
        v.right = 24;

        // Initial window from 8.5 to 17, so on first display the columns for 09:00 through 16:00
        // are fully in view and the rest is reached by panning within v.
        Viewport v1 = new Viewport(mColumnChartView.getMaximumViewport());
        v1.left = 8.5f;
        v1.bottom = 0;
        v1.top = getTop(columnTop);
        v1.right = 17;
        //设置最大可视范围
        mColumnChartView.setMaximumViewport(v);
        //设置初试显示范围
        mColumnChartView.setCurrentViewport(v1);

        // Same listener as the line chart, so horizontal drags pan the chart instead of scrolling
        // the page.
        mColumnChartView.setOnTouchListener(touchListener);
        mColumnChartView.invalidate();
    }
    /***********************************************************************************************
     * 折线图 数据源
     */
    private void initLineData(List<FirstFlows> result, List<ManyFlows> result1) {

        // Reset so the maximum reflects only this response.
        lineTop = 0;

        lineXvalue = new ArrayList<>();
        lineXvalue1 = new ArrayList<>();
        mLineData = new int[result.size()];
        mLineData1 =new int[result1.size()];
        for(int i=0;i<result.size();i++){
            mLineData[i] = result.get(i).getCount();
            lineXvalue.add(result.get(i).getTime());
            lineTop = lineTop > result.get(i).getCount() ? lineTop : result.get(i).getCount();
        }
        for(int i=0;i<result1.size();i++){
            mLineData1[i] = result1.get(i).getCount();
            lineXvalue1.add(result1.get(i).getTime());
            lineTop = lineTop > result1.get(i).getCount() ? lineTop : result1.get(i).getCount();
        }

        initLineView();

    }

    /**
     * Builds two lines from mLineData and mLineData1, each with value labels at every vertex, then
     * attaches a bottom date axis and left and right y axes, and sets the viewports.
     */
    private void initLineView() {
        List<Line> lines = new ArrayList<Line>();
        //首次客流折线
        List<PointValue> values1 = new ArrayList<PointValue>();
        for (int j = 0; j < mLineData.length; ++j) {
            values1.add(new PointValue(j, mLineData[j]));
        }
        Line line1 = new Line(values1);
        line1.setColor(getResources().getColor(R.color.half_alpha_yellow));  //折线的颜色
        line1.setStrokeWidth(1);    //折线宽度
        line1.setCubic(false);      //是否是平滑的，即是否是曲线
        line1.setHasLabels(true);           //是否显示数字
        line1.setPointRadius(0);             //折线交点的半径
        line1.setHasLines(true);            //是否显示折线
        line1.setHasPoints(true);           //是否用实心点显示
        //多次客流折线
        List<PointValue> values2 = new ArrayList<PointValue>();
        for (int j = 0; j < mLineData1.length; ++j) {
            // Multi-visit points are plotted at their count, on the same scale as first visits.
            values2.add(new PointValue(j, mLineData1[j]));
        }
        Line line2 = new Line(values2);
        line2.setColor(getResources().getColor(R.color.sex_girl));
        line2.setStrokeWidth(1);    //折线宽度
        line2.setCubic(false);      //是否是平滑的，即是否是曲线
        line2.setHasLabels(true);           //是否显示数字
        line2.setPointRadius(0);             //折线交点的半径
        line2.setHasLines(true);            //是否显示折线
        line2.setHasPoints(true);           //是否用实心点显示

        lines.add(line1);
        lines.add(line2);

        mPassengerLineData = new LineChartData(lines);

        //左侧y坐标轴
        Axis axisY = new Axis();
        axisY.setHasLines(true);    //是否显示背景横线
        axisY.setHasSeparationLine(false);//是否显示分割线
        axisY.setLineColor(getResources().getColor(R.color.half_alpha_yellow));
        axisY.setTextColor(getResources().getColor(R.color.half_alpha_yellow));
        axisY.setMaxLabelChars(6);  //轴最长字符数


        //底部x坐标轴，去掉日期的年份部分
        List<AxisValue> xAxisValues = new ArrayList<AxisValue>();
        for (int i = 0; i < lineXvalue.size(); i++) {
            // Drops the first five characters of each time string, so a yyyy-MM-dd value keeps
            // only MM-dd; a string shorter than five characters makes substring throw.
            String replace = lineXvalue.get(i).substring(5, lineXvalue.get(i).length());
            xAxisValues.add(new AxisValue(i).setLabel(replace+" "));
        }

        //右侧y坐标轴
        Axis axisYR = new Axis();
        axisYR.setHasLines(true);    //是否显示背景横线
        axisYR.setHasSeparationLine(false);//是否显示分割线
        axisYR.setLineColor(getResources().getColor(R.color.light_border));
        axisYR.setTextColor(getResources().getColor(R.color.sex_girl));
        axisYR.setMaxLabelChars(6);  //轴最长字符数

        mPassengerLineData.setAxisXBottom(new Axis(xAxisValues).setTextColor(getResources().getColor(R.color.chart_label_white)).setTextSize(10));
        mPassengerLineData.setAxisYLeft(axisY.setTextSize(10));
        mPassengerLineData.setAxisYRight(axisYR.setTextSize(10));
        mPassengerLineData.setValueLabelBackgroundEnabled(false);
        mPassengerLineData.setValueLabelsTextColor(getResources().getColor(R.color.chart_label_white));
        mPassengerLineData.setValueLabelTextSize(9);


        mPassengerLineView.setZoomEnabled(false);//禁止缩放
        mPassengerLineView.setValueTouchEnabled(false);//点击显示数据


        mPassengerLineView.setLineChartData(mPassengerLineData);

        //x轴范围值计算，如果不设置，则x轴两端会留有Column空白
        Viewport v = new Viewport(mPassengerLineView.getMaximumViewport());
        // Left -0.5 keeps the first point off the axis edge; right equals the first series' point
        // count, so 30 points give a range up to 30.
        v.left = -0.5f;
        v.bottom = 0;
        v.top = getTop(lineTop);
        v.right = lineXvalue.size();

        Viewport v1 = new Viewport(mPassengerLineView.getMaximumViewport());
        v1.left = -0.5f;
        v1.bottom = 0;
        v1.top = getTop(lineTop);
        // The initial window shows at most the first seven points: 30 points give right 7, 5
        // points give right 5.
        v1.right = lineXvalue.size()>7?7:lineXvalue.size();
        //设置最大可视范围
        mPassengerLineView.setMaximumViewport(v);
        //设置初试显示范围
        mPassengerLineView.setCurrentViewport(v1);

        mPassengerLineView.setOnTouchListener(touchListener);//用于解决折线图在ScrollView中的滑动冲突
        mPassengerLineView.invalidate();
    }

    /***********************************************************************************************
     * 点击区域时的POPU
     */
    private void initPopuArea() {
        //加载布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_country,null,false);
        mCountry = (TextView)contentView.findViewById(R.id.tv_popu_country);
        mArea = (TextView)contentView.findViewById(R.id.tv_popu_area);
        mSingleStore = (TextView)contentView.findViewById(R.id.tv_popu_single_store);
        mCountry.setOnClickListener(this);
        mArea.setOnClickListener(this);
        mSingleStore.setOnClickListener(this);

        //实例化PopupWindow
        mAreaPopupWindow = new PopupWindow(contentView, DisplayUtil.getWidth(this)/2, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mAreaPopupWindow.setContentView(contentView);
        mAreaPopupWindow.setFocusable(true);
        mAreaPopupWindow.setOutsideTouchable(true);
        mAreaPopupWindow.showAsDropDown(mLeftLine);

        mAreaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当popuwindow消失时，图标变回来
                Drawable drawable = getResources().getDrawable(R.drawable.xjt);
                mSelectArea.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            }
        });
    }
    /***********************************************************************************************
     * 点击时间时的POPU
     */
    private void initPopuArea1() {
        //加载布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.popu_country1,null,false);
        mJinTian = (TextView)contentView.findViewById(R.id.tv_popu_country1);  //------本周
        mSanShi = (TextView)contentView.findViewById(R.id.tv_popu_area1);  //-------本月
        mZiDingYi = (TextView)contentView.findViewById(R.id.tv_popu_single_store1); //------自定义
        mJinTian.setOnClickListener(this);
        mSanShi.setOnClickListener(this);
        mZiDingYi.setOnClickListener(this);

        //实例化PopupWindow
        mTimeWindow = new PopupWindow(contentView, DisplayUtil.getWidth(this)/2, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mTimeWindow.setContentView(contentView);
        mTimeWindow.setFocusable(true);
        mTimeWindow.setOutsideTouchable(true);
        mTimeWindow.showAsDropDown(mRightLine);
        mTimeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当popuwindow消失时，图标变回来
                Drawable drawable = getResources().getDrawable(R.drawable.xjt);
                mSelectTime.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        Intent intent;
        switch (v.getId()){

            //切换区域类型
            case R.id.rl_pass:   //区域
                // Swaps in the expanded arrow while the popup is open; the popup's dismiss
                // listener swaps it back.
                Drawable drawable = getResources().getDrawable(R.drawable.djsq);
                mSelectArea.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                initPopuArea();
                break;
            case R.id.rl_pass1:  //时间
                Drawable drawable1 = getResources().getDrawable(R.drawable.djsq);
                mSelectTime.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable1,null);
                initPopuArea1();
                break;

            //-----点击区域，显示popuwindow的子项目-----------------------
            case R.id.tv_popu_country:  //全国
                mAreaPopupWindow.dismiss();

                // levelId is parsed as an integer, so a non-numeric value throws here; levels
                // above 2 get the toast, and level 1 or 2 reloads with the national store list.
                if(Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId())>2){
                    CustomToast.showToast(this,"暂无权限！");
                }else {
                    mSelectArea.setText("全国");
                    // Rebuilds storeIds from the full store list, undoing any earlier area or
                    // store choice, before reloading.
                    getStore();
                    loadData(null);
                }

                break;
            case R.id.tv_popu_area: //区域
                //跳转区域选择页面，返回后重新加载
                mAreaPopupWindow.dismiss();
                if(Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId())>2) {
                    CustomToast.showToast(this, "暂无权限！");
                }else {
                    mSelectArea.setText("区域");
                    // onActivityResult reloads for result code 24, the branch that reads mSiteName
                    // and storeIds from the returned extras.
                    intent = new Intent(this, SelectAreaActivity.class);
                    intent.putExtra("getId","1");
                    startActivityForResult(intent,1);

                }
                break;
            case R.id.tv_popu_single_store://单店
                //跳转其他Activity
                intent = new Intent(this, SingleStoreActivity.class);
                intent.putExtra("Single","s");
                startActivityForResult(intent,2);
                mAreaPopupWindow.dismiss();
                break;

            //------点击时间，显示popuwindow的子项目
            case R.id.tv_popu_country1: //周
                mPassType = "周客流";
                mSelectTime.setText("本周");
                mSelectTime.setTextSize(16);
                mTimeWindow.dismiss();
                // The week option resets the range the same way the field initialisers do,
                // recomputed from the current time.
                startTime = DateUtil.createDate(System.currentTimeMillis(), 6);
                endTime = DateUtil.createDate(System.currentTimeMillis());
                loadData(null);
                break;
            case R.id.tv_popu_area1:  //月
                mPassType = "月客流";
                mSelectTime.setTextSize(16);
                mSelectTime.setText("本月");
                mTimeWindow.dismiss();
                // getCurrentMonthTime is called twice; its first and second elements are taken as
                // start and end.
                startTime = (String) DateUtil.getCurrentMonthTime().get(0);
                endTime = (String) DateUtil.getCurrentMonthTime().get(1);
                loadData(null);
                break;
            case R.id.tv_popu_single_store1:  //自定义
                mTimeWindow.dismiss();
                intent = new Intent(this, CustomCalendarActivity.class);
                intent.putExtra("isSingle",false);
                // The chosen range comes back through the RESULT_CALENDAR branch of
                // onActivityResult.
                startActivityForResult(intent,0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            //自定义  客流
            case ConstantMgr.RESULT_CALENDAR:
                startTime = data.getExtras().get("startTime") + "";
                endTime = data.getExtras().get("endTime") + "";
                mSelectTime.setText(startTime + "至" + endTime);
                // Text size drops to 10 for the longer range text; the week and month options set
                // it back to 16.
                mSelectTime.setTextSize(10);
                // Set before loadData, so both the request and the comparison labels use the
                // custom type.
                mPassType = "自定义客流";
                loadData(null);
                break;
            case 24:  //区域
                mSiteName = data.getExtras().get("mSiteName") + "";
                storeIds = data.getExtras().get("storeIds") + "";

                mSelectArea.setText(mSiteName);
                loadData(null);
                break;
            case ConstantMgr.SINGLE_STORE_CODE: //门店
                mSiteName = data.getExtras().get("storeName") + "";
                storeIds = data.getExtras().get("storeIds") + "";

                mSelectArea.setText(mSiteName);
                loadData(null);
                break;
            default:
                break;
        }
    }

    /**
     * 饼形图
     * showLegend 是否显示图例
     * indexTop 0 代表男女图，其他按 sType 区分年龄（"Age"）和滞店
     */
    public void setPieChart(PieChart mChart,Map<String, Float> map,String text, boolean showLegend,int indexTop,String sType) {

        mChart.setUsePercentValues(true);               //显示成百分比
        mChart.getDescription().setEnabled(false);      //去除“description label”
        mChart.setExtraOffsets(10,10, 10, 10);          //饼形图与布局的边距
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText(text);                        // 正当中数据标题
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);        //选中、点击时放大
        mChart.setCenterTextSize(22);                   //正中text 大小

        mChart.setDrawCenterText(true);
        // The first slice starts at 120 degrees.
        mChart.setRotationAngle(120);

        mChart.setTransparentCircleRadius(61);
        mChart.setDrawHoleEnabled(false);                //不绘制中心孔
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);


        Legend l = mChart.getLegend();

        if(showLegend) {
            l.setEnabled(true);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        }else {
            l.setEnabled(false);
        }

        // Data is set after the styling and the animation starts last, so it runs on the new data.
        setPieChartData(mChart,map,indexTop,sType);

        mChart.animateX(1500, Easing.EasingOption.EaseInOutQuad);
    }

    private void setPieChartData(PieChart mChart,Map<String, Float> map,int indexTop,String sType) {

        // Walks the map in its iteration order; for the LinkedHashMaps passed from loadData that
        // is insertion order, which keeps slice i paired with colour i.
        Iterator<Map.Entry<String, Float>> entries = map.entrySet().iterator();
        List<PieEntry> entryList = new ArrayList<PieEntry>();
        while (entries.hasNext()) {
            // 值可能是字符串或整数，统一按字符串解析
            Map.Entry entry = entries.next();
            // Slice labels are empty; only the value text drawn outside each slice is shown.
            entryList.add(new PieEntry(Float.valueOf(entry.getValue().toString()), ""));
        }
        mDataSet = new PieDataSet(entryList, "");
        mDataSet.setSliceSpace(2f);         //设置饼状Item之间的间隙
        //---添加颜色---------------
        if(indexTop==0){  //男女
            mDataSet.setColors(mSexList);
        }else{
            if(sType.equals("Age")){  //年龄
                mDataSet.setColors(mAgeList);
            }else {   //滞店
                mDataSet.setColors(mStallingList);
            }

        }

        //----连接线长度--------------
        mDataSet.setValueLinePart1OffsetPercentage(80f);
        mDataSet.setValueLinePart1Length(0.5f);
        mDataSet.setValueLinePart2Length(0.8f);
        //----连接线颜色----------
        mDataSet.setValueLineColor(Color.BLACK);

        // Values are drawn outside their slices, at the end of the connector lines configured
        // above.
        mDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


        PieData mPieData = new PieData(mDataSet);

        // With setUsePercentValues on, each value reaches this formatter as a percent of the
        // total; the # pattern drops the decimals, so 1 of 3 shows as 33.
        mPieData.setValueFormatter(new PercentFormatter(new DecimalFormat("#")));
        //-----设置字体--------------
        mPieData.setValueTextSize(11f);
        mPieData.setValueTextColor(Color.DKGRAY);

        mChart.setData(mPieData);


        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * 环形图
     * showLegend 是否显示图例
     * indexTop 0 代表男女图，其他按 sType 区分年龄（"Age"）和滞店
     */
    public void setRingPieChart(PieChart mChart,Map<String, Float> map,String text, boolean showLegend,int indexTop,String sType) {

        mChart.setUsePercentValues(true);               //显示成百分比
        mChart.getDescription().setEnabled(false);      //去除“description label”
        mChart.setExtraOffsets(10,10, 10, 10);          //饼形图与布局的边距
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText(text);                        // 正当中数据标题
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);        //选中、点击时放大
        mChart.setCenterTextSize(11);                   //正中text 大小

        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(120);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleRadius(48f);
        mChart.setHoleColor(getResources().getColor(R.color.zongkeliu));
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(250);
        mChart.setTransparentCircleRadius(55f);


        Legend l = mChart.getLegend();

        if(showLegend) {
            l.setEnabled(true);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        }else {
            l.setEnabled(false);
        }

        setPieChartData(mChart,map,indexTop,sType);

        mChart.animateX(1500, Easing.EasingOption.EaseInOutQuad);
    }

    //对同比环比数据state的赋值
    private void setTopButtom(TextView tvFirstTongBi) {
        // Both drawables are loaded on every call, one set per text view.
        Drawable drawableTop = getResources().getDrawable(R.drawable.sjt_3);
        Drawable drawableBottom = getResources().getDrawable(R.drawable.xjt_4);

        // Picks the arrow from the text already set: exactly "-" gets no icon, any other text
        // containing "-" (such as "-3.5%") gets the down arrow, and everything else, such as
        // "4.2%" or an empty string, gets the up arrow.
        if(tvFirstTongBi.getText().toString().equals("-")){
            tvFirstTongBi.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        } else if(tvFirstTongBi.getText().toString().contains("-")) {
            tvFirstTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableBottom, null);
        } else {
            tvFirstTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableTop, null);
        }
    }
}
