/*
 * Binds PeopleResultData rows into the people_adapter layout, showing each role name and one of
 * two icons depending on whether its status is "true". During binding the row position is stored
 * as a tag on the row's clickable layout. The view holder reads that tag back on click and passes
 * the view and position to the ItemClickListener. The listener is captured when a holder is
 * created.
 */
package com.caltaren.smp.personnel.job;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.peoplemanager.PeopleResultData;

import java.util.ArrayList;
import java.util.List;

public class JobAdapter extends RecyclerView.Adapter<JobAdapter.MyViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, so the adapter reads and
     * reflects the caller's list directly.
     */
    private List<PeopleResultData> mDataList = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder; binding relies on it, which works because
     * RecyclerView creates a holder before binding it.
     */
    private Context mContext;
    private ItemClickListener mItemClickListener;

    public JobAdapter(List<PeopleResultData> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The tag is rewritten on every bind because holders are recycled across positions;
        // R.string.app_name serves only as the tag key.
        holder.mLayout.setTag(R.string.app_name, position);
        holder.mTvName.setText(mDataList.get(position).getName());
        // A status of "true" shows ty_4, and any other value shows ty_1.
        if(mDataList.get(position).getStatus().equals("true")){
            holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ty_4));
        }else{
            holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ty_1));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.people_adapter, parent, false);
        // The holder keeps the listener it receives here, so it must be set through
        // setItemClickListener before holders are created.
        return new MyViewHolder(view, mItemClickListener);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTvName;
        private LinearLayout mLayout;
        private ItemClickListener mItemClickListener;
        private final ImageView mImageView;

        public MyViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            mLayout = (LinearLayout) itemView.findViewById(R.id.ll_pend);
            mLayout.setOnClickListener(this);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_report);
            mTvName = (TextView) itemView.findViewById(R.id.tv_role);
        }

        @Override
        public void onClick(View v) {
            // With no listener, row clicks are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(v, (Integer) mLayout.getTag(R.string.app_name));
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
