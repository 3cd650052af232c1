/*
 * Draws one calendar cell for each entry of a shared day list. A null entry is a blank, disabled
 * cell. The two range ends get a disc, days strictly between them a tint, and days after today are
 * grey and disabled. The owner sets the range with setRange, which rebinds every cell, and hears
 * of taps through the ItemClickListener, which gets the position kept in the row's tag.
 */
package com.caltaren.smp.event.customcalendar;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

import java.util.Calendar;
import java.util.List;

/**
 * Day cells of CustomCalendarActivity. A null entry is a blank cell. The first and last picked
 * days get the blue disc, the days between them a light background; days after "today" are grey
 * and take no tap.
 */
public class CalendarDayAdapter extends RecyclerView.Adapter<CalendarDayAdapter.DayHolder> {

    private List<Long> mDays;
    private long mToday;
    /**
     * -1 means not picked; real day starts in ms are positive, so -1 never matches a day.
     */
    private long mStart = -1;
    private long mEnd = -1;
    private ItemClickListener mItemClickListener;

    /**
     * @param days  the list the activity refills for each month; kept, not copied
     * @param today the start of today in ms
     */
    public CalendarDayAdapter(List<Long> days, long today) {
        // Held by reference: a refill of this list shows only after a notify, such as the one in
        // setRange.
        mDays = days;
        mToday = today;
    }

    public void setRange(long start, long end) {
        mStart = start;
        mEnd = end;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_day, parent, false);
        return new DayHolder(view);
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        Long day = mDays.get(position);
        // DayHolder.onClick reads the position back from this tag.
        holder.itemView.setTag(position);
        // A recycled holder may still carry the disc or tint of the cell it showed before.
        holder.mDay.setBackgroundDrawable(null);
        if (day == null) {
            holder.mDay.setText("");
            holder.itemView.setEnabled(false);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        holder.mDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Today's start equals mToday, so today stays enabled; tomorrow's start is larger, so it
        // is disabled.
        boolean future = day > mToday;
        holder.itemView.setEnabled(!future);
        int color = R.color.event_text_main;
        if (future) {
            color = R.color.dialog_underline;
        } else if (day == mStart || day == mEnd) {
            color = R.color.white;
            holder.mDay.setBackgroundResource(R.drawable.event_day_selected);
        } else if (mStart >= 0 && mEnd >= 0 && day > mStart && day < mEnd) {
            holder.mDay.setBackgroundResource(R.color.event_range_bg);
        }
        holder.mDay.setTextColor(holder.itemView.getResources().getColor(color));
    }

    class DayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mDay;

        DayHolder(View itemView) {
            super(itemView);
            mDay = (TextView) itemView.findViewById(R.id.tv_calendar_day);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Blank and future cells were disabled in onBindViewHolder, so their taps are dropped.
            if (mItemClickListener != null && v.isEnabled()) {
                mItemClickListener.OnItemClick(v, (Integer) v.getTag());
            }
        }
    }
}
