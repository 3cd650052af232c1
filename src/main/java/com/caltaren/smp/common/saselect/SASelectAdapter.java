/*
 * Binds the flattened member list to rows that show the nickname, a selection toggle and a
 * divider. The activity owns both the list and the selection. A row tap flips the toggle for
 * immediate feedback and reports the row's position through ItemClickListener; setmCheck then
 * stores the new selection and rebinds every row.
 */
package com.caltaren.smp.common.saselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.workshop.BGroup;

import java.util.List;

public class SASelectAdapter extends RecyclerView.Adapter<SASelectAdapter.ItemViewHolder> {

    private List<BGroup> mData;
    /**
     * Must be set before rows are created, because each holder copies it in onCreateViewHolder.
     */
    private ItemClickListener itemClickListener;
    private BGroup mCheck;

    public SASelectAdapter(List<BGroup> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The position is stored as the tag so the holder's click can report it.
        holder.itemView.setTag(position);
        holder.mName.setText(mData.get(position).getNickname());
        // divider only between items of the same group
        if (position != mData.size() - 1 && mData.get(position).getGroupName().equals(mData.get(position + 1).getGroupName())) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.INVISIBLE);
        }
        // The checked state always comes from mCheck, so recycled rows never keep a stale toggle.
        holder.mChoose.setChecked(mData.get(position).equals(mCheck));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sa_select, parent, false);
        return new ItemViewHolder(view, itemClickListener);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener itemClickListener;
        private TextView mName;
        private ToggleButton mChoose;
        private View view;

        public ItemViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_item_sa_name);
            mChoose = (ToggleButton) itemView.findViewById(R.id.tb_item_sa_choose);
            view = itemView.findViewById(R.id.view_item_sa_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The toggle is flipped locally first; the listener's setmCheck then rebinds the row
            // and sets its final state.
            mChoose.setChecked(!mChoose.isChecked());
            itemClickListener.OnItemClick(view, (Integer) itemView.getTag());
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setmCheck(BGroup mCheck) {
        this.mCheck = mCheck;
        // A full refresh, so that the previously selected row is unchecked as well.
        notifyDataSetChanged();
    }
}
