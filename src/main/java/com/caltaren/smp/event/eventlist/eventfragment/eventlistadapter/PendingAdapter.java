/*
 * Shows pending-review events as RecyclerView rows with the same fields as the all-events list,
 * plus a badge image chosen for each row. The badge is cleared, set to ptyg_jj when limitTime is
 * "1", then replaced by ptyg_yq when the event's end date is earlier than the currentTime string
 * given to the constructor. Both dates are parsed as yyyy-MM-dd. Clicks report the row position
 * tagged on the picture, through the listener held when the holder was created, so set the
 * listener before rows are built.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 待审核
 */

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.PendingEventsHolder> {

    private Context context;
    private List<BEventList> mBEventLists;
    /**
     * Fixed at construction, so every row's overdue check compares against this one yyyy-MM-dd
     * value.
     */
    private String currentTime;
    private ItemClickListener mItemClickListener;
    /**
     * Recreated on each bind and used only inside onBindViewHolder.
     */
    private SimpleDateFormat format;

    public PendingAdapter(List<BEventList> list, String currentTime) {
        this.mBEventLists = list;
        this.currentTime = currentTime;
    }

    @Override
    public int getItemCount() {
        return mBEventLists.size();
    }

    @Override
    public void onBindViewHolder(PendingEventsHolder holder, int position) {
        holder.mStoreName.setText(mBEventLists.get(position).getStoreName());
        ImageLoadUtil.loadFromUrl(context, mBEventLists.get(position).getFileUrl(), holder.mImageView);
        holder.mSource.setText(String.valueOf(mBEventLists.get(position).getSource()));
        holder.mType.setText(mBEventLists.get(position).getSort());
        holder.mDeadline.setText(mBEventLists.get(position).getEndTime());
        holder.mStatus.setText(mBEventLists.get(position).getStatus());

        holder.mImageView.setTag(R.string.app_name, position);//图片声明为position的tag
        format = new SimpleDateFormat("yyyy-MM-dd");//获取格式化对象
        //limitTime 为 "1" 时显示 ptyg_jj 背景
        holder.mBackGround.setBackground(null);
        // A limitTime of "1" selects the ptyg_jj badge; the overdue check below can still replace
        // it.
        if (mBEventLists.get(position).getLimitTime().equals("1")) {
            holder.mBackGround.setBackground(context.getResources().getDrawable(R.drawable.ptyg_jj));
        }
        //判断活动是否逾期
        Date date;
        Date date1;
        try {
            // DateFormat.parse reads from the start of the text and ignores trailing characters,
            // so an end time with a time-of-day suffix still parses, to the start of that day.
            date = format.parse(mBEventLists.get(position).getEndTime());
            date1 = format.parse(currentTime);
            // The comparison is strict: an event ending on the current date is not overdue, and
            // one ending a day earlier is. An overdue badge replaces the limitTime badge.
            if (date.getTime() < date1.getTime()) {//需要审核的活动逾期
                holder.mBackGround.setBackground(context.getResources().getDrawable(R.drawable.ptyg_yq));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public PendingEventsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the image loader and the getResources calls in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_pending, parent, false);
        // The listener is copied into the holder here; one set later reaches only holders created
        // after that.
        PendingEventsHolder holder = new PendingEventsHolder(view, mItemClickListener);
        return holder;
    }

    class PendingEventsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mStoreName;
        private TextView mSource;
        private TextView mType;
        private TextView mDeadline;
        private TextView mStatus;
        private ImageView mImageView;
        private ImageView mBackGround;
        private ItemClickListener mItemClickListener;

        public PendingEventsHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            this.mStoreName = (TextView) itemView.findViewById(R.id.tv_event_store_name);
            this.mSource = (TextView) itemView.findViewById(R.id.tv_event_source);
            this.mType = (TextView) itemView.findViewById(R.id.tv_event_type);
            this.mDeadline = (TextView) itemView.findViewById(R.id.tv_event_deadline);
            this.mStatus = (TextView) itemView.findViewById(R.id.tv_event_status);
            this.mImageView = (ImageView) itemView.findViewById(R.id.iv_event_picture);
            // The ImageView whose background carries the badge; onBindViewHolder resets it on
            // every bind.
            this.mBackGround = (ImageView) itemView.findViewById(R.id.iv_event_pending_background);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The reported position is the tag written by the latest bind of this row.
                mItemClickListener.OnItemClick(v, (Integer) mImageView.getTag(R.string.app_name));
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
