/*
 * Lists BCity region names in a popup RecyclerView and adds a fixed "全部" row after them. Taps
 * report the row position taken from a tag set on the TextView at bind time. The listener is
 * passed to holders at creation time, so it has to be set before rows are built.
 */
package com.caltaren.smp.video.store.popupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.city.BCity;

import java.util.List;

/*
 * 视频中的城市
 * */
public class PopupStoreProvinceAdapter extends RecyclerView.Adapter<PopupStoreProvinceAdapter.PopupTextViewViewHolder> {

    private List<BCity> mData;
    private ItemClickListener itemClickListener;

    public PopupStoreProvinceAdapter(List<BCity> mData) {
        this.mData = mData;
    }


    @Override
    public int getItemCount() {
        // The extra row is the trailing "全部" entry.
        return mData.size() + 1;
    }

    @Override
    public void onBindViewHolder(PopupTextViewViewHolder holder, int position) {

        // Unlike the site adapter, the extra row comes last: with three cities, positions 0 to 2
        // show cities and position 3 shows "全部".
        if (position == mData.size()) {
            holder.mText.setText("全部");
        } else {
            holder.mText.setText(mData.get(position).getRegName());
        }
        holder.mText.setTag(position);

    }

    @Override
    public PopupTextViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_video_province, parent,
                false);
        // Holders keep the listener that was set when they were created.
        return new PopupTextViewViewHolder(view, itemClickListener);
    }

    class PopupTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mText;
        ItemClickListener itemClickListener;

        public PopupTextViewViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            mText = (TextView) view.findViewById(R.id.tv_popup_province_video);
            mText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // A value equal to mData.size() means the "全部" row; any smaller one indexes mData
                // directly.
                itemClickListener.OnItemClick(v, (Integer) v.getTag());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
