/*
 * Shows each station label in a row with a name, a toggle and a divider, and ticks the row whose
 * label equals the current selection. onBindViewHolder stores the row position in the item view's
 * tag, and a click reads it back to call the ItemClickListener. The owner then calls setmChecked,
 * which stores the chosen label and rebinds every row so that only the matching toggle stays
 * checked. The list is the caller's own, so changes to it show after the next rebind.
 */
package com.caltaren.smp.common.stationselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

import java.util.List;

/**
 * @description: 工位选择适配器
 */
public class StationSelectAdapter extends RecyclerView.Adapter<StationSelectAdapter.ItemViewHolder> {

    // 数据
    private List<String> mData;
    // 点击监听事件
    private ItemClickListener itemClickListener;
    // 选中
    private String mChecked;

    public StationSelectAdapter(List<String> data) {
        mData = data;
    }

    /**
     * @description: 设置选中
     */
    public void setmChecked(String chcked) {
        mChecked = chcked;
        // Rebinding all rows clears the toggle on the row chosen before, not just the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.mName.setText(mData.get(position));
        // Only the last row hides its divider.
        holder.view.setVisibility(position == mData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // Compares by text, so a null selection leaves every toggle unchecked.
        boolean b = mData.get(position).equals(mChecked);
        holder.mChoose.setChecked(b);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_select, parent, false);
        // The holder keeps the listener it gets here, so a listener set after holders exist does
        // not reach them.
        return new ItemViewHolder(view, itemClickListener);
    }

    //自定义的ItemViewHolder
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private ToggleButton mChoose;
        private ItemClickListener itemClickListener;
        private View view;

        public ItemViewHolder(View itemView, ItemClickListener itemClickListen) {
            super(itemView);
            this.itemClickListener = itemClickListen;
            mName = (TextView) itemView.findViewById(R.id.tv_station_item_name);
            mChoose = (ToggleButton) itemView.findViewById(R.id.tb_station_item_choose);
            view = itemView.findViewById(R.id.view_station_item_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                //回调OnItemClick方法，并且把当前ItemView在列表中的位置传出
                itemClickListener.OnItemClick(v, (int) itemView.getTag());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
