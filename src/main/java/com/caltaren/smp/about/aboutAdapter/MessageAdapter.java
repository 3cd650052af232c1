/*
 * Lists warning messages, with each row showing a BWarnList's content and tinting its look_tv
 * label by status. onBindViewHolder keeps the row's position as the label's tag. A click anywhere
 * on the row or on the label then reports that label and position to the ItemClickListener.
 */
package com.caltaren.smp.about.aboutAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.about.message.BWarnList;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private Context mContext;
    List<BWarnList> mWarnResults;
    private ItemClickListener itemClickListener;


    public MessageAdapter(List<BWarnList> warnResults, Context context) {
        mWarnResults = warnResults;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mWarnResults.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageHodle) holder).detialTv.setText(mWarnResults.get(position).getContent());
        ((MessageHodle) holder).lookTv.setTag(position);
        // Status "1" gets the yellow tint and "0" the white one; any other value sets no color, so
        // a recycled row keeps the tint it had before.
        if (mWarnResults.get(position).getStatus().equals("1")) {
            ((MessageHodle) holder).lookTv.setTextColor(mContext.getResources().getColor(R.color.half_alpha_yellow));
        } else if (mWarnResults.get(position).getStatus().equals("0")) {
            ((MessageHodle) holder).lookTv.setTextColor(mContext.getResources().getColor(R.color.forty_alpha_white));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView's layout params apply
        // while the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_message_about, parent, false);
        return new MessageHodle(view);
    }


    class MessageHodle extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView detialTv;

        private final TextView lookTv;


        public MessageHodle(View itemView) {
            super(itemView);
            detialTv = (TextView) itemView.findViewById(R.id.detial_tv);
            lookTv = (TextView) itemView.findViewById(R.id.look_tv);

            lookTv.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read from the adapter field at click time, so it may be set after
            // rows exist; both the row and the label report lookTv as the view, never v.
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(lookTv, (Integer) lookTv.getTag());
            }
        }

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
