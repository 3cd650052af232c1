/*
 * Binds BPendingFileList entries into event rows showing a picture loaded from the entry's file
 * URL, plus store name, source, sort, end time and status. onCreateViewHolder captures the Context
 * used by the image loader and hands the current ItemClickListener to each new EventCountHolder.
 * onBindViewHolder stores the row position as a tag on the type view, and a tap anywhere on the
 * row reads it back and reports it to the listener.
 */
package com.caltaren.smp.business.employee.countevent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.employee.pendingvent.BPendingFileList;
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.List;

public class EmployeeEventAdapter extends RecyclerView.Adapter<EmployeeEventAdapter.EventCountHolder> {

    private Context context;
    private List<BPendingFileList> mData;
    private ItemClickListener itemClickListener;

    public EmployeeEventAdapter(List<BPendingFileList> list) {
        this.mData = list;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(EventCountHolder holder, int position) {

        // The position is kept on mType under the R.string.app_name key because the holder's click
        // handler reads it from there.
        holder.mType.setTag(R.string.app_name, position);
        // Uses the Context captured in onCreateViewHolder, which RecyclerView always calls before
        // binding a new holder.
        ImageLoadUtil.loadFromUrl(context, mData.get(position).getFileUrl(), holder.mPic);
        holder.mName.setText(mData.get(position).getStoreName());
        holder.mSource.setText(mData.get(position).getSource());
        holder.mType.setText(mData.get(position).getSort());
        holder.mTime.setText(mData.get(position).getEndTime());
        holder.mStatue.setText(mData.get(position).getStatus());

    }


    @Override
    public EventCountHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_employee_pending, viewGroup, false);
        // The listener in effect at creation time is copied into the holder, so
        // setItemClickListener has to come before the rows are created.
        EventCountHolder holder = new EventCountHolder(view, itemClickListener);

        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class EventCountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mPic, mIv;
        private TextView mName, mSource, mType, mTime, mStatue;

        private ItemClickListener itemClickListener;

        public EventCountHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_employee_pending_store);
            mSource = (TextView) itemView.findViewById(R.id.tv_employee_pending_source);
            mTime = (TextView) itemView.findViewById(R.id.tv_employee_pending_time);
            mType = (TextView) itemView.findViewById(R.id.tv_employee_pending_type);
            mStatue = (TextView) itemView.findViewById(R.id.tv_employee_pending_statue);
            mPic = (ImageView) itemView.findViewById(R.id.iv_employee_pending_pic);
            // The whole row is the click target, not just one of its views.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // Reads back the position stored during binding, so a recycled holder reports the
                // row it currently shows.
                int position = (int) mType.getTag(R.string.app_name);
                itemClickListener.OnItemClick(view, position);
            }
        }
    }
}
