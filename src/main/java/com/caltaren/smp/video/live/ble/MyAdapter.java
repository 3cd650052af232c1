/*
 * Binds Status rows for the audio-output popup: an icon chosen by nickname, the name text, and a
 * toggle reflecting the active flag. Each row's position is stored as the item view tag and
 * forwarded on click to the ItemClickListener. The list is held by reference, so the owner mutates
 * it and calls notifyDataSetChanged itself.
 */
package com.caltaren.smp.video.live.ble;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    private ArrayList<Status> mStatusArrayList;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private Status mSta;

    public MyAdapter(ArrayList<Status> statusList) {
        mStatusArrayList = statusList;
    }

    @Override
    public int getItemCount() {
        return mStatusArrayList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Status status = mStatusArrayList.get(position);
        mStatusArrayList.get(position);
        // Refreshed on every bind so a recycled view reports its current position when clicked.
        holder.itemView.setTag(position);
        // The phone row is recognised by its nickname text, not by the Status int field.
        if ("手机".equals(status.getNickName()))
            holder.mImageView.setImageDrawable(mContext.getDrawable(R.drawable.zb_lysj));
        else
            holder.mImageView.setImageDrawable(mContext.getDrawable(R.drawable.zb_lysj_2));
        holder.mTextView.setText(status.getNickName());
        holder.mToggleButton.setChecked(status.isActive());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here for onBindViewHolder, which only runs on holders this method has already
        // created.
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, null, false);
        // The listener is copied into each holder at creation. setItemClickListener must be called
        // before the first holders exist, because later calls do not reach them.
        MyViewHolder viewHolder = new MyViewHolder(v, mItemClickListener);
        return viewHolder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setSta(Status sta) {
        mSta = sta;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener mItemClickListener;
        private ImageView mImageView;
        private TextView mTextView;
        private ToggleButton mToggleButton;

        public MyViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mTextView = (TextView) itemView.findViewById(R.id.nickname);
            mToggleButton = (ToggleButton) itemView.findViewById(R.id.button);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Relies on onBindViewHolder having set an Integer tag on this item view.
            mItemClickListener.OnItemClick(v, (Integer) itemView.getTag());
        }

    }
}
