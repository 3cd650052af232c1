/*
 * Binds a list of stores to rows that show code and name, each with a nested two-column grid of
 * that store's devices that a toggle expands or collapses. Expanded rows are tracked by position
 * in mCloseList. onBindViewHolder reads that list so recycled views show the right state, and the
 * toggle handler updates it. Clicks on the phone and four-screen icons go to the ItemClickListener
 * with the row position. Clicks on a device inside the grid go to the ItemClickDataListener handed
 * to each nested DeviceItemAdapter.
 */
package com.caltaren.smp.video.store;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.data.model.video.BStore;
import com.caltaren.smp.video.store.popupadapter.DeviceItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreVideoAdapter extends RecyclerView.Adapter<StoreVideoAdapter.StoreViewHolder> {

    private List<BStore> mData;
    private Context context;
    private ItemClickListener itemClickListener;
    private ItemClickDataListener<BDevice> itemClickDataListener;
    /**
     * Positions whose device grid is shown; starting with 0 makes the first store open by default.
     */
    private List<Integer> mCloseList = new ArrayList<>();

    public StoreVideoAdapter(List<BStore> data){
        this.mData=data;
        mCloseList.add(0);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_video,parent,false);
        // The listener is copied into the holder here, so setItemClickListener only affects
        // holders created after it is called.
        return new StoreViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.mCode.setText(mData.get(position).getStoreCode());
        holder.mName.setText(mData.get(position).getsName());
        // Tags carry the row position to onClick; the toggle branch also reads mPhone's tag as its
        // own row position.
        holder.mPhone.setTag(position);
        holder.mFour.setTag(position);

        if(mData.size()!=0){
            GridLayoutManager gridLayoutManager=new GridLayoutManager(context,2);
            holder.mDeviceList.setLayoutManager(gridLayoutManager);//通过构造函数传入spanCount参数
            // A fresh DeviceItemAdapter is built on every bind, so the data listener must be set
            // before binding to reach device clicks.
            DeviceItemAdapter deviceItemAdapter=new DeviceItemAdapter(mData.get(position).getdList());
            deviceItemAdapter.setItemClickDataListener(itemClickDataListener);
            holder.mDeviceList.setAdapter(deviceItemAdapter);
        }

        holder.mDeviceList.setVisibility(mCloseList.contains(position) ? View.VISIBLE : View.GONE);
        holder.mClose.setChecked(mCloseList.contains(position));
    }

    public void setItemClickDataListener(ItemClickDataListener<BDevice> itemClickDataListener){
        this.itemClickDataListener=itemClickDataListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData==null?0:mData.size();
    }

    class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mName;
        private TextView mCode;
        private ImageView mPhone;
        private ImageView mFour;
        private ToggleButton mClose;
        private RecyclerView mDeviceList;
        ItemClickListener itemClickListener;

        public StoreViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.itemClickListener=itemClickListener;

            mClose=view.findViewById(R.id.iv_item_store_push);
            mName=view.findViewById(R.id.tv_item_store_name);
            mCode=view.findViewById(R.id.tv_item_store_code);
            mPhone=view.findViewById(R.id.iv_item_store_phone);
            mFour=view.findViewById(R.id.iv_item_store_four);
            mDeviceList=view.findViewById(R.id.rv_device_list);

            mFour.setOnClickListener(this);
            mPhone.setOnClickListener(this);
            mClose.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.iv_item_store_push){
                mDeviceList.setVisibility(mClose.isChecked() ? View.VISIBLE : View.GONE);
                if(mClose.isChecked()){
                    mCloseList.add((Integer) mPhone.getTag());
                }else {
                    // The Integer cast selects List.remove(Object), so the position value is
                    // removed rather than the element at that index; e.g. removing 3 from [0, 3]
                    // leaves [0].
                    mCloseList.remove((Integer)mPhone.getTag());
                }
            }else {
                if(itemClickListener!=null){
                    itemClickListener.OnItemClick(v,(Integer)v.getTag());
                }
            }
        }
    }

    public void setItemClickListener(ItemClickListener onItemClickListener){
        this.itemClickListener=onItemClickListener;
    }
}
