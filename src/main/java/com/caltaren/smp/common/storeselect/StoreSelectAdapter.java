/*
 * Shows each store as a row with its name and a toggle, ticked when the store is in the list given
 * to setChecked. Tapping a row flips the toggle and reports the row's bound position to the
 * listener. The listener owns the checked list and calls setChecked to redraw.
 * setItemClickListener must be called before any holders are created, because each holder copies
 * the listener when it is made.
 */
package com.caltaren.smp.common.storeselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.login.BBelongStore;

import java.util.ArrayList;
import java.util.List;

/**
 * description:门店选择的适配器
 */
public class StoreSelectAdapter extends RecyclerView.Adapter<StoreSelectAdapter.StoreViewHolder> {
    private List<BBelongStore> stores;
    private ItemClickListener itemClickListener;
    /**
     * Replaced by setChecked. The activity passes its own list, so both share one object.
     */
    private List<BBelongStore> checked = new ArrayList<>();

    public StoreSelectAdapter(List<BBelongStore> stores) {
        this.stores = stores;
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.mName.setText(stores.get(position).getsName());
        // When checked is null, the toggle keeps whatever state the recycled view had.
        if (checked != null) {
            holder.mChoose.setChecked(checked.contains(stores.get(position)));
        }
        // The position is saved at bind time, and onClick reports it.
        holder.mChoose.setTag(position);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_select, parent, false);
        return new StoreViewHolder(v, itemClickListener);
    }

    public void setChecked(List<BBelongStore> checked) {
        this.checked = checked;
        this.notifyDataSetChanged();
    }

    class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private ToggleButton mChoose;
        private ItemClickListener listener;

        public StoreViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            mName = (TextView) itemView.findViewById(R.id.select_store_name);
            mChoose = (ToggleButton) itemView.findViewById(R.id.select_store_choose);
            itemView.setOnClickListener(this);
            // The toggle ignores taps so the whole row takes the click.
            mChoose.setClickable(false);
        }

        @Override
        public void onClick(View v) {
            // Flipped at once for feedback. The activity then calls setChecked, which redraws from
            // the list, so the final tick follows checked, for example when the cap drops another
            // pick.
            mChoose.setChecked(!mChoose.isChecked());
            if (listener != null) {
                listener.OnItemClick(v, (int) mChoose.getTag());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
