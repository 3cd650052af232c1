/*
 * Lists BStoreBrandList brand names below an extra first row that shows the R.string.all_task text
 * and hides the row's image. Every other row shows its image, so there is always one row more than
 * the data. Clicks report the adapter position, with the header counted, through ItemClickListener
 * and pass the image view as the clicked view.
 */
package com.caltaren.smp.common.storeselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.common.BStoreBrandList;

import java.util.List;

public class PopupBrandAdapter extends RecyclerView.Adapter<PopupBrandAdapter.PopupViewHolder> {

    private List<BStoreBrandList> mData;
    private ItemClickListener itemClickListener;

    private Context context;

    public PopupBrandAdapter(List<BStoreBrandList> data) {
        this.mData = data;
    }

    @Override
    public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so onBindViewHolder can load the header string; binding always follows creation.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_store_brand,
                parent, false);
        return new PopupViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(PopupViewHolder holder, int position) {
        //设置名字
        if(position == 0){
            holder.mText.setText(context.getString(R.string.all_task));
            // Visibility is set in both branches because holders are reused; otherwise a holder
            // that once showed the header would keep its image hidden.
            holder.mImage.setVisibility(View.GONE);
        }else{
            // Rows after the header shift by one, so row 1 shows mData item 0.
            holder.mText.setText(mData.get(position - 1).getBrandName());
            holder.mImage.setVisibility(View.VISIBLE);
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row, the header.
        return mData.size()+1;
    }

    class PopupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mText;
        ImageView mImage;
        ItemClickListener itemClickListener;

        public PopupViewHolder(View itemView,
                               ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mText = (TextView) itemView.findViewById(R.id.tv_popup_brand_name);
            mImage = (ImageView) itemView.findViewById(R.id.iv_popup_brand_iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The clicked view passed on is the image, not the row, and the position still
            // includes the header offset.
            if (itemClickListener != null) {
                //回调OnItemClick方法，并且把当前ItemView在列表中的位置传出
                itemClickListener.OnItemClick(mImage, (int) itemView.getTag());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
