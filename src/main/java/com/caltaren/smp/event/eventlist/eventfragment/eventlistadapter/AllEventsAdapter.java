/*
 * Shows a list of event records as RecyclerView rows, filling store name, picture, source, type,
 * deadline and status from each BEventList. onCreateViewHolder keeps the parent's Context for the
 * image loader and gives each new holder the listener held at that moment. Each bind tags the
 * picture view with the row position, and the holder's click handler reads that tag to report
 * which row was tapped. Call setItemClickListener before rows are created, because a holder keeps
 * the listener it was built with.
 */
package com.caltaren.smp.event.eventlist.eventfragment.eventlistadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.event.BEventList;
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.List;

/**
 * 全部活动
 */

public class AllEventsAdapter extends RecyclerView.Adapter<AllEventsAdapter.AllEventsHolder> {

    /**
     * Set from the parent in onCreateViewHolder and null until the first holder is created;
     * onBindViewHolder passes it to ImageLoadUtil.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, so the row count and bound data follow that list
     * whenever the adapter is notified.
     */
    private List<BEventList> mBEventLists;
    private ItemClickListener mItemClickListener;

    public AllEventsAdapter(List<BEventList> list) {
        this.mBEventLists = list;
    }

    @Override
    public int getItemCount() {
        return mBEventLists.size();
    }

    @Override
    public void onBindViewHolder(AllEventsHolder holder, int position) {
        holder.mStoreName.setText(mBEventLists.get(position).getStoreName());
        ImageLoadUtil.loadFromUrl(context, mBEventLists.get(position).getFileUrl(), holder.mImageView);
        // String.valueOf turns the source into text, so setText gets a string whatever type
        // getSource returns.
        holder.mSource.setText(String.valueOf(mBEventLists.get(position).getSource()));
        holder.mType.setText(mBEventLists.get(position).getSort());
        holder.mDeadline.setText(mBEventLists.get(position).getEndTime());
        holder.mStatus.setText(mBEventLists.get(position).getStatus());

        // R.string.app_name serves only as a unique tag key here. The tag is rewritten on every
        // bind, so a recycled row reports the position it shows now.
        holder.mImageView.setTag(R.string.app_name, position);
    }

    @Override
    public AllEventsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here so binding can hand a Context to the image loader; it is replaced each
        // time a holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_all, parent, false);
        // The listener is copied into the holder now, so one set later reaches only holders
        // created after that.
        AllEventsHolder holder = new AllEventsHolder(view, mItemClickListener);
        return holder;
    }

    class AllEventsHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView mStoreName;
        private TextView mSource;
        private TextView mType;
        private TextView mDeadline;
        private TextView mStatus;
        private ImageView mImageView;
        private ItemClickListener mItemClickListener;

        public AllEventsHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            this.mStoreName = (TextView) itemView.findViewById(R.id.tv_event_store_name);
            this.mSource = (TextView) itemView.findViewById(R.id.tv_event_source);
            this.mType = (TextView) itemView.findViewById(R.id.tv_event_type);
            this.mDeadline = (TextView) itemView.findViewById(R.id.tv_event_deadline);
            this.mStatus = (TextView) itemView.findViewById(R.id.tv_event_status);
            this.mImageView = (ImageView) itemView.findViewById(R.id.iv_event_picture);

            // The whole row takes the tap, not only the picture.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (mItemClickListener != null) {
                // The position comes from the tag written in onBindViewHolder, not from the holder
                // itself.
                mItemClickListener.OnItemClick(v, (Integer) mImageView.getTag(R.string.app_name));
            }
        }
    }

    /**
     * Affects only holders created after this call; holders that already exist keep their old
     * listener.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
