/*
 * Binds a list of BWaitFinish records to rows of item_peding_work. Each row shows a plate number,
 * a formatted predicted time and SA name, a five-step progress row of circles and time labels, and
 * action buttons. onCreateViewHolder captures the parent's Context, which onBindViewHolder then
 * uses for every resource lookup, and it gives each new holder the listener stored at that moment.
 * Binding stores the row's adapter position as the item view's tag, and the holder's click handler
 * reads that tag back and passes it, with the clicked view, to the ItemClickListener.
 */
package com.caltaren.smp.business.workshop.pendingwork;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.workshop.BWaitFinish;
import com.caltaren.smp.utils.IsEmpty;

import java.util.List;

public class PendingWorkAdapter extends RecyclerView.Adapter<PendingWorkAdapter.WorkItemHolder> {
    /**
     * Backing list, held by reference. The count and every bind read it directly, so a caller that
     * changes it must notify the adapter.
     */
    private List<BWaitFinish> mData;
    /**
     * Each holder copies this listener when it is created, so setting a new one affects only
     * holders created afterwards.
     */
    private ItemClickListener itemClickListener;
    /**
     * Set from the parent in onCreateViewHolder. onBindViewHolder depends on it, which works
     * because RecyclerView creates a holder before it binds one.
     */
    private Context context;

