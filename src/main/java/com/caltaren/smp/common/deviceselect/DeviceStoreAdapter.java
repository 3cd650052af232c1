/*
 * Shows one row per store, each with the store's name and a nested list of its devices. Every bind
 * builds a fresh DeviceSelectItemAdapter for the store's device list and hands it the shared
 * listener and checked list, so all nested lists read and change one selection. setChecked
 * replaces that list and rebinds every store, which is how select all and clear reach the nested
 * rows.
 */
package com.caltaren.smp.common.deviceselect;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.data.model.video.BStore;
import com.caltaren.smp.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DeviceStoreAdapter extends RecyclerView.Adapter<DeviceStoreAdapter.StoreViewHolder> {

    private List<BStore> mData;
    private List<BDevice> checked = new ArrayList<>();
    private ItemClickDataListener<BDevice> itemClickDataListener;
    private Context context;
    private DisplayMetrics mMetrics;
    /**
     * One decoration object shared by every nested list; its arguments are 40dp and 20dp converted
     * to pixels, then 1 and the gray_white color.
     */
    private SpacesItemDecoration itemDecoration;

    public DeviceStoreAdapter(List<BStore> mData, Context context) {
        this.mData = mData;
        this.context = context;
        mMetrics = context.getResources().getDisplayMetrics();
        // Multiplying dp by density and adding 0.5 before the cast rounds to the nearest pixel;
        // for example, 40dp at density 2.0 gives 80.5, which becomes 80 px.
        itemDecoration = new SpacesItemDecoration((int) (40 * mMetrics.density + 0.5f), (int) (20 * mMetrics.density + 0.5f), 1, context.getResources().getColor(R.color.gray_white), false);
    }

    @Override
    public int getItemCount() {
        // Zero rows while no store list has been set.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.mName.setText(mData.get(position).getsName());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        holder.mDeviceList.setLayoutManager(manager);
        DeviceSelectItemAdapter adapter = new DeviceSelectItemAdapter(mData.get(position).getdList());
        adapter.setItemClickDataListener(itemClickDataListener);
        // Every nested adapter gets the same list object, so a tap in one store's rows shows up
        // when another store rebinds.
        adapter.setChecked(checked);
        // Removing the decoration before adding it keeps a recycled nested list from holding the
        // same decoration twice.
        holder.mDeviceList.removeItemDecoration(itemDecoration);//去除干扰
        holder.mDeviceList.addItemDecoration(itemDecoration);
        holder.mDeviceList.setAdapter(adapter);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_select_store, parent, false);
        return new StoreViewHolder(view);
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private RecyclerView mDeviceList;

        public StoreViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_device_select_store);
            mDeviceList = (RecyclerView) itemView.findViewById(R.id.rv_device_select_device);
        }
    }

    public void setChecked(List<BDevice> checked) {
        this.checked = checked;
        notifyDataSetChanged();//刷新Adapter
    }

    /**
     * Must be set before the list is bound, because each bind copies it into a new nested adapter.
     */
    public void setItemClickDataListener(ItemClickDataListener<BDevice> itemClickDataListener) {
        this.itemClickDataListener = itemClickDataListener;
    }
}
