/*
 * Shows one mixed list as date headers and media thumbnails: each String element becomes a time
 * row and every other element is cast to BFile and becomes a picture row. onCreateViewHolder picks
 * the layout from getItemViewType. onBindViewHolder fills the row and stores its position on the
 * row's frame, and PictureHolder reads that position back to report clicks and long presses. Both
 * listeners are handed to a holder only when it is created, so the setters must run before rows
 * are first built.
 */
package com.caltaren.smp.about.aboutAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.data.mgr.OSSMgr;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.utils.ImageLoadUtils;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

    /**
     * View type codes; a position's type comes only from the runtime class of its element.
     */
    private static final int TYPE_TIME = 0;
    private static final int TYPE_PICTURE = 1;
    /**
     * Held as given, not copied; it should hold only String headers and BFile items, since any
     * other element fails the BFile cast when bound.
     */
    private List<Object> mBalbumResult;
    private Context mContext;
    private ItemClickListener itemClickListener;
    private OnItemLongClickListener mLongClickListener;

    public AlbumAdapter(List<Object> balbumResult, Context context) {
        mBalbumResult = balbumResult;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mBalbumResult.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mBalbumResult.get(position) instanceof String) {
            return TYPE_TIME;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The first click replaces the item's listener with one that logs the position
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RecyclerView.Adapter's own getItemViewType returns 0, which equals TYPE_TIME, so
                // the second test also holds only for time rows; picture rows never take this
                // branch.
                if (getItemViewType(position) == TYPE_TIME || AlbumAdapter.super.getItemViewType(position) == AlbumAdapter.this.getItemViewType(position)) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.e(position + "");
                        }
                    });
                }
            }
        });

        if (holder instanceof TimeHodle) {
            ((TimeHodle) holder).timeTv.setText((String) mBalbumResult.get(position));
        } else {
            // Later in this branch the position is stored on mFrameLayout under the key
            // R.string.app_name, so a reused row reports its current position on click.
            BFile bFile = (BFile) mBalbumResult.get(position);
            // String.valueOf turns a null URL into the text "null", which falls to the else branch
            // instead of throwing. A name ending in jpg hides the play icon and gets its full
            // address from OSSMgr; anything else shows the icon and loads the URL as stored.
            if (String.valueOf(bFile.getFileUrl()).endsWith("jpg")){
                ((PictureHolder) holder).mImageView.setVisibility(View.GONE);
                ImageLoadUtils.loadFromUrl(mContext, OSSMgr.getInstance().getUrl(bFile.getFileUrl()), ((PictureHolder) holder).mPictureIm);
            }else {
                ((PictureHolder) holder).mImageView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadFromUrl(mContext, bFile.getFileUrl(), ((PictureHolder) holder).mPictureIm);

            }
            ((PictureHolder) holder).mStoreShorter.setText(bFile.getStoreName());
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name, position);
            // A status of "key" draws the delete_view drawable over the frame; the else branch
            // clears it because a recycled holder may still carry the overlay from an earlier
            // item.
            if (!IsEmpty.string(bFile.getStatus()) && bFile.getStatus().equals("key")) {
                ((PictureHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.delete_view));
            } else {
                ((PictureHolder) holder).mFrameLayout.setForeground(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Stays null only for an unknown view type, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TIME) {
            View view = inflater.inflate(R.layout.item_time_video_about, null);
            holder = new TimeHodle(view);
        }
        if (viewType == TYPE_PICTURE) {
            View view = inflater.inflate(R.layout.item_album_about, null);
            // The listeners are copied into the holder here, so a setter called later reaches only
            // holders created after it.
            holder = new PictureHolder(view, itemClickListener, mLongClickListener);
        }
        return holder;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final ImageView mPictureIm;
        private final TextView mStoreShorter;
        private FrameLayout mFrameLayout;
        private final ImageView mImageView;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;

        public PictureHolder(View itemView, ItemClickListener itemClickListener, OnItemLongClickListener longClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mLongClickListener = longClickListener;
            mPictureIm = (ImageView) itemView.findViewById(R.id.picture_im);
            mStoreShorter = (TextView) itemView.findViewById(R.id.store_shorter);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl_delete);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_play);
            mFrameLayout.setOnClickListener(this);
            mFrameLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null)
                mItemClickListener.OnItemClick(v, (Integer) mFrameLayout.getTag(R.string.app_name));
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the frame's click listener does not also
            // fire.
            mLongClickListener.OnItemLongClick(v, (Integer) mFrameLayout.getTag(R.string.app_name));
            return true;
        }
    }

    class TimeHodle extends RecyclerView.ViewHolder {
        private final TextView timeTv;

        public TimeHodle(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }

}