    public PendingWorkAdapter(List<BWaitFinish> mData) {
        this.mData = mData;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(WorkItemHolder holder, int position) {
        // The tag is rewritten on every bind. After rows are inserted, removed or recycled, a
        // click reports the position of the latest bind, and that is the mData index the listener
        // receives.
        holder.itemView.setTag(position);
        // The first row gets the bottom_corner_app_theme background and every other row gets
        // app_theme_corners. Both branches set a background, so a recycled view never keeps the
        // wrong one.
        if (position == 0) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bottom_corner_app_theme));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.app_theme_corners));
        }
        holder.mPlate.setText(mData.get(position).getPlateNumber());
        // Both texts come from format strings, filled with the predicted time and the SA name
        // respectively.
        holder.mTime.setText(String.format(context.getString(R.string.time_over_work), mData.get(position).getPredictTime()));
        holder.mSa.setText(String.format(context.getString(R.string.time_over_sa), mData.get(position).getSaName()));
        // Each progress circle is chosen by whether its timestamp string is empty. The first step
        // uses the gw_circle_4 pair and the other four use the gw_circle_6 pair. The drawable
        // picked for an empty value differs between the pairs: gw_circle_4 for the first step,
        // gw_circle_6_1 for the rest.
        holder.mOne.setBackground(IsEmpty.string(mData.get(position).getEnterTime()) ? context.getResources().getDrawable(R.drawable.gw_circle_4) : context.getResources().getDrawable(R.drawable.gw_circle_4_1));
        holder.mTwo.setBackground(IsEmpty.string(mData.get(position).getPreCheckTime()) ? context.getResources().getDrawable(R.drawable.gw_circle_6_1) : context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mThree.setBackground(IsEmpty.string(mData.get(position).getDispatchTime()) ? context.getResources().getDrawable(R.drawable.gw_circle_6_1) : context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mFour.setBackground(IsEmpty.string(mData.get(position).getWorkingTime()) ? context.getResources().getDrawable(R.drawable.gw_circle_6_1) : context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mFive.setBackground(IsEmpty.string(mData.get(position).getFinishTime()) ? context.getResources().getDrawable(R.drawable.gw_circle_6_1) : context.getResources().getDrawable(R.drawable.gw_circle_6));

        // A missing timestamp hides its label with INVISIBLE rather than GONE, so the label keeps
        // its space and the timeline stays aligned. The visible branch sets visibility again
        // because holders are reused.
        if (IsEmpty.string(mData.get(position).getEnterTime())) holder.mEnter.setVisibility(View.INVISIBLE);
        else {
            holder.mEnter.setVisibility(View.VISIBLE);
            holder.mEnter.setText(mData.get(position).getEnterTime());
        }

        if (IsEmpty.string(mData.get(position).getPreCheckTime())) holder.mCheck.setVisibility(View.INVISIBLE);
        else {
            holder.mCheck.setVisibility(View.VISIBLE);
            holder.mCheck.setText(mData.get(position).getPreCheckTime());
        }

        if (IsEmpty.string(mData.get(position).getDispatchTime()))
            holder.mDispatch.setVisibility(View.INVISIBLE);
        else {
            holder.mDispatch.setVisibility(View.VISIBLE);
            holder.mDispatch.setText(mData.get(position).getDispatchTime());
        }

        if (IsEmpty.string(mData.get(position).getWorkingTime())) holder.mWork.setVisibility(View.INVISIBLE);
        else {
            holder.mWork.setVisibility(View.VISIBLE);
            holder.mWork.setText(mData.get(position).getWorkingTime());
        }

        if (IsEmpty.string(mData.get(position).getFinishTime())) holder.mComplete.setVisibility(View.INVISIBLE);
        else {
            holder.mComplete.setVisibility(View.VISIBLE);
            holder.mComplete.setText(mData.get(position).getFinishTime());
        }

        // A button is greyed when the job type contains its marker literal. PendingWorkFragment
        // appends exactly these literals after a redispatch or rework result, so the strings must
        // stay identical in both places.
        holder.mReDispatching.setBackgroundColor(mData.get(position).getJobType().contains("重派") ? context.getResources().getColor(R.color.already_gray) : context.getResources().getColor(R.color.another_black));
        holder.mReWork.setBackgroundColor(mData.get(position).getJobType().contains("返工") ? context.getResources().getColor(R.color.already_gray) : context.getResources().getColor(R.color.another_black));
    }

    @Override
    public WorkItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here for onBindViewHolder's resource lookups.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_peding_work, parent, false);
        WorkItemHolder holder = new WorkItemHolder(v, itemClickListener);
        return holder;
    }


    /**
     * Call this before the RecyclerView creates holders, because each holder copies the listener
     * in its constructor.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Holds one row's views and sends clicks on the action buttons to the listener.
     */
    class WorkItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mPlate, mTime, mSa, mPre, mAdd, mReDispatching, mReWork, mCancel, mOver, mEnter, mCheck, mDispatch, mWork, mComplete, mDelivery;
        private ImageView mOne, mTwo, mThree, mFour, mFive, mSix;
        private ItemClickListener itemClickListener;


        public WorkItemHolder(View v, ItemClickListener listener) {
            super(v);
            this.itemClickListener = listener;

            mPlate = (TextView) v.findViewById(R.id.pending_work_over_plate);
            mTime = (TextView) v.findViewById(R.id.tv_pending_work_time);
            mSa = (TextView) v.findViewById(R.id.tv_pending_work_sa);
            mPre = (TextView) v.findViewById(R.id.tv_pending_work_pre);
            mAdd = (TextView) v.findViewById(R.id.tv_pending_work_added);
            mReDispatching = (TextView) v.findViewById(R.id.tv_pending_work_retry);
            mReWork = (TextView) v.findViewById(R.id.tv_pending_work_remade);
            mCancel = (TextView) v.findViewById(R.id.tv_pending_work_cancel);
            mOver = (TextView) v.findViewById(R.id.tv_pending_work_over);

            mOne = (ImageView) v.findViewById(R.id.iv_pending_work_one);
            mTwo = (ImageView) v.findViewById(R.id.iv_pending_work_two);
            mThree = (ImageView) v.findViewById(R.id.iv_pending_work_three);
            mFour = (ImageView) v.findViewById(R.id.iv_pending_work_four);
            mFive = (ImageView) v.findViewById(R.id.iv_pending_work_five);
            mSix = (ImageView) v.findViewById(R.id.iv_pending_work_six);

            // Only these six buttons get click handling. The holder is their handler, so the
            // listener receives the button view and can switch on its id.
            mPre.setOnClickListener(this);
            mAdd.setOnClickListener(this);
            mReDispatching.setOnClickListener(this);
            mReWork.setOnClickListener(this);
            mCancel.setOnClickListener(this);
            mOver.setOnClickListener(this);

            mEnter = (TextView) v.findViewById(R.id.tv_enter);
            mCheck = (TextView) v.findViewById(R.id.tv_check);
            mDispatch = (TextView) v.findViewById(R.id.tv_dispatch);
            mWork = (TextView) v.findViewById(R.id.tv_work);
            mComplete = (TextView) v.findViewById(R.id.tv_complete);
            mDelivery = (TextView) v.findViewById(R.id.tv_delivery);

        }


        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored. The position is the tag written in
            // onBindViewHolder.
            if (itemClickListener != null)
                itemClickListener.OnItemClick(v, (Integer) itemView.getTag());
        }


    }


}
