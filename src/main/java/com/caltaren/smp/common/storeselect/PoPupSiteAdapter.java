/*
 * Lists BBrand names below an extra first row whose text is the R.string.all_task resource, so
 * there is always one row more than the data. Each click reports the adapter position, with the
 * header counted, through ItemClickListener and passes the name TextView as the clicked view.
 */
package com.caltaren.smp.common.storeselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.common.BBrand;

import java.util.List;

public class PoPupSiteAdapter extends RecyclerView.Adapter<PoPupSiteAdapter.PopupTextViewViewHolder> {

    private List<BBrand> mData;
    private ItemClickListener itemClickListener;

    private Context context;

    public PoPupSiteAdapter(List<BBrand> data) {
        this.mData = data;
    }

    @Override
    public PopupTextViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which needs it to load the header string; a holder is
        // always created before it is bound.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popusite,
                parent, false);
        return new PopupTextViewViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(PopupTextViewViewHolder holder, int position) {
        //设置名字
        holder.mText.setText(position == 0 ? context.getString(R.string.all_task) : mData.get(position - 1).getName());
        // The tag holds the adapter position, so a listener must subtract one to index mData; 0
        // means the header row.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // With an empty list there is still one row, the header.
        return mData.size()+1;
    }

    class PopupTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mText;
        ItemClickListener itemClickListener;

        public PopupTextViewViewHolder(View itemView,
                                       ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mText = (TextView) itemView.findViewById(R.id.tv_site_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener was captured when the holder was created, so a null check covers
            // holders made before setItemClickListener.
            if (itemClickListener != null) {
                //回调OnItemClick方法，并且把当前ItemView在列表中的位置传出
                itemClickListener.OnItemClick(mText, (int) itemView.getTag());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
