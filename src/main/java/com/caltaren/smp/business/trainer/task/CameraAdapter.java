/*
 * Lists photo URLs in a RecyclerView, with an extra trailing cell that triggers capture while
 * there are fewer photos than the limit set through setTensorNumber. The row count, the view type
 * and the binding all compare mData's size to that limit. The footer's click reports the position
 * stored as its tag during binding to the registered listener.
 */
package com.caltaren.smp.business.trainer.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.List;

public class CameraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<String> mData;
    private ItemClickListener itemClickListener;
    /**
     * Maximum number of photos; stays 0 until setTensorNumber is called.
     */
    private int mTensorNumber;

    private final int NORMAL_TYPE = 0;
    private final int FOOT_TYPE = 1111;
    private Context mContext;

    public CameraAdapter(List<String> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {

        // With a limit of 4, three URLs give four rows (three photos plus the footer), and four
        // URLs give exactly four rows with no footer.
        return mData.size() == mTensorNumber?mTensorNumber:mData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() < mTensorNumber) {
            // The footer always sits just after the last URL, at index mData.size().
            if (position == mData.size()) {
                return FOOT_TYPE;
            }
        }
        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that do not show a photo are footers; their position is stored as a tag so the
        // click handler can report it.
        if (holder instanceof MyViewHolder) {
            ImageLoadUtil.loadFromUrl(mContext,mData.get(position),((MyViewHolder) holder).mImageView);
        } else {
            ((FootViewHolder) holder).itemView.setTag(R.string.app_name, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so onBindViewHolder can pass a Context to ImageLoadUtil.
        mContext = parent.getContext();
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == NORMAL_TYPE) {
            View view = inflater.inflate(R.layout.item_task_camera, parent, false);
            holder = new MyViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_task_foot_camera, parent, false);
            // The listener is captured when the holder is created, so setItemClickListener must be
            // called before any footer is built.
            holder = new FootViewHolder(view, itemClickListener);
        }
        return holder;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_task_photo_photo);

        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        private ItemClickListener mItemClickListener;

        public FootViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mImageView = itemView.findViewById(R.id.iv_task_photo_get);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Reads the tag written in onBindViewHolder; the cast assumes the holder has
                // already been bound.
                mItemClickListener.OnItemClick(v, (int) itemView.getTag(R.string.app_name));

            }
        }
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTensorNumber(int number) {

        mTensorNumber = number;

    }

}
