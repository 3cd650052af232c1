/*
 * Binds stores to rows that each show a name, a day range and a toggle, and reports row taps
 * through ItemClickListener. The list passed to the constructor is read directly, so its owner can
 * change it and call notifyDataSetChanged. setCheck supplies the checked stores and rebinds. Each
 * bind sets the toggle from that list, and a click flips the toggle, then reports the position
 * stored in its tag.
 */
package com.caltaren.smp.dandian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.utils.IsEmpty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SingleAdappter extends RecyclerView.Adapter<SingleAdappter.SingleViewHolder> {
    private List<UserStoreData> mStoreDatas;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private List<UserStoreData> mCheck;

    public SingleAdappter(List<UserStoreData> storeDatas) {
        mStoreDatas = storeDatas;
    }

    @Override
    public int getItemCount() {
        return mStoreDatas.size();
    }

    @Override
    public void onBindViewHolder(SingleViewHolder holder, final int position) {
        // Hides the divider below the last row only.
        if (position == mStoreDatas.size() - 1) {
            holder.mSingleLine.setVisibility(View.GONE);
        } else {
            holder.mSingleLine.setVisibility(View.VISIBLE);
        }
        // The position is saved in the tag and read back by the holder's onClick.
        holder.mToggleButton.setTag(position);
        if (!IsEmpty.list(mCheck)) {
            holder.mToggleButton.setChecked(mCheck.contains(mStoreDatas.get(position)));
        } else {
            // Rows are explicitly unchecked when nothing is checked, so a recycled view does not
            // keep an old state.
            holder.mToggleButton.setChecked(false);
        }
        // A new SimpleDateFormat is made on each bind. Parsing and formatting both use the default
        // time zone, so the day part is kept as written.
        Date startDate = null;
        try {
            // createTime and lastTime must both match "yyyy-MM-dd HH:mm:ss". When parsing fails,
            // the Date stays null, and the raw text is shown instead of the formatted day.
            startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mStoreDatas.get(position).getCreateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date lastDate = null;
        try {
            lastDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mStoreDatas.get(position).getLastTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A successful parse is reduced to its "yyyy-MM-dd" part, and a failed one falls back to
        // the raw createTime text.
        String start = startDate != null ? new SimpleDateFormat("yyyy-MM-dd").format(startDate)
                : mStoreDatas.get(position).getCreateTime();
        String last = lastDate != null ? new SimpleDateFormat("yyyy-MM-dd").format(lastDate)
                : mStoreDatas.get(position).getLastTime();

        // The two days are joined with "-", so a row reads as the start day, a dash, then the last
        // day.
        holder.mTime.setText(start + "-" + last);
        holder.mStoreName.setText(mStoreDatas.get(position).getsName());
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_store_item, parent, false);
        // The listener is captured here, so setItemClickListener must run before the RecyclerView
        // creates holders.
        return new SingleViewHolder(view, mItemClickListener);
    }

    public class SingleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ToggleButton mToggleButton;
        private TextView mTime;
        private TextView mStoreName;
        private final View mSingleLine;
        private ItemClickListener mItemClickListener;

        public SingleViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mToggleButton = (ToggleButton) itemView.findViewById(R.id.select_store_choose);
            mTime = (TextView) itemView.findViewById(R.id.single_store_tv_time);
            mStoreName = (TextView) itemView.findViewById(R.id.single_store_tv_name);
            mSingleLine = itemView.findViewById(R.id.single_line);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The visual flip comes first, and the listener's setCheck then rebinds the row to the
            // real checked state.
            mToggleButton.setChecked(!mToggleButton.isChecked());
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(v, (int) mToggleButton.getTag());
            }
        }
    }

    /**
     * Keeps the caller's list by reference and rebinds all rows so every toggle reflects it.
     */
    public void setCheck(List<UserStoreData> check) {
        mCheck = check;
        notifyDataSetChanged();
    }

    /**
     * Affects only holders created after this call.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
