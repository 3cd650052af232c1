/*
 * Shows area names, each with a toggle that reflects the entry's status, and reports row taps by
 * position to an ItemClickListener. The list is held by reference: the owner changes statuses in
 * place and calls notifyDataSetChanged, and every bind resets the toggle from whether the status
 * is 1. A tap flips the toggle at once for feedback, and the listener then decides the real state.
 * The listener is captured when each holder is created, so it must be set first.
 */
package com.caltaren.smp.reportforms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.video.SList;

import java.util.List;

public class SelectAreaAdapter extends RecyclerView.Adapter<SelectAreaAdapter.SingleViewHolder> {

    private List<SList> mList;
    private Context mContext;
    private ItemClickListener mItemClickListener;

    public SelectAreaAdapter(List<SList> list) {
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(SingleViewHolder holder, final int position) {
        // The position is kept on the toggle so the holder's click handler can read it back.
        holder.mToggleButton.setTag(position);

        boolean checked = false;
        if(mList.get(position).getStatus() == 1) {
            checked = true;
        }
        // Set on every bind so that a recycled holder does not keep another row's toggle state.
        holder.mToggleButton.setChecked(checked);

        // The last row has no divider below it. With 4 entries, only position 3 hides it.
        if (mList.size() - 1 == position) {
            holder.mSingleLine.setVisibility(View.GONE);
        } else {
            // Recycled holders may have had the divider hidden
            holder.mSingleLine.setVisibility(View.VISIBLE);
        }
        holder.mStoreName.setText(mList.get(position).getName());
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent for inflation; it holds the value from the most recent call.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_store_item, parent,
                false);
        return new SingleViewHolder(view, mItemClickListener);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class SingleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View mSingleLine;
        private TextView mTime;
        private TextView mStoreName;
        private ToggleButton mToggleButton;
        private ItemClickListener mItemClickListener;

        public SingleViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            mToggleButton = (ToggleButton) itemView.findViewById(R.id.select_store_choose);
            mTime = (TextView) itemView.findViewById(R.id.single_store_tv_time);
            mStoreName = (TextView) itemView.findViewById(R.id.single_store_tv_name);
            mSingleLine = itemView.findViewById(R.id.single_line);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This flip is only visual. If the listener refreshes the adapter, the bind sets the
            // toggle from the entry's status again.
            mToggleButton.setChecked(!mToggleButton.isChecked());

            if (mItemClickListener != null) {
                // Reads the position from the toggle's tag, which onBindViewHolder keeps current
                // for this holder.
                mItemClickListener.OnItemClick(view, (Integer) mToggleButton.getTag());
            }
        }
    }
}
