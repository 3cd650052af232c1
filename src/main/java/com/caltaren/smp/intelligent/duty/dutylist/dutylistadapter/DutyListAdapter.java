/*
 * Binds each BDutyList to an item_guard_duty row through ItemLayoutViewHolder, showing the first
 * picture, store name, patrol time, area, and the receiver and creator as role-name pairs. The
 * list is the caller's instance, held by reference, so removeItem changes the caller's data too.
 */
package com.caltaren.smp.intelligent.duty.dutylist.dutylistadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.duty.BDutyList;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.widget.ItemLayoutViewHolder;

import java.util.ArrayList;

public class DutyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial empty list with the caller's list.
     */
    private ArrayList<BDutyList> mBDutyLists = new ArrayList<>();

    /**
     * Assigned in onCreateViewHolder and used afterwards for image loading.
     */
    private Context mContext;

    private ItemClickListener mItemClickListener;

    public DutyListAdapter(ArrayList<BDutyList> mBDutyLists) {
        this.mBDutyLists = mBDutyLists;
    }

    @Override
    public int getItemCount() {
        return mBDutyLists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates ItemLayoutViewHolder.
        ImageLoadUtil.loadFromUrl(mContext,mBDutyLists.get(position).getFirstPic(),((ItemLayoutViewHolder) holder).mImageView);
        ((ItemLayoutViewHolder) holder).mCurrency_one.setText(mBDutyLists.get(position).getStoreName());
        ((ItemLayoutViewHolder) holder).mTime.setText(mBDutyLists.get(position).getPatrolTime());
        ((ItemLayoutViewHolder) holder).mSendee.setText(mBDutyLists.get(position).getReceiverRoleName() + "-" + mBDutyLists.get(position).getReceiverName());
        ((ItemLayoutViewHolder) holder).mDomain.setText(mBDutyLists.get(position).getPatrolArea());
        ((ItemLayoutViewHolder) holder).mPeople.setText(mBDutyLists.get(position).getCreateRoleName() + "-" + mBDutyLists.get(position).getCreaterName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_guard_duty, parent, false);
        return new ItemLayoutViewHolder(v, mItemClickListener);
    }

    /**
     * 删除某一个item
     * @param position
     * 更新mRecyclerView
     */

    public void removeItem(int position) {
        // notifyDataSetChanged rebinds every row, so rows after the removed index shift up by one
        // and show their new positions.
        mBDutyLists.remove(position);
        notifyDataSetChanged();
    }



}
