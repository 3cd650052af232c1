/*
 * Shows one row per plan and store, reading from the same BTrainer list that
 * TrainerPlanListActivity owns; the activity clears and refills that list, then calls
 * notifyDataSetChanged. Each bind stores the row's position in the row view's tag. A click reads
 * that position back and passes it to the listener, which in the activity opens
 * TrainerPlanActivity for that list entry.
 */
package com.caltaren.smp.business.trainer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.trainer.BTrainer;

import java.util.List;

/**
 * One row per visit plan and store: plan name, store, period, plan content, task count and an
 * unread mark.
 */
public class TrainerPlanListAdapter extends RecyclerView.Adapter<TrainerPlanListAdapter.PlanHolder> {

    /**
     * This is the caller's list itself, not a copy. Any change to it must be followed by a notify
     * call, or the shown rows and the clicked positions fall out of step.
     */
    private List<BTrainer> mData;
    /**
     * Null until setItemClickListener is called; clicks that happen while it is null do nothing.
     */
    private ItemClickListener mItemClickListener;

    public TrainerPlanListAdapter(List<BTrainer> data) {
        this.mData = data;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trainer_plan_list, parent, false);
        return new PlanHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        BTrainer plan = mData.get(position);
        // R.string.app_name only serves as a unique key for the tag. The tag is set again on every
        // bind because holders are reused; a stale position would open the wrong plan.
        holder.itemView.setTag(R.string.app_name, position);
        holder.mName.setText(plan.getPlanName());
        holder.mStore.setText(plan.getStoreName());
        // Joins the two times with " - ", e.g. a start "2-1" and an end "2-28" give "2-1 - 2-28".
        holder.mDate.setText(plan.getStartTime() + " - " + plan.getEndTime());
        holder.mContent.setText(plan.getPlanContent());
        holder.mCount.setText(holder.itemView.getContext().getString(R.string.trainer_plan_task_count, plan.getCount()));
        // iCount is 1 while the trainer has not opened the plan yet.
        holder.mUnread.setVisibility(plan.getiCount() > 0 ? View.VISIBLE : View.GONE);
    }

    class PlanHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName, mStore, mDate, mContent, mCount, mUnread;

        PlanHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_trainer_plan_list_name);
            mStore = (TextView) itemView.findViewById(R.id.tv_trainer_plan_list_store);
            mDate = (TextView) itemView.findViewById(R.id.tv_trainer_plan_list_date);
            mContent = (TextView) itemView.findViewById(R.id.tv_trainer_plan_list_content);
            mCount = (TextView) itemView.findViewById(R.id.tv_trainer_plan_list_count);
            mUnread = (TextView) itemView.findViewById(R.id.tv_trainer_plan_list_unread);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The Integer cast relies on onBindViewHolder having set this tag before the row
                // could be shown and clicked.
                mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
            }
        }
    }
}
