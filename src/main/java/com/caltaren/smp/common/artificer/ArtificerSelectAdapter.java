/*
 * Binds a flat list of group members to rows, each with a name and a toggle, and draws a divider
 * only between members of the same group. Each row's position is stored as the item view tag at
 * bind time. A tap flips the toggle and passes that position to the ItemClickListener, which owns
 * the selection list given through setChecked. setItemClickListener must run before rows are
 * created, because each holder copies the listener when it is constructed.
 */
package com.caltaren.smp.common.artificer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.workshop.BGroup;

import java.util.ArrayList;
import java.util.List;

public class ArtificerSelectAdapter extends RecyclerView.Adapter<ArtificerSelectAdapter.ItemViewHolder> {

    private ItemClickListener itemClickListener;
    private List<BGroup> mData;
    /**
     * Replaced by setChecked; the default empty list shows every toggle off.
     */
    private List<BGroup> mChecked = new ArrayList<>();

    public ArtificerSelectAdapter(List<BGroup> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The holder's click reads this tag back, so it reports the position the row was last
        // bound to.
        holder.itemView.setTag(position);
        holder.mName.setText(mData.get(position).getNickname());
        holder.mChoose.setChecked(mChecked.contains(mData.get(position)));
        // A row shows the divider when the next row has the same group name; it is hidden at a
        // group's last row and at the end of the list. For example, with groups A, A, B, row 0
        // shows it and rows 1 and 2 hide it.
        if (position != mData.size() - 1) {
            if (mData.get(position).getGroupName().equals(mData.get(position + 1).getGroupName())) {
                holder.view.setVisibility(View.VISIBLE);
            } else {
                holder.view.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.view.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artificer_select, parent, false);
        return new ItemViewHolder(view, itemClickListener);
    }

    /**
     * The selection the rows show; the caller's list itself, which it keeps up to date.
     */
    public void setChecked(List<BGroup> checked) {
        this.mChecked = checked;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private ToggleButton mChoose;
        private View view;

        private ItemClickListener itemClickListener;

        public ItemViewHolder(View itemView, ItemClickListener itemListener) {
            super(itemView);
            itemClickListener = itemListener;
            mName = (TextView) itemView.findViewById(R.id.tv_item_artificer_name);
            mChoose = (ToggleButton) itemView.findViewById(R.id.tb_item_artificer_choose);
            view = itemView.findViewById(R.id.view_item_artificer_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Flips the toggle at once; the listener then updates the shared list that later binds
            // read. The listener receives the divider view, not the tapped row.
            mChoose.setChecked(!mChoose.isChecked());
            itemClickListener.OnItemClick(this.view, (int) itemView.getTag());
        }
    }
}
