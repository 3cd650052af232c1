/*
 * Feeds a list of BDevice objects into a RecyclerView, showing each device's name in an
 * item_device row and reporting taps with the tapped BDevice. onBindViewHolder stores the row
 * position as the item view's tag, and each holder's click handler reads that tag back to look the
 * device up in the shared list. The click listener is handed to holders only when they are
 * created, so setItemClickDataListener must be called before the RecyclerView builds its rows.
 */
package com.caltaren.smp.video.store.popupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.video.BDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceItemAdapter extends RecyclerView.Adapter<DeviceItemAdapter.DeviceViewHolder> {

    private List<BDevice> mData = new ArrayList<>();
    private ItemClickDataListener itemClickDataListener;

    public DeviceItemAdapter(List<BDevice> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing on size().
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        BDevice bDevice = mData.get(position);
        holder.mDevice.setText(bDevice.getdName());
        // The tag is the only link from a clicked view back to its data; onClick casts it to
        // Integer and indexes mData with it.
        holder.itemView.setTag(position);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent,
                false);
        // The listener is copied into the holder here, so replacing it later does not reach
        // holders that already exist.
        return new DeviceViewHolder(view, itemClickDataListener);
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mDevice;

        ItemClickDataListener<BDevice> itemClickListener;

        public DeviceViewHolder(View view, ItemClickDataListener<BDevice> itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            mDevice = (TextView) view.findViewById(R.id.device_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The device is read from the adapter's current list at click time, using the
                // position tagged at the last bind.
                BDevice device = mData.get((Integer) v.getTag());
                itemClickListener.OnItemClick(v, device);
            }
        }
    }

    public void setItemClickDataListener(ItemClickDataListener itemClickDataListener) {
        this.itemClickDataListener = itemClickDataListener;
    }
}
