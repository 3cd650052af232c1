/*
 * Binds a list of UndoneActionData to rows that show each entry's time and name, and passes row
 * taps to an optional ItemClickListener along with the row's position. The adapter keeps the
 * caller's list by reference, so the row count and the bound text follow whatever that list holds
 * when the RecyclerView asks for them. Each holder receives the listener when it is created. The
 * listener must therefore be set before any holders are made, because holders built earlier keep
 * the old, possibly null, listener.
 */
package com.caltaren.smp.reportforms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.cartogram.event.UndoneActionData;

import java.util.List;

public class PendingListAdapter extends RecyclerView.Adapter<PendingListAdapter.MyViewHolder> {

    private ItemClickListener mItemClickListener;
    private List<UndoneActionData> mUndoneAction;

    /**
     * The given list is kept as it is, not copied, so a null list makes getItemCount throw.
     */
    public PendingListAdapter(List<UndoneActionData> undoneAction) {
        this.mUndoneAction = undoneAction;
    }

    @Override
    public int getItemCount() {
        return mUndoneAction.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position is stored as the layout's tag so that onClick can report which row was
        // tapped. When a holder is recycled, rebinding overwrites the tag with the new position.
        holder.mRelativeLayout.setTag(position);
        holder.mTime.setText(mUndoneAction.get(position).getTime());
        holder.mStoreName.setText(mUndoneAction.get(position).getName());
    }

    @Override
    public PendingListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_reporty,
                parent,
                false);
        // Passes the listener that is current at creation time; a later setItemClickListener call
        // does not reach this holder.
        return new PendingListAdapter.MyViewHolder(view, mItemClickListener);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View mSingleLine;
        private TextView mTime;
        private TextView mStoreName;
        private ToggleButton mToggleButton;
        private ItemClickListener mClickListener;
        private RelativeLayout mRelativeLayout;

        public MyViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.mClickListener = itemClickListener;
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rv_event);
            mRelativeLayout.setOnClickListener(this);
            mToggleButton = (ToggleButton) itemView.findViewById(R.id.select_store_choose);
            mTime = (TextView) itemView.findViewById(R.id.single_store_tv_time);
            mStoreName = (TextView) itemView.findViewById(R.id.single_store_tv_name);
            mSingleLine = itemView.findViewById(R.id.single_line);

            // The row layout also carries a divider and a toggle, and this list hides both.
            mSingleLine.setVisibility(View.GONE);
            mToggleButton.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // The tag is the Integer set in onBindViewHolder. The cast holds because
                // mRelativeLayout is the only view this holder listens on.
                mClickListener.OnItemClick(view, (Integer) view.getTag());
            }
        }
    }
}
