/*
 * Binds pending-event rows to a RecyclerView and marks each row by how its end time compares with
 * a reference time set at construction. onCreateViewHolder stores the Context that
 * onBindViewHolder later uses for image loading and drawables. Each bind saves the row position as
 * a tag on the type view, and the holder reads it back on click to report that position to the
 * listener.
 */
package com.caltaren.smp.business.employee.pendingevent;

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
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.ImageLoadUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class EmployeePendingAdapter extends RecyclerView.Adapter<EmployeePendingAdapter.PendingEventHolder> {

    private List<BPendingFileList> mData;
    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * Reference time for the end-time comparison. It is never refreshed, so a new value needs a
     * new adapter.
     */
    private long currentTime;
    private SimpleDateFormat format;

    /**
     * The list is held as given, so changes the caller makes to it appear on the next bind.
     */
    public EmployeePendingAdapter(List<BPendingFileList> mData,long currentTime) {
        this.mData = mData;
        this.currentTime = currentTime;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(PendingEventHolder holder, int position) {
        // The position is kept on the view because a recycled holder is rebound to other
        // positions, and onClick reads this tag back.
        holder.mType.setTag(R.string.app_name, position);
        ImageLoadUtil.loadFromUrl(context,mData.get(position).getFileUrl(),holder.mPic);
        holder.mName.setText(mData.get(position).getStoreName());
        holder.mSource.setText(mData.get(position).getSource());
        holder.mType.setText(mData.get(position).getSort());
        holder.mTime.setText(mData.get(position).getEndTime());
        holder.mStatue.setText(mData.get(position).getStatus());
        // An end before the reference time picks ptyg_yq. An end later but less than 86,400,000 ms
        // ahead picks ptyg_jj: 3 h ahead is 10,800,000 and qualifies. An end 30 h ahead, or one
        // equal to the reference time, clears the background.
        if(DateUtil.convertoDate(mData.get(position).getEndTime()) < currentTime) {
            holder.mIv.setBackground(context.getResources().getDrawable(R.drawable.ptyg_yq));
        }else if(DateUtil.convertoDate(mData.get(position).getEndTime()) > currentTime && DateUtil.convertoDate(mData.get(position).getEndTime()) - currentTime < 24 * 60 * 60 *1000) {
            holder.mIv.setBackground(context.getResources().getDrawable(R.drawable.ptyg_jj));
        }else {
            // Clearing is needed because a recycled view may still carry the marker from an
            // earlier row.
            holder.mIv.setBackground(null);
        }
    }

    @Override
    public PendingEventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which runs only after a holder has been created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_employee_pending, parent, false);
        // The listener is copied into the holder here, so setItemClickListener must be called
        // before holders are created for clicks to reach it.
        return new PendingEventHolder(view,itemClickListener);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class PendingEventHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ItemClickListener itemClickListener;
        private TextView mName;
        private TextView mSource;
        private TextView mTime;
        private TextView mType;
        private TextView mStatue;
        private ImageView mPic;
        private ImageView mIv;


        public PendingEventHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;

            mName = (TextView) itemView.findViewById(R.id.tv_employee_pending_store);
            mSource = (TextView) itemView.findViewById(R.id.tv_employee_pending_source);
            mTime = (TextView) itemView.findViewById(R.id.tv_employee_pending_time);
            mType = (TextView) itemView.findViewById(R.id.tv_employee_pending_type);
            mStatue = (TextView) itemView.findViewById(R.id.tv_employee_pending_statue);
            mPic = (ImageView) itemView.findViewById(R.id.iv_employee_pending_pic);
            mIv = (ImageView) itemView.findViewById(R.id.iv_employee_pending_iv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // If no listener was set when this holder was made, clicks are ignored.
            if(itemClickListener != null) {
                itemClickListener.OnItemClick(v,(Integer)mType.getTag(R.string.app_name));
            }
        }
    }

}
