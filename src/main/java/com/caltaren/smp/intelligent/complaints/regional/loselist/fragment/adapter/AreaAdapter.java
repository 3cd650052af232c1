/*
 * Binds a list of MissStoreList entries to rows inflated from area_item, showing each store's name
 * and an "unfinished/total" count. On each bind, the row's position is stored as a tag on its
 * LinearLayout, and the view holder reads it back on click to report that position to the
 * ItemClickListener. Call setItemClickListener before the first holders are created, because each
 * holder keeps the listener it was given at creation. A non-empty string from setString hides the
 * count.
 */
package com.caltaren.smp.intelligent.complaints.regional.loselist.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.area.MissStoreList;
import com.caltaren.smp.utils.IsEmpty;

import java.util.List;

/**
 * 区域adapter
 */

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.MyViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
     * inflated.
     */
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * Held by reference and read on every size and bind call, so changes to the caller's list show
     * after a notify.
     */
    private List<MissStoreList> missStoreList;
    /**
     * When not empty by IsEmpty.string, each bound row hides its count view.
     */
    private String mString;

    public AreaAdapter(List<MissStoreList> missStoreList) {
        this.missStoreList = missStoreList;
    }

    @Override
    public AreaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.area_item, parent, false);
        // The holder copies the listener current at this moment; a later setItemClickListener does
        // not reach holders already created.
        return new AreaAdapter.MyViewHolder(view, mItemClickListener);
    }

    @Override
    public int getItemCount() {
        return missStoreList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position is written again on every bind, so a recycled row reports its new position
        // and not the one it was first bound to.
        holder.mLinearLayout.setTag(R.string.app_name, position);
        holder.mCode.setVisibility(View.GONE);
        holder.mStoreName.setText(missStoreList.get(position).getStoreName());
        if (!IsEmpty.string(mString)) {
            holder.mNumber.setVisibility(View.GONE);
        }
        // For example, 3 unfinished of 10 total gives "3/10"; the text is set even when the view
        // is hidden above.
        holder.mNumber.setText(missStoreList.get(position).getUnFinishCount() + "/" + missStoreList.get(position).getTotalCount());
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener mItemClickListener;
        private TextView mCode;
        private TextView mStoreName;
        private TextView mNumber;
        private LinearLayout mLinearLayout;

        public MyViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.mItemClickListener = itemClickListener;
            mCode = (TextView) view.findViewById(R.id.area_code);
            mStoreName = (TextView) view.findViewById(R.id.area_store_name);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_area_lose);
            mLinearLayout.setOnClickListener(this);
            mNumber = (TextView) view.findViewById(R.id.tv_number);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The cast relies on onBindViewHolder having stored an Integer under this key
                // before any click.
                mItemClickListener.OnItemClick(view, (Integer) mLinearLayout.getTag(R.string.app_name));
            }
        }
    }

    public void setString(String mString) {
        this.mString = mString;
    }

}
