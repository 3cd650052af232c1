/*
 * Binds a list of BLive records to rows of item_live_list_fragment, showing application, store,
 * host, start time, name and a picture. Each row's status label, its color and the visibility of
 * mLive depend on the record's isMine and status values. The row position is stored as the item
 * view's tag at bind time, and the holder's click handler reads that tag back and passes it to the
 * ItemClickListener. The Context used for colors and image loading is captured in
 * onCreateViewHolder, which RecyclerView runs before any bind.
 */
package com.caltaren.smp.video.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.video.BLive;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;

import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.LiveViewHolder> {

    /**
     * The caller's list is kept by reference, so a caller that changes it must notify the adapter.
     */
    private List<BLive> mData;

    /**
     * This listener is handed to each holder when the holder is created, so setItemClickListener
     * must be called before holders exist for their clicks to reach it.
     */
    private ItemClickListener itemClickListener;

    private Context context;

    public LiveListAdapter(List<BLive> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {

        holder.mUse.setText(mData.get(position).getApplication());
        holder.mStore.setText(mData.get(position).getStoreName());
        holder.mLiver.setText(mData.get(position).getUserName());
        holder.mTime.setText(mData.get(position).getStartTime());
        // The live name is shown after a fixed label prefix; the other text fields are shown as
        // returned.
        holder.mName.setText("直播名称：" + mData.get(position).getLiveName());

        // For isMine 0 rows, statuses 1, 2 and 3 hide mLive, and only status 0 shows it.
        if (mData.get(position).getIsMine() == 0){

            // A status outside 0 to 3 matches no branch here, so a recycled row keeps the label,
            // color and mLive visibility from its previous binding.
            if (mData.get(position).getStatus() == 1){
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.huise));
                holder.mStatue.setText("可回看");
                holder.mLive.setVisibility(View.GONE);
            }else if (mData.get(position).getStatus() == 3){
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.huise));
                holder.mStatue.setText("已结束");
                holder.mLive.setVisibility(View.GONE);
            }else if (mData.get(position).getStatus() == 0){
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.red));
                holder.mStatue.setText("我的直播");
                holder.mLive.setVisibility(View.VISIBLE);
            }else if (mData.get(position).getStatus() == 2){
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.zongkeliu));
                holder.mStatue.setText("直播中");
                holder.mLive.setVisibility(View.GONE);
            }

        }else {

            // Rows whose isMine is not 0 never show mLive, whatever their status.
            holder.mLive.setVisibility(View.GONE);

            if (mData.get(position).getStatus() == 2){
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.zongkeliu));
                holder.mStatue.setText("直播中");
            }else if (mData.get(position).getStatus() == 1){
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.huise));
                holder.mStatue.setText("可回看");
            }else if (mData.get(position).getStatus() == 3){
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.huise));
                holder.mStatue.setText("已结束");
            }else {
                // Any status other than 2, 1 or 3, including 0, falls into this branch and gets
                // the not-started label.
                holder.mStatue.setTextColor(context.getResources().getColor(R.color.zongkeliu));
                holder.mStatue.setText("未开始");
            }

        }

        // Both branches call loadFromUrl, so the picture view is set on every bind; only the URL
        // passed differs.
        if (IsEmpty.string(mData.get(position).getFirstPic())){
            ImageLoadUtil.loadFromUrl(context, "", holder.mPicture);

        }else {

            ImageLoadUtil.loadFromUrl(context, mData.get(position).getFirstPic(), holder.mPicture);

        }

        // onClick reports this tag. It is rewritten on every bind, so a recycled view reports its
        // current position.
        holder.itemView.setTag(position);

    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context is kept for onBindViewHolder's color lookups and image loads.
        context = parent.getContext();

        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        View view = mInflater.inflate(R.layout.item_live_list_fragment, parent, false);

        LiveViewHolder mVideoViewHolder = new LiveViewHolder(view, itemClickListener);

        return mVideoViewHolder;

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class LiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mName;

        TextView mStore;

        TextView mStatue;

        TextView mTime;

        TextView mLiver;

        TextView mUse;

        ImageView mPicture;

        ItemClickListener itemClickListener;

        TextView mLive;

        public LiveViewHolder(View itemView, ItemClickListener itemClickListener) {

            super(itemView);

            this.itemClickListener = itemClickListener;

            mName = (TextView) itemView.findViewById(R.id.tv_live_list_name);

            mStore = (TextView) itemView.findViewById(R.id.tv_live_list_store);

            mStatue = (TextView) itemView.findViewById(R.id.tv_live_list_statue);

            mTime = (TextView) itemView.findViewById(R.id.tv_live_list_time);

            mLiver = (TextView) itemView.findViewById(R.id.tv_live_list_liver);

            mUse = (TextView) itemView.findViewById(R.id.tv_live_list_use);

            mPicture = (ImageView) itemView.findViewById(R.id.iv_live_list_picture);

            mLive = (TextView) itemView.findViewById(R.id.tv_live_list_live);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {

                // Passes on the position that onBindViewHolder stored as the item view's tag.
                itemClickListener.OnItemClick(itemView, (Integer) itemView.getTag());

            }

        }
    }

}
