/*
 * Lists BCity region names below a first row with a fixed text literal, so positions in mData are
 * one less than the adapter position. The name TextView, not the whole row, stores the position in
 * its tag and receives the click. The click passes that position through ItemClickListener.
 */
package com.caltaren.smp.common.storeselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.city.BCity;

import java.util.List;

public class PopupCityAdapter extends RecyclerView.Adapter<PopupCityAdapter.PopupTextViewViewHolder> {

    private List<BCity> mData;
    private ItemClickListener itemClickListener;


    public PopupCityAdapter(List<BCity> data) {
        this.mData = data;
    }

    @Override
    public PopupTextViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_city,
                parent, false);
        // The listener is copied into the holder here, so it must be set before holders are
        // created.
        return new PopupTextViewViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(PopupTextViewViewHolder holder, int position) {
        //设置名字
        holder.mText.setText(position == 0 ? "全部" : mData.get(position-1).getRegName());
        // The tag sits on the TextView, which is the only view listening for clicks, so onClick
        // reads it back from v.
        holder.mText.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list shows only that row.
        return mData.size()+1;
    }

    class PopupTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mText;
        ItemClickListener itemClickListener;

        public PopupTextViewViewHolder(View itemView,
                                       ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mText = (TextView) itemView.findViewById(R.id.tv_popup_city_name);
            mText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A null listener, which happens when none was set before this holder was made,
            // silently drops the click.
            if (itemClickListener != null) {
                //回调OnItemClick方法，并且把当前ItemView在列表中的位置传出
                itemClickListener.OnItemClick(v, (int) v.getTag());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
