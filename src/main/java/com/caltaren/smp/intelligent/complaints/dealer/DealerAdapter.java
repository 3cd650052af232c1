/*
 * Binds a list of ProjectList entries to item_dealer rows in a RecyclerView, showing each
 * project's name, period name and appeal window. Each row has a button that reports clicks to an
 * ItemClickListener along with the row's adapter position. The position is stored as a view tag
 * during binding and read back in the click handler. The listener must be set through
 * setItemClickListener before rows are created, because each view holder copies it once in its
 * constructor.
 */
package com.caltaren.smp.intelligent.complaints.dealer;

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
import com.caltaren.smp.data.model.consultant.comlaints.ProjectList;
import com.caltaren.smp.utils.IsEmpty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DealerAdapter extends RecyclerView.Adapter<DealerAdapter.MyViewHolder> {
    /**
     * Backing list of the adapter. The shown code only reads it, so its size and contents come
     * from the caller.
     */
    private List<ProjectList> projectList;
    /**
     * Captured from the parent in onCreateViewHolder and used in onBindViewHolder to load
     * drawables. RecyclerView creates a holder before binding it, so the field is set by the time
     * it is read.
     */
    private Context mContext;

    public DealerAdapter(List<ProjectList> projectList) {
        this.projectList = projectList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button mLossItem;
        private TextView mAppraisalName, mPeriods, mAppealCycle;
        /**
         * Copied from the adapter's field when the holder is built, so a listener set later does
         * not reach holders that already exist.
         */
        private ItemClickListener mItemClickListener;
        private LinearLayout mLinearLayout;

        public MyViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mAppraisalName = (TextView) itemView.findViewById(R.id.tv_appraisal_name);
            mPeriods = (TextView) itemView.findViewById(R.id.tv_periods);
            mAppealCycle = (TextView) itemView.findViewById(R.id.tv_appeal_cycle);
            mLossItem = (Button) itemView.findViewById(R.id.bt_loss_item);
            // Only the button triggers the item callback; taps elsewhere on the row do nothing
            // here.
            mLossItem.setOnClickListener(this);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_dealer);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The tag holds the Integer position written by onBindViewHolder under the
                // app_name resource key, and the cast unboxes it. A row must be bound before it
                // can be clicked.
                mItemClickListener.OnItemClick(v, (int) mLossItem.getTag(R.string.app_name));
            }
        }
    }

    @Override
    public int getItemCount() {
        return projectList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Holders are recycled, so both branches set a background. Without the else, a holder that
        // once showed row 0 would keep the top-row drawable at another position.
        if(position==0){
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.half_circle1));
        }else{
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.selector_null_guard_list_layout));
        }
        holder.mAppraisalName.setText(projectList.get(position).getProjectName());
        holder.mPeriods.setText(projectList.get(position).getNumberName());
        // When both times are present, each is parsed as date plus time and reformatted as a
        // year-month-day label. A value that fails to parse, such as one with no time part, is
        // shown as received. If either time is missing, the fixed message is shown instead.
        if (!IsEmpty.string(projectList.get(position).getAppealStartTime()) && !IsEmpty.string(projectList.get(position).getAppealEndTime())) {
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.get(position).getAppealStartTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy年MM月dd日");
            String record = date == null ? projectList.get(position).getAppealStartTime() : simpleDateFormat.format(date);

            date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(projectList.get(position).getAppealEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            java.text.SimpleDateFormat simpleDateFormat2 = new java.text.SimpleDateFormat("yyyy年MM月dd日");
            String recordEnd = date == null ? projectList.get(position).getAppealEndTime() : simpleDateFormat2.format(date);

            holder.mAppealCycle.setText(record + "-" + recordEnd);
        }else{
            holder.mAppealCycle.setText("本期项目不可申诉");
        }
        // Re-tagged on each bind because a recycled holder may now stand for a different position.
        holder.mLossItem.setTag(R.string.app_name, position);
    }

    @Override
    public DealerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_dealer, parent, false);
        return new DealerAdapter.MyViewHolder(itemView, itemClickListener);
    }

    /**
     * Handed to holders in onCreateViewHolder; while it is null, clicks are ignored.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
