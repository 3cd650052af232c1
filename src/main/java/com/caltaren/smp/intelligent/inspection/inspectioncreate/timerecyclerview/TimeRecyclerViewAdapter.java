/*
 * Binds a list of time strings to rows inflated from item_inspection_create_time, one row per
 * element in list order, with each string shown in its holder's mTime text.
 */
package com.caltaren.smp.intelligent.inspection.inspectioncreate.timerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smp.R;

import java.util.ArrayList;

/**
 * One row per chosen time ("HH:mm"). The list is the caller's own, so removeItem also changes
 * what the caller later returns.
 */
public class TimeRecyclerViewAdapter extends RecyclerView.Adapter<TimeRecyclerViewHolder> {
    private ArrayList<String> mTimes;

    public TimeRecyclerViewAdapter(ArrayList<String> times) {
        mTimes = times;
    }

    @Override
    public TimeRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspection_create_time, parent, false);
        return new TimeRecyclerViewHolder(view, null);
    }

    @Override
    public void onBindViewHolder(TimeRecyclerViewHolder holder, int position) {
        holder.mTime.setText(mTimes.get(position));
    }

    @Override
    public int getItemCount() {
        return mTimes.size();
    }

    public void removeItem(int position) {
        // The position must be within 0..size-1, or ArrayList.remove throws
        // IndexOutOfBoundsException. Every row is then rebound, because the later rows have moved
        // up one place.
        mTimes.remove(position);
        notifyDataSetChanged();
    }
}
