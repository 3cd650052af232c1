/*
 * Shows one store's devices as rows, each with a name and a toggle that ignores direct taps;
 * tapping the row flips the toggle and keeps the checked list in step. The checked list comes from
 * setChecked, and the store adapter passes the same list to every child adapter, so a toggle made
 * in one store's rows is seen when another store's rows rebind. After updating that list, the
 * click forwards the device to the ItemClickDataListener, if one is set, so the activity can
 * update its own list.
 */
package com.caltaren.smp.common.deviceselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.video.BDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectItemAdapter extends RecyclerView.Adapter<DeviceSelectItemAdapter.DeviceViewHolder> {

    private List<BDevice> mData = new ArrayList<>();
    /**
     * Devices shown as checked and edited on tap; setChecked replaces the whole list.
     */
    private List<BDevice> checked = new ArrayList<>();
    private ItemClickDataListener itemClickDataListener;

    public DeviceSelectItemAdapter(List<BDevice> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.mName.setText(mData.get(position).getdName());
        // A null checked list leaves the toggle in whatever state the recycled view had.
        if (checked != null) {
            holder.mChoose.setChecked(checked.contains(mData.get(position)));
        }
        holder.mChoose.setTag(position);
        // The position is stored on the row, which is the view that onClick receives, so a tap
        // finds its device.
        holder.itemView.setTag(position);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_select, parent, false);//复用
        // The listener must be set before rows are created, because each holder keeps the one it
        // is given.
        return new DeviceViewHolder(view, itemClickDataListener);
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private ToggleButton mChoose;

        ItemClickDataListener<BDevice> itemClickListener;

        public DeviceViewHolder(View itemView, ItemClickDataListener<BDevice> itemListener) {
            super(itemView);
            this.itemClickListener = itemListener;
            mName = (TextView) itemView.findViewById(R.id.select_store_name);
            mChoose = (ToggleButton) itemView.findViewById(R.id.select_store_choose);
            itemView.setOnClickListener(this);
            // The toggle ignores direct taps, so every click goes through the row and updates
            // checked.
            mChoose.setClickable(false);
        }

        @Override
        public void onClick(View view) {
            mChoose.setChecked(!mChoose.isChecked());
            // The new toggle state decides between add and remove, so checked follows what the row
            // shows.
            if (mChoose.isChecked()) {
                checked.add(mData.get((int) view.getTag()));
            } else {
                checked.remove(mData.get((int) view.getTag()));
            }
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(view, mData.get((int) view.getTag()));
            }
        }
    }

    /**
     * Redraws every row against the new list.
     */
    public void setChecked(List<BDevice> checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }

    public void setItemClickDataListener(ItemClickDataListener itemClickDataListener) {
        this.itemClickDataListener = itemClickDataListener;
    }
}
