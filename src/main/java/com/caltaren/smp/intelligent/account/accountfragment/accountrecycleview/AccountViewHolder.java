/*
 * Holds the views of one account row and forwards clicks on its edit area to an ItemClickListener.
 * The row position passed along is stored as a tag on the row layout and read at click time, so it
 * reflects the latest value set there.
 */
package com.caltaren.smp.intelligent.account.accountfragment.accountrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

/**
 * @describe ViewHolder
 */
public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView mName;
    public TextView mDirector;
    public TextView mMobile;
    public TextView mDelete;
    public LinearLayout mLinearLayout;
    public ItemClickListener mItemClickListener;
    public LinearLayout mAccountEdit;

    public AccountViewHolder(View itemView, ItemClickListener itemClickListener) {
        super(itemView);
        mItemClickListener = itemClickListener;
        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.accountlist_item_layout);
        mName = (TextView) itemView.findViewById(R.id.tv_accountlist_nickname);
        mDirector = (TextView) itemView.findViewById(R.id.tv_accountlist_director);
        mMobile = (TextView) itemView.findViewById(R.id.tv_accountlist_mobile);
        mDelete = (TextView) itemView.findViewById(R.id.tv_accountlist_delete);
        mAccountEdit = (LinearLayout) itemView.findViewById(R.id.layout_account_edit);
        // Only the edit area gets a click listener in this holder; the delete text and the other
        // views get none here.
        mAccountEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The position is read from the tag keyed by R.string.app_name and cast to Integer, so
            // a tag of another type makes the cast fail. With a null listener, clicks do nothing.
            mItemClickListener.OnItemClick(v, (Integer) mLinearLayout.getTag(R.string.app_name));
        }
    }
}
