/*
 * Shows up to two media paths in a RecyclerView, with a footer cell after them while fewer than
 * two are present. getItemCount and getItemViewType together decide whether the footer exists.
 * onCreateViewHolder inflates one of two layouts and gives each holder the listeners set so far.
 * onBindViewHolder stores each row's position as a view tag under R.string.app_name, and both
 * holders read that tag back on click, so the footer reports an index equal to the list size.
 */
package com.caltaren.smp.intelligent.complaints.photoadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> mData = new ArrayList<String>();
    private ItemClickListener mItemClickListener;
    private final int NORMAL_TYPE = 0; //正常状态
    private final int FOOT_TYPE = 1111; //尾部
    private Context mContext;

    private OnItemLongClickListener mLongClickListener;

    public PhotoAdapter(List<String> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        // Zero paths give 1 row (footer only), one path gives 2 (photo plus footer), and two paths
        // give 2 with no footer, matching getItemViewType.
        return mData.size() != 2 ? mData.size() + 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits right after the last path and only while the list holds fewer than two;
        // with one path, position 1 is the footer.
        if (mData.size() < 2 && position == mData.size()) {
            return FOOT_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            // The click handlers turn this tag into the reported index, so it is rewritten on
            // every bind because recycled holders move between positions.
            holder.itemView.setTag(R.string.app_name, position);
            String path = mData.get(position);
            // A path containing "jpg" or "png" has its foreground cleared, and any other path gets
            // the layer_list_player drawable over the image; clearing matters because a recycled
            // holder may still carry the overlay from its previous path.
            if (path.contains("jpg") || path.contains("png")) {
                ImageLoadUtil.loadFromUrl(mContext, path, ((PhotoViewHolder) holder).mImageView);
                ((PhotoViewHolder) holder).mFrameLayout.setForeground(null);
            } else {
                ImageLoadUtil.loadFromUrl(mContext, path, ((PhotoViewHolder) holder).mImageView);
                ((PhotoViewHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
            }
        } else {
            holder.itemView.setTag(R.string.app_name, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is cached here for onBindViewHolder, which RecyclerView calls only after a
        // holder has been created.
        mContext = parent.getContext();
        RecyclerView.ViewHolder holder;

        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == NORMAL_TYPE) {
            view = inflater.inflate(R.layout.photo_viewholder, parent, false);
            // Listeners are copied into each holder when it is created, so setItemClickListener
            // and setLongClickListener must be called before the list first lays out; later calls
            // reach only newly created holders.
            holder = new PhotoViewHolder(view, mItemClickListener, mLongClickListener);
        } else {
            view = inflater.inflate(R.layout.photo_foot_iewholder, parent, false);
            holder = new PhotoFootViewHolder(view, mItemClickListener);
        }
        return holder;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    /**
     * 尾部的ViewHolder
     */
    class PhotoFootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageView;
        private ItemClickListener mItemClickListener;

        public PhotoFootViewHolder(View itemView, ItemClickListener mItemClickListener) {
            super(itemView);
            this.mItemClickListener = mItemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_lose_image);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // For the footer the tag equals mData.size(), for example 1 when a single path is
            // shown.
            mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
        }
    }
    /**
     * 普通的ViewHolder
     */
     class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        private ItemClickListener mItemClickListener;

        private OnItemLongClickListener mLongClickListener;
        private FrameLayout mFrameLayout;
        private ImageView mImageView;

        public PhotoViewHolder(View itemView, ItemClickListener mItemClickListener, OnItemLongClickListener mLongClickListener) {
            super(itemView);
            this.mLongClickListener = mLongClickListener;
            this.mItemClickListener = mItemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_image);
            mImageView.setOnClickListener(this);
            mImageView.setOnLongClickListener(this);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.photo_framelayout);
        }


        @Override
        public void onClick(View v) {
            mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
        }


        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the same touch does not also fire
            // onClick.
            mLongClickListener.OnItemLongClick(v, (Integer) itemView.getTag(R.string.app_name));
            return true;
        }
    }

}
