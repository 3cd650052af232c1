/*
 * Lists SList entries for a popup in a RecyclerView, with a fixed "全部" row placed before them.
 * Each row's adapter position is stored as a tag on its TextView and passed to the click listener,
 * so callers receive the row position, not an index into the list. The listener reaches holders
 * only when they are created, so it has to be set before rows are built.
 */
package com.caltaren.smp.video.store.popupadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.video.SList;

import java.util.List;

/*
 * 视频中的商圈
 * */
public class PoPupStoreSiteAdapter extends RecyclerView.Adapter<PoPupStoreSiteAdapter.PopupTextViewViewHolder> {


    private List<SList> mData;
    private ItemClickListener itemClickListener;

    public PoPupStoreSiteAdapter(List<SList> mData) {
        this.mData = mData;
    }


    @Override
    public int getItemCount() {
        // One extra row for the leading "全部" entry, so an empty list still yields one row.
        return mData.size() + 1;
    }

    @Override
    public void onBindViewHolder(PopupTextViewViewHolder holder, int position) {
        if (position == 0) {
            holder.mText.setText("全部");
        } else {
            // Rows are shifted by one: position 2 shows mData entry 1.
            holder.mText.setText(mData.get(position - 1).getName());
        }
        holder.mText.setTag(position);

    }

    @Override
    public PopupTextViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_video_site, parent,
                false);
        // The current listener is captured per holder at creation time.
        return new PopupTextViewViewHolder(view, itemClickListener);
    }

    class PopupTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mText;
        ItemClickListener itemClickListener;

        public PopupTextViewViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            mText = (TextView) view.findViewById(R.id.tv_popup_site_video);
            mText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Position 0 means the "全部" row; any other value p refers to mData.get(p - 1).
                itemClickListener.OnItemClick(v, (Integer) v.getTag());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
