/*
 * Displays one card per AreaProjectList with its project name, period name and review cycle, plus
 * a button that reports which card was tapped. The review start and end timestamps are parsed and
 * reformatted on each bind. The row position stored as a tag on the button is what MyViewHolder
 * passes to the ItemClickListener.
 */
package com.caltaren.smp.intelligent.complaints.regional;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.area.AreaProjectList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RegionalAdapter extends RecyclerView.Adapter<RegionalAdapter.MyViewHolder> {

    private List<AreaProjectList> projectList;
    private Context mContext;
    private ItemClickListener itemClickListener;

    public RegionalAdapter(List<AreaProjectList> projectList) {
        this.projectList = projectList;
    }


    @Override
    public int getItemCount() {
        return projectList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the first card gets the half_circle1 background; the else branch resets recycled
        // holders that previously sat at position 0.
        if (position == 0) {
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.half_circle1));
        } else {
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.selector_null_guard_list_layout));
        }
        holder.mAppraisalName.setText(projectList.get(position).getProjectName());
        holder.mPeriods.setText(projectList.get(position).getNumberName());

        Date date = null;
        try {
            // A missing timestamp makes parse throw NullPointerException and a malformed one
            // throws ParseException; both leave date null, so that side of the cycle is shown
            // empty.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.get(position).getReviewStartTime());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        String startTime = date == null ? "" : new SimpleDateFormat("yyyy年MM月dd日").format(date);
        // Resetting date keeps a failed end-time parse from reusing the start date.
        date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.get(position).getReviewEndTime());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        String endTime = date == null ? "" : new SimpleDateFormat("yyyy年MM月dd日").format(date);

        // With a null end time the text is the formatted start followed by a lone "-".
        holder.mAppealCycle.setText(startTime + "-" + endTime);
        holder.mLossItem.setTag(R.string.app_name, position);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dealer, parent, false);
        // The listener is captured per holder at creation, so setItemClickListener has to be
        // called before the list first lays out.
        MyViewHolder viewHolder = new MyViewHolder(view, itemClickListener);
        return viewHolder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mAppraisalName;
        private TextView mPeriods;
        private TextView mCycle;
        private TextView mAppealCycle;
        private Button mLossItem;
        private ItemClickListener mItemClickListener;
        private LinearLayout mLinearLayout;

        public MyViewHolder(View itemView, ItemClickListener mItemClickListener) {
            super(itemView);
            this.mItemClickListener = mItemClickListener;
            mAppraisalName = (TextView) itemView.findViewById(R.id.tv_appraisal_name);  //核评名称
            mPeriods = (TextView) itemView.findViewById(R.id.tv_periods);  //核评期数
            mCycle = (TextView) itemView.findViewById(R.id.tv_cycle);
            // The label is constant, so it is set once per holder rather than on each bind.
            mCycle.setText("审核周期");
            mAppealCycle = (TextView) itemView.findViewById(R.id.tv_appeal_cycle);
            mLossItem = (Button) itemView.findViewById(R.id.bt_loss_item);
            mLossItem.setOnClickListener(this);
            mLossItem.setText("查看申诉项");
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_dealer);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The index comes from the tag written in onBindViewHolder, so it follows the
                // card's current position even after recycling; with a null listener, taps do
                // nothing.
                mItemClickListener.OnItemClick(v, (Integer) mLossItem.getTag(R.string.app_name));
            }
        }
    }
}
