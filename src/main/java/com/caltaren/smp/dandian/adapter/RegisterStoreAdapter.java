/*
 * Binds stores to rows that each show a name and a toggle, and reports row taps to a listener. The
 * activity keeps the checked stores and passes them in through setCheck, which rebinds every row
 * so each toggle matches membership in that list. Each holder stores its row position in the
 * toggle's tag at bind time and reads it back on click.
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

import java.util.List;

public class RegisterStoreAdapter extends RecyclerView.Adapter<RegisterStoreAdapter.SingleViewHolder> {
    private List<UserStoreData> mStoreDatas;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * mCheck is the caller's list, not a copy, and stays null until setCheck is called.
     */
    private List<UserStoreData> mCheck;

    public RegisterStoreAdapter(List<UserStoreData> storeDatas) {
        mStoreDatas = storeDatas;
    }

    @Override
    public int getItemCount() {
        return mStoreDatas.size();
    }

    @Override
    public void onBindViewHolder(SingleViewHolder holder, final int position) {
        // The position is saved on the toggle so the holder's click handler can report which row
        // was tapped.
        holder.mToggleButton.setTag(position);
        // The toggle is set only when the checked list is non-empty; otherwise a reused row keeps
        // its toggle's previous state.
        if (!IsEmpty.list(mCheck)) {
            holder.mToggleButton.setChecked(mCheck.contains(mStoreDatas.get(position)));
        }
        // The divider is hidden on the last row only.
        if (position == mStoreDatas.size() - 1) {
            holder.mSingleLine.setVisibility(View.GONE);
        } else {
            holder.mSingleLine.setVisibility(View.VISIBLE);
        }
        holder.mStoreName.setText(mStoreDatas.get(position).getsName());
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.register_store, parent, false);
        // The listener is passed in at creation, so a listener set after holders exist does not
        // reach them.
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
            // The toggle flips before the listener runs, giving immediate feedback until setCheck
            // rebinds the row.
            mToggleButton.setChecked(!mToggleButton.isChecked());
            if (mItemClickListener != null) {
                // The tag holds an Integer set in onBindViewHolder, which the cast unboxes to the
                // row position.
                mItemClickListener.OnItemClick(v, (int) mToggleButton.getTag());
            }
        }
    }

    /**
     * Stores the caller's list and rebinds every row.
     */
    public void setCheck(List<UserStoreData> check) {
        mCheck = check;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
