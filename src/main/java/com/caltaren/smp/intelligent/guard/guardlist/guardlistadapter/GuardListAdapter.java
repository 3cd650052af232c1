/*
 * Binds a list of guard patrol records into RecyclerView rows built from the item_guard_duty
 * layout, each held by an ItemLayoutViewHolder. The adapter keeps the list the caller passes in
 * rather than a copy, so removeItem also shrinks the caller's list. It takes its Context from the
 * parent in onCreateViewHolder, which RecyclerView calls before binding any holder, and
 * onBindViewHolder later needs that Context to load each row's image.
 */
package com.caltaren.smp.intelligent.guard.guardlist.guardlistadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.guard.BGuardList;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.widget.ItemLayoutViewHolder;

import java.util.ArrayList;

public class GuardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<BGuardList> mBGuardList = new ArrayList<>();
    private ItemClickListener mItemClickListener;

    public GuardListAdapter(ArrayList<BGuardList> mBGuardList) {
        this.mBGuardList = mBGuardList;
    }

    @Override
    public int getItemCount() {
        return mBGuardList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder can be cast to ItemLayoutViewHolder because onCreateViewHolder builds only
        // that type. The receiver and creator lines each show the role name, a hyphen, then the
        // person's name.
        ImageLoadUtil.loadFromUrl(mContext, mBGuardList.get(position).getFirstPic(), ((ItemLayoutViewHolder) holder).mImageView);
        ((ItemLayoutViewHolder) holder).mCurrency_one.setText(mBGuardList.get(position).getStoreName());
        ((ItemLayoutViewHolder) holder).mTime.setText(mBGuardList.get(position).getPatrolTime());
        ((ItemLayoutViewHolder) holder).mSendee.setText(mBGuardList.get(position).getReceiverRoleName()+"-"+mBGuardList.get(position).getReceiverName());
        // An area longer than seven characters gets an opening parenthesis prepended and the
        // bracket view shown, so a ten-character area is shown as "(" followed by its text. Seven
        // characters or fewer are shown as is, with the bracket view gone. The area must not be
        // null, because its length is read.
        String s=mBGuardList.get(position).getPatrolArea();
        if (s.length()>7){
            ((ItemLayoutViewHolder) holder).mDomain.setText("("+mBGuardList.get(position).getPatrolArea());
            ((ItemLayoutViewHolder) holder).mGuardBrackets.setVisibility(View.VISIBLE);
        }else {
            ((ItemLayoutViewHolder) holder).mDomain.setText(s);
            ((ItemLayoutViewHolder) holder).mGuardBrackets.setVisibility(View.GONE);
        }
        ((ItemLayoutViewHolder) holder).mPeople.setText(mBGuardList.get(position).getCreateRoleName()+"-"+mBGuardList.get(position).getCreaterName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guard_duty,parent,false);
        RecyclerView.ViewHolder holder = new ItemLayoutViewHolder(layout, mItemClickListener);
        return holder;
    }

    /**
     * Removal triggers a full refresh rather than a per-item notification.
     */
    public void removeItem(int position) {
        mBGuardList.remove(position);
        notifyDataSetChanged();
    }

}
