package com.caltaren.smp.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

/**
 * Holder of the plan rows item_guardlist (inspection) and item_guard_duty (guard, duty). Both
 * layouts hold every view below; the adapters fill the texts. The row's delete button
 * (tv_item_delete) is handled by ItemRemoveRecyclerView.
 */
public class ItemLayoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView mImageView;
    public TextView mCurrency_one;
    public TextView mCurrency_two;
    public TextView mCurrency_three;
    public TextView mCurrency_four;
    public TextView mTime;
    public TextView mSendee;
    public TextView mPeople;
    public TextView mDomain;
    public TextView mBrackets;
    public TextView mGuardBrackets;
    public TextView mDelete;
    private ItemClickListener mItemClickListener;

    /**
     * @param listener optional; when given, a tap on the row content reports the row's adapter
     *                 position. Without it the row is not clickable, so taps reach the list.
     */
    public ItemLayoutViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        mItemClickListener = listener;
        mImageView = (ImageView) itemView.findViewById(R.id.iv_item_picture);
        mCurrency_one = (TextView) itemView.findViewById(R.id.tv_item_currency_one);
        mCurrency_two = (TextView) itemView.findViewById(R.id.tv_item_currency_two);
        mCurrency_three = (TextView) itemView.findViewById(R.id.tv_item_currency_three);
        mCurrency_four = (TextView) itemView.findViewById(R.id.tv_item_currency_four);
        mTime = (TextView) itemView.findViewById(R.id.tv_item_time);
        mSendee = (TextView) itemView.findViewById(R.id.tv_item_sendee);
        mPeople = (TextView) itemView.findViewById(R.id.tv_item_people);
        mDomain = (TextView) itemView.findViewById(R.id.tv_item_domain);
        mBrackets = (TextView) itemView.findViewById(R.id.tv_item_brackets);
        mGuardBrackets = (TextView) itemView.findViewById(R.id.tv_item_guard_brackets);
        mDelete = (TextView) itemView.findViewById(R.id.tv_item_delete);
        if (listener != null) {
            itemView.findViewById(R.id.ll_item_content).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
            mItemClickListener.OnItemClick(v, position);
        }
    }
}
