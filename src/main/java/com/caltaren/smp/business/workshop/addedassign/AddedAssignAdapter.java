/*
 * Shows dispatch records as rows and forwards row button taps to a listener. onCreateViewHolder
 * stores the parent's Context, which onBindViewHolder then uses for drawables and format strings,
 * so binding depends on a holder having been created first. Each bound row stores its position as
 * the item view's tag. On a click the holder reads that tag back and passes it, with the tapped
 * view, to the listener. The listener is copied into each holder when the holder is created, so it
 * must be set before the RecyclerView builds holders.
 */
package com.caltaren.smp.business.workshop.addedassign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.workshop.BDispatching;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.IsEmpty;

import java.util.List;

public class AddedAssignAdapter extends RecyclerView.Adapter<AddedAssignAdapter.AssignPendingHolder> {

    /**
     * Set in onCreateViewHolder and null until the first holder exists.
     */
    private Context context;
    /**
     * Held by reference, so in-place changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<BDispatching> mData;
    private ItemClickListener itemClickListener;

    public AddedAssignAdapter(List<BDispatching> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(AssignPendingHolder holder, int i) {
        // Only the first row gets the bottom-corner background; every other row gets the plain
        // corner one.
        if (i == 0) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bottom_corner_app_theme));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.app_theme_corners));
        }
        if (!IsEmpty.string(mData.get(i).getEnterTime())) {
            // Slashes become dashes before conversion, and the result is treated as epoch
            // milliseconds, so dividing by 1000 gives seconds waited: an entry 125000 ms ago gives
            // 125.
            long number = (System.currentTimeMillis() - DateUtil.convertoDateNo(mData.get(i).getEnterTime().replaceAll("/", "-"))) / 1000;
            // The cast applies to number before the division, so minutes are truncated: 125
            // seconds shows 2.
            holder.mWait.setText(String.format(context.getString(R.string.wait_minute), String.valueOf((int) number / 60)));
        } else {
            // With no entry time, the wait shows a dash instead of a number.
            holder.mWait.setText(String.format(context.getString(R.string.wait_minute), "-"));
        }
        holder.mNumber.setText(mData.get(i).getPlateNumber());
        holder.mTime.setText(String.format(context.getString(R.string.time_over_work), mData.get(i).getPredictTime()));
        holder.mSa.setText(String.format(context.getString(R.string.time_over_sa), mData.get(i).getSaName()));
        // The holder's onClick reads this tag, so a click reports the position from the row's most
        // recent bind.
        holder.itemView.setTag(i);
    }

    @Override
    public AssignPendingHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_added_dispatching, viewGroup, false);
        // Passes the listener set at this moment; a later setItemClickListener call does not reach
        // holders that already exist.
        return new AssignPendingHolder(view, itemClickListener);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * All four action buttons share one click handler, and the listener tells them apart by the
     * view it receives.
     */
    class AssignPendingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mNumber, mTime, mSa, mWait, mPre, mDispatch, mCancel, mAdded;
        private ItemClickListener itemClickListener;

        public AssignPendingHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            itemClickListener = listener;
            mNumber = itemView.findViewById(R.id.tv_added_plateNumber);
            mTime = itemView.findViewById(R.id.tv_added_time);
            mSa = itemView.findViewById(R.id.tv_added_sa);
            mWait = itemView.findViewById(R.id.tv_added_wait);
            mPre = itemView.findViewById(R.id.tv_added_pre);
            mDispatch = itemView.findViewById(R.id.tv_added_dispatching);
            mCancel = itemView.findViewById(R.id.tv_added_cancel);
            mAdded = itemView.findViewById(R.id.tv_added_added);

            mPre.setOnClickListener(this);
            mDispatch.setOnClickListener(this);
            mCancel.setOnClickListener(this);
            mAdded.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The tag is the Integer stored in onBindViewHolder, unboxed here.
                itemClickListener.OnItemClick(v, (int) itemView.getTag());
            }
        }
    }

}
