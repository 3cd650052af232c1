/*
 * Binds a list of BRecord entries to history rows that show plate, owner, phone, entry and
 * delivery times, and six stage markers. For each stage, the getter's text picks one of two
 * drawables for the marker circle and decides whether the label is shown with that text or hidden.
 * Each row's position is stored as the item view's tag at bind time, and holder clicks report that
 * position to one ItemClickListener. The listener is handed to each holder when it is created, so
 * it has to be set before the list is first laid out.
 */
package com.caltaren.smp.business.consultant;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.BRecord;
import com.caltaren.smp.utils.IsEmpty;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    /**
     * Must be non-null, since getItemCount calls size on it directly.
     */
    private List<BRecord> mData;
    private ItemClickListener itemClickListener;
    /**
     * Taken from the parent in onCreateViewHolder; onBindViewHolder depends on it, which works
     * because RecyclerView always creates a holder before binding it.
     */
    private Context context;

    public HistoryAdapter(List<BRecord> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        // The first row gets its own corner drawable, and every later row gets the other one.
        if (position == 0) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bottom_corner_app_theme));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.app_theme_corners));
        }
        holder.mNumber.setText(mData.get(position).getPlateNumber());
        holder.mName.setText(mData.get(position).getOwnerName());
        holder.mPhone.setText(mData.get(position).getOwnerPhone());
        holder.mEnter.setText(mData.get(position).getEnterTime());
        holder.mLeave.setText(mData.get(position).getDeliverTime());
        // Each stage uses the same rule: an empty or missing string picks the first drawable, and
        // any text picks the second. The first stage uses a different pair of drawables from the
        // other five.
        holder.mOne.setBackground(IsEmpty.string(mData.get(position).getEnter()) ? context.getResources().getDrawable(R.drawable.gw_circle_4) : context.getResources().getDrawable(R.drawable.gw_circle_4_1));
        holder.mTwo.setBackground(IsEmpty.string(mData.get(position).getPrecheck()) ? context.getResources().getDrawable(R.drawable.gw_circle_6_1) : context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mThree.setBackground(IsEmpty.string(mData.get(position).getDispatch()) ? context.getResources().getDrawable(R.drawable.gw_circle_6_1) : context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mFour.setBackground(IsEmpty.string(mData.get(position).getWork()) ? context.getResources().getDrawable(R.drawable.gw_circle_6_1) : context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mFive.setBackground(IsEmpty.string(mData.get(position).getFinish()) ? context.getResources().getDrawable(R.drawable.gw_circle_6_1) : context.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mSix.setBackground(IsEmpty.string(mData.get(position).getDeliver()) ? context.getResources().getDrawable(R.drawable.gw_circle_6_1) : context.getResources().getDrawable(R.drawable.gw_circle_6));
        // INVISIBLE rather than GONE keeps each label's space, so the six labels stay lined up
        // with their circles whatever the stage data is.
        if(IsEmpty.string(mData.get(position).getEnter())){
            holder.mEnter1.setVisibility(View.INVISIBLE);
        }else{
            holder.mEnter1.setVisibility(View.VISIBLE);
            holder.mEnter1.setText(mData.get(position).getEnter());
        }
        if(IsEmpty.string(mData.get(position).getPrecheck())){
            holder.mCheck.setVisibility(View.INVISIBLE);
        }else{
            holder.mCheck.setVisibility(View.VISIBLE);
            holder.mCheck.setText(mData.get(position).getPrecheck());
        }
        if(IsEmpty.string(mData.get(position).getDispatch())){
            holder.mDispatch.setVisibility(View.INVISIBLE);
        }else{
            holder.mDispatch.setVisibility(View.VISIBLE);
            holder.mDispatch.setText(mData.get(position).getDispatch());
        }
        if(IsEmpty.string(mData.get(position).getWork())){
            holder.mWork.setVisibility(View.INVISIBLE);
        }else{
            holder.mWork.setVisibility(View.VISIBLE);
            holder.mWork.setText(mData.get(position).getWork());
        }
        if(IsEmpty.string(mData.get(position).getFinish())){
            holder.mComplete.setVisibility(View.INVISIBLE);
        }else{
            holder.mComplete.setVisibility(View.VISIBLE);
            holder.mComplete.setText(mData.get(position).getFinish());
        }
        if(IsEmpty.string(mData.get(position).getDeliver())){
            holder.mDelivery.setVisibility(View.INVISIBLE);
        }else{
            holder.mDelivery.setVisibility(View.VISIBLE);
            holder.mDelivery.setText(mData.get(position).getDeliver());
        }

        // Recorded on every bind so a recycled view reports its current position, not the one it
        // had when it was created.
        holder.itemView.setTag(position);
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_recoder, parent, false);
        return new HistoryHolder(mView, itemClickListener);
    }

    /**
     * Affects only holders created after this call, because each holder keeps the listener it was
     * given in its constructor.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class HistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private TextView mPhone;
        private TextView mNumber;
        private TextView mEnter;
        private TextView mLeave;
        private ImageView mOne, mTwo, mThree, mFour, mFive, mSix;
        private ItemClickListener itemClickListener;
        private TextView mEnter1,mCheck,mDispatch,mWork,mComplete,mDelivery;
        public HistoryHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_name_history);
            mPhone = (TextView) itemView.findViewById(R.id.tv_phone_history);
            mNumber = (TextView) itemView.findViewById(R.id.tv_plate_number_history);
            mEnter = (TextView) itemView.findViewById(R.id.tv_enter_time_history);
            mLeave = (TextView) itemView.findViewById(R.id.tv_leave_time_history);
            mOne = (ImageView) itemView.findViewById(R.id.iv_pending_work_one);
            mTwo = (ImageView) itemView.findViewById(R.id.iv_pending_work_two);
            mThree = (ImageView) itemView.findViewById(R.id.iv_pending_work_three);
            mFour = (ImageView) itemView.findViewById(R.id.iv_pending_work_four);
            mFive = (ImageView) itemView.findViewById(R.id.iv_pending_work_five);
            mSix = (ImageView) itemView.findViewById(R.id.iv_pending_work_six);
            // The phone text and the two views found by id share one handler; the listener tells
            // them apart through the View argument.
            mPhone.setOnClickListener(this);
            itemView.findViewById(R.id.tv_history_pre).setOnClickListener(this);
            itemView.findViewById(R.id.tv_history_added).setOnClickListener(this);
            mEnter1 = (TextView) itemView.findViewById(R.id.tv_enter);
            mCheck = (TextView) itemView.findViewById(R.id.tv_check);
            mDispatch = (TextView) itemView.findViewById(R.id.tv_dispatch);
            mWork = (TextView) itemView.findViewById(R.id.tv_work);
            mComplete = (TextView) itemView.findViewById(R.id.tv_complete);
            mDelivery = (TextView) itemView.findViewById(R.id.tv_delivery);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored. Otherwise the position comes from the tag
            // stored in onBindViewHolder.
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(v, (Integer) itemView.getTag());
            }
        }
    }
}
