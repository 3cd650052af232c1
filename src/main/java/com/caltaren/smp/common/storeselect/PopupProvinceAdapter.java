/*
 * Lists BCity region names below a first row whose text is the R.string.all_task resource, so the
 * adapter position is one more than the mData index. The name TextView stores the position in its
 * tag and handles the click itself. Only taps on that text reach ItemClickListener, which gets the
 * TextView and the position with the header counted.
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
import com.caltaren.smp.data.model.city.BCity;

import java.util.List;

public class PopupProvinceAdapter extends RecyclerView.Adapter<PopupProvinceAdapter.PopupTextViewViewHolder> {

    private List<BCity> mData;
    private ItemClickListener itemClickListener;

    private Context context;

    public PopupProvinceAdapter(List<BCity> data) {
        this.mData = data;
    }

    @Override
    public PopupTextViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which loads the header string from it; a holder is always
        // created before it is bound.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_video_province,
                parent, false);
        return new PopupTextViewViewHolder(view, itemClickListener);

    }

    @Override
    public void onBindViewHolder(PopupTextViewViewHolder holder, int position) {
        //设置名字
        holder.mText.setText(position == 0 ? context.getString(R.string.all_task) : mData.get(position-1).getRegName());
        // The tag is set on the TextView because that view, not the row, owns the click listener.
        holder.mText.setTag(position);
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row, the header.
        return mData.size()+1;
    }

    class PopupTextViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mText;
        ItemClickListener itemClickListener;

        public PopupTextViewViewHolder(View itemView,
                                       ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mText = (TextView) itemView.findViewById(R.id.tv_popup_province_video);
            // Clicks on the row outside the text are not handled.
            mText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the position from the clicked TextView's tag; a listener must subtract one for
            // rows other than the header.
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
