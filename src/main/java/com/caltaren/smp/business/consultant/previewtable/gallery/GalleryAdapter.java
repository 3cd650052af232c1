/*
 * Shows the URL list handed in by the activity as photo tiles, plus a trailing capture tile when
 * there is room. getItemCount and getItemViewType both work the layout out from the list size
 * against MAX, so the tile count only follows the list after the caller changes it and notifies.
 * Each bound view carries its adapter position as a tag, and the holders read that tag back when
 * they pass taps to the listeners set on the adapter.
 */
package com.caltaren.smp.business.consultant.previewtable.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.List;

/**
 * Engine-bay photos of the intake form: one tile per uploaded photo URL, followed by a capture
 * tile while fewer than MAX photos exist. A photo tap reports iv_successive_gallery, a long press
 * on a photo reports it to the long-click listener, and the capture tile reports iv_footview.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Photo cap and tile limit. With MAX photos or more, the capture tile is dropped and only the
     * first MAX URLs are shown.
     */
    private static final int MAX = 3;
    private static final int NORMAL_TYPE = 0;
    private static final int FOOT_TYPE = 1;

    private List<String> mData;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    /**
     * The list is kept by reference; the activity adds and removes URLs and then notifies.
     */
    public GalleryAdapter(List<String> data) {
        this.mData = data;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        // With 2 URLs this gives 3 tiles, position 2 being the capture tile. With 3 URLs it gives
        // 3 photo tiles. With 5 URLs it still gives 3, so the last two are never bound.
        return mData.size() < MAX ? mData.size() + 1 : MAX;
    }

    @Override
    public int getItemViewType(int position) {
        // The capture tile exists only below MAX, and only at the position just past the last URL.
        return mData.size() < MAX && position == mData.size() ? FOOT_TYPE : NORMAL_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which loads images with this context. A holder is always
        // created before any bind, so the field is set by then.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == FOOT_TYPE) {
            return new FootHolder(inflater.inflate(R.layout.item_gallery_footview, parent, false));
        }
        return new PhotoHolder(inflater.inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is stored under the app_name key so the click handlers can report it
        // without holding their own index. The capture tile is tagged too, so its click reports a
        // position equal to the list size.
        holder.itemView.setTag(R.string.app_name, position);
        if (holder instanceof PhotoHolder) {
            ImageLoadUtil.loadFromUrl(mContext, mData.get(position), ((PhotoHolder) holder).mImageView);
        }
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView mImageView;

        PhotoHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_successive_gallery);
            // The listeners sit on the image view, not on itemView, so the view passed to the
            // listeners is iv_successive_gallery.
            mImageView.setOnClickListener(this);
            mImageView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) {
                mLongClickListener.OnItemLongClick(v, (Integer) itemView.getTag(R.string.app_name));
            }
            // Returning true consumes the long press, so no ordinary click follows it on release.
            return true;
        }
    }

    class FootHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FootHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.iv_footview).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Uses the same listener as photo taps; callers tell the two apart by the view id.
                mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
            }
        }
    }
}
