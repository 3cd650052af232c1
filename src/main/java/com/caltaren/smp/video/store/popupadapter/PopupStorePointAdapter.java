/*
 * Shows plain strings in a popup RecyclerView, one item_popup_video_point row each, and reports
 * taps by row position. The position is tagged onto the row's TextView during binding and read
 * back on click; with no extra rows, the reported position equals the index into the list.
 */
package com.caltaren.smp.video.store.popupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

import java.util.List;

/*
 * 视频中的片区
 * */
public class PopupStorePointAdapter extends RecyclerView.Adapter<PopupStorePointAdapter.PopupPointViewHolder> {

    private List<String> mData;
    private ItemClickListener itemClickListener;

    public PopupStorePointAdapter(List<String> mData) {
        this.mData = mData;
    }


    @Override
    public int getItemCount() {
        // One row per string with no added entries, so an empty list shows nothing.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(PopupPointViewHolder holder, int position) {
        holder.mText.setText(mData.get(position));
        // The click handler reads this tag back, so it must be refreshed on every bind as rows are
        // recycled.
        holder.mText.setTag(position);

    }

    @Override
    public PopupPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_video_point, parent,
                false);
        // The listener is copied into the holder now; one set afterwards does not reach existing
        // holders.
        return new PopupPointViewHolder(view, itemClickListener);
    }

    class PopupPointViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mText;
        ItemClickListener itemClickListener;

        public PopupPointViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            mText = (TextView) view.findViewById(R.id.tv_popup_province_point);
            mText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position maps straight to mData, with no offset as in the site adapter.
                itemClickListener.OnItemClick(v, (Integer) v.getTag());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
