/*
 * Holds the three views of one time row in a RecyclerView: the row layout, the time text and the
 * delete text, each looked up by id once when the holder is created.
 */
package com.caltaren.smp.intelligent.inspection.inspectioncreate.timerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

public class TimeRecyclerViewHolder extends RecyclerView.ViewHolder{
    /**
     * Public so that code holding the holder can set text and click handlers on these views
     * directly.
     */
    public LinearLayout mLinearLayout;
    public TextView mTime;
    public TextView mDelete;

    public TimeRecyclerViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.inspection_create_time_item_layout);
        mTime = (TextView) itemView.findViewById(R.id.tv_inspection_create_time);
        mDelete = (TextView) itemView.findViewById(R.id.tv_inspection_create_deletetime);
    }
}
