/*
 * Fills a RecyclerView with an event summary. Position 0 is a header with a completion progress
 * bar and a pie chart of event categories, position 1 is the pending-events heading, and each
 * later position shows one entry of data.getpList(). getItemViewType maps positions to the three
 * view types, and onCreateViewHolder inflates a layout per type and stores the parent's Context
 * for later resource lookups. onBindViewHolder fills each holder. Item clicks reach the listener
 * held by the holder through the item view's tag, which is set at bind time to the list index.
 */
package com.caltaren.smp.business.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.manager.eventcount.BEventCountResult;
import com.caltaren.smp.data.model.manager.eventcount.BTotleCount;
import com.caltaren.smp.widget.ProgressBlueView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class PendingEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies iCount and iList to the header, pCount to the progress and the pending heading, and
     * pList to the item rows.
     */
    private BEventCountResult data;
    private String time;
    /**
     * Set on every onCreateViewHolder call and read by initPieView, which only runs after a holder
     * has been created.
     */
    private Context context;
    /**
     * onCreateViewHolder does not read these; its switch uses the literal values 0, 1 and 2, so
     * the two must stay in step.
     */
    private static int TYPEHEAD = 0;                                        //头布局
    private static int TYPEPENDING = 1;                                     //待办头布局
    private static int TYPEITEM = 2;                                        //需要处理事件item

    public PendingEventAdapter(BEventCountResult data, String time) {
        this.data = data;
        this.time = time;
    }

    /**
     * Rounds to a whole percent with half-up rounding in the default locale's number format: 1 of
     * 3 gives 33%, 2 of 3 gives 67%, and 1 of 8 (12.5) gives 13%.
     */
    private String getPercent(int current, int total) {
        DecimalFormat myformat = (DecimalFormat) NumberFormat.getInstance();
        myformat.setMaximumFractionDigits(0);
        myformat.setRoundingMode(RoundingMode.HALF_UP);
        return myformat.format((float) current / total * 100) + "%";
    }

    /**
     * Shows the share of all events that are no longer pending; for example, total 20 with pCount
     * 5 gives progress 75 and the text 75%. A zero total shows 0% instead of dividing by zero.
     */
    private void initPieView(HeadEventItemHolder holder, int total, List<BTotleCount> categorys) {
        if (total != 0) {
            holder.mProgress.setCurrentCount((float) (total - data.getpCount()) / total * 100);//设置当前进度
            holder.mPercent.setText(getPercent(total - data.getpCount(), total));
        } else {
            holder.mProgress.setCurrentCount(0f);
            holder.mPercent.setText("0%");
        }
        holder.mTotal.setText("事件类型分布(" + total + "例)");      //设置事件类型分布总共有多少例
        List<SliceValue> sliceValues = new ArrayList<>();
        // Each of the five known category names sets its legend text, and it gets a pie slice only
        // when its count is nonzero, so empty categories leave no zero-width slice or label. Names
        // outside these five are ignored.
        for (int i = 0; i < categorys.size(); i++) {
            String n = categorys.get(i).getName();
            if (n.equals("门店5S")) {
                if (categorys.get(i).getCount() != 0) {
                    sliceValues.add(new SliceValue(categorys.get(i).getCount(), context.getResources().getColor(R.color.type_employee)).setLabel(getPercent(categorys.get(i).getCount(), total)));
                }
                holder.mOne.setText("门店5S（" + categorys.get(i).getCount() + "）");
            } else if (n.equals("营业时间")) {
                if (categorys.get(i).getCount() != 0) {
                    sliceValues.add(new SliceValue(categorys.get(i).getCount(), context.getResources().getColor(R.color.type_store)).setLabel(getPercent(categorys.get(i).getCount(), total)));
                }
                holder.mTwo.setText("营业时间（" + categorys.get(i).getCount() + "）");
            } else if (n.equals("员工形象")) {
                if (categorys.get(i).getCount() != 0) {
                    sliceValues.add(new SliceValue(categorys.get(i).getCount(), context.getResources().getColor(R.color.type_time)).setLabel(getPercent(categorys.get(i).getCount(), total)));
                }
                holder.mThree.setText("员工形象（" + categorys.get(i).getCount() + "）");
            } else if (n.equals("门店服务")) {
                if (categorys.get(i).getCount() != 0) {
                    sliceValues.add(new SliceValue(categorys.get(i).getCount(), context.getResources().getColor(R.color.type_hardware)).setLabel(getPercent(categorys.get(i).getCount(), total)));
                }
                holder.mFour.setText("门店服务（" + categorys.get(i).getCount() + "）");
            } else if (n.equals("硬件设施")) {
                if (categorys.get(i).getCount() != 0) {
                    sliceValues.add(new SliceValue(categorys.get(i).getCount(), context.getResources().getColor(R.color.type_clean)).setLabel(getPercent(categorys.get(i).getCount(), total)));
                }
                holder.mFive.setText("硬件设施（" + categorys.get(i).getCount() + "）");
            }
        }
        // With no events, a single placeholder slice of value 1 keeps the pie drawn as a full ring
        // with no label.
        if (total == 0) {
            sliceValues.add(new SliceValue(1, context.getResources().getColor(R.color.type_null)).setLabel(""));
        }

        PieChartData pieChartData = new PieChartData(sliceValues);
        pieChartData.setHasCenterCircle(true)
                .setSlicesSpacing(0)
                .setCenterCircleScale(0.6f)
                .setCenterText1("事件分布")
                .setCenterText1Color(context.getResources().getColor(R.color.white))
                .setHasLabels(true)
                .setHasLabelsOutside(true)
                .setCenterText1FontSize(12)
                .setCenterCircleColor(context.getResources().getColor(R.color.light_gray));
        pieChartData.setValueLabelBackgroundEnabled(false);
        holder.mCountView.setPieChartData(pieChartData);
        holder.mCountView.setValueSelectionEnabled(false);
        holder.mCountView.setCircleFillRatio(0.8f);
        holder.mCountView.setChartRotationEnabled(false);
        holder.mCountView.setValueTouchEnabled(false);
        // Rotating by 180 degrees without animation moves where the slices start; user touch,
        // selection and rotation are all turned off above.
        holder.mCountView.setChartRotation(180, false);
    }

    @Override
    public int getItemCount() {
        // Two fixed rows come before the pending list, so an empty list still shows both headers.
        return data.getpList().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPEHEAD;
        } else if (position == 1) {
            return TYPEPENDING;
        } else {
            return TYPEITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadEventItemHolder) {
            ((HeadEventItemHolder) holder).mTime.setText(time);
            // The header uses iCount as the total and iList as the categories, while the progress
            // inside initPieView subtracts pCount from that total.
            initPieView((HeadEventItemHolder) holder, data.getiCount(), data.getiList());
        } else if (holder instanceof PendingEventHeadHolder) {
            ((PendingEventHeadHolder) holder).mTodo.setText("待处理事件(" + data.getpCount() + "例)");
        } else {
            // The tag holds the index into pList that PendingEventItemHolder.onClick passes to the
            // listener; position 2 maps to index 0.
            holder.itemView.setTag(position - 2);
            ((PendingEventItemHolder) holder).mName.setText(data.getpList().get(position - 2).getRemark().replaceAll("\n", ""));
            ((PendingEventItemHolder) holder).mTime.setText(data.getpList().get(position - 2).getCreateTime());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                View headView = inflater.inflate(R.layout.item_head_pending_evevt_rv, parent, false);
                return new HeadEventItemHolder(headView);
            case 1:
                View pendingView = inflater.inflate(R.layout.item_pending_event_head, parent, false);
                return new PendingEventHeadHolder(pendingView);
            case 2:
                View pendingItem = inflater.inflate(R.layout.item_pending_event_rv, parent, false);
                // The listener is handed over at creation, so setItemClickListener must be called
                // before holders are created; holders made earlier keep the previous listener,
                // which may be null.
                return new PendingEventItemHolder(pendingItem, itemClickListener);
        }
        return null;
    }

    /**
     * Holds the header views: the time text, the progress bar with its percent, the pie chart with
     * its total text, and one legend text per category.
     */
    class HeadEventItemHolder extends RecyclerView.ViewHolder {

        private TextView mTime, mPercent, mTotal, mOne, mTwo, mThree, mFour, mFive;
        private ProgressBlueView mProgress;
        private PieChartView mCountView;

        public HeadEventItemHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.tv_event_count_time);
            mPercent = (TextView) itemView.findViewById(R.id.percent_event_count);
            mProgress = (ProgressBlueView) itemView.findViewById(R.id.progress_event_count);
            mTotal = (TextView) itemView.findViewById(R.id.tv_event_count_total);
            mOne = (TextView) itemView.findViewById(R.id.tv_event_count_key_one);
            mTwo = (TextView) itemView.findViewById(R.id.tv_event_count_key_two);
            mThree = (TextView) itemView.findViewById(R.id.tv_event_count_key_three);
            mFour = (TextView) itemView.findViewById(R.id.tv_event_count_key_four);
            mFive = (TextView) itemView.findViewById(R.id.tv_event_count_key_five);
            mCountView = (PieChartView) itemView.findViewById(R.id.pie_event_count_total);
        }
    }

    class PendingEventHeadHolder extends RecyclerView.ViewHolder {

        private TextView mTodo;

        public PendingEventHeadHolder(View itemView) {
            super(itemView);
            mTodo = (TextView) itemView.findViewById(R.id.tv_event_count_pending);
        }
    }

    /**
     * Reports clicks on the whole row; with no listener set, a click does nothing.
     */
    class PendingEventItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName, mTime;
        private ItemClickListener itemClickListener;

        public PendingEventItemHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_pending_event_name);
            mTime = (TextView) itemView.findViewById(R.id.tv_pending_event_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The tag is read at click time, so a recycled view reports the index of the item
                // it was last bound to.
                itemClickListener.OnItemClick(v, (int) v.getTag());
            }
        }
    }

    /**
     * Read only when a PendingEventItemHolder is created.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
