/*
 * Shows media strings as thumbnail cells, with a footer cell appended while fewer than six exist.
 * Strings ending in "jpg" load directly. Other strings are split at the last underscore into a
 * cover path and a seconds count shown as mm:ss under a player overlay. getItemCount and
 * getItemViewType together place the footer, and onCreateViewHolder picks the gallery or footer
 * holder from that type. Both holders report their tagged position through the ItemClickListener,
 * and gallery cells also report long clicks; listeners are copied into holders at creation, so
 * they should be set first.
 */
package com.caltaren.smp.business.consultant.previewtable.surfaceadapter;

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
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class SurfaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mData = new ArrayList<>();
    private final int NORMAL_TYPE = 0;
    /**
     * Any value distinct from NORMAL_TYPE works, since onCreateViewHolder only tests equality with
     * NORMAL_TYPE.
     */
    private final int FOOT_TYPE = 1111;
    private Context mContext;
    /**
     * Scratch strings for the video entry being bound, not read elsewhere.
     */
    private String mSurface;
    private String mLast;
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    public SurfaceAdapter(List<String> data) {
        this.mData = data;
    }

    /**
     * Zero-pads each part below 10: 75 gives minute 1 and second 15, so "01:15".
     */
    public String getDuration(int time) {
        int minute = (time / 60);
        int second = time % 60;
        String second1;

        if (second < 10) {
            second1 = "" + "0";
            second1 = second1 + second;
        } else {
            second1 = "" + second;
        }

        String minute1;

        if (minute < 10) {
            minute1 = "" + "0";
            minute1 = minute1 + minute + ":";
        } else {
            minute1 = "" + minute + ":";
        }

        return minute1 + second1;
    }

    @Override
    public int getItemCount() {
        // An extra footer item is shown until six entries exist
        if (mData.size() != 6) {
            // With three entries this returns four, the last slot being the footer; at exactly six
            // entries the footer slot is dropped.
            return mData.size() + 1;
        }
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the slot just past the data, e.g. position 3 when three entries exist.
        // Once six entries exist, no position is a footer.
        return (mData.size() < 6) && (position == mData.size()) ? FOOT_TYPE : NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the position, picks the branch, matching the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof GalleryHolder) {
            ((GalleryHolder) holder).itemView.setTag(R.string.app_name, position);

            if (mData.get(position).endsWith("jpg")) {
                // Text and foreground are cleared so a recycled cell does not keep a previous
                // video's duration or overlay.
                ImageLoadUtil.loadFromUrl(mContext, mData.get(position), ((GalleryHolder) holder).mImageView);
                ((GalleryHolder) holder).mTextView.setText("");
                ((GalleryHolder) holder).mFrameLayout.setForeground(null);
            } else {
                // Video entry: cover image before "_", duration in seconds after the last "_"
                mSurface = mData.get(position);
                mSurface = mSurface.substring(0, mSurface.lastIndexOf("_"));
                mLast = mData.get(position);
                // The trailing part must be a decimal int after the last underscore, otherwise
                // parseInt throws.
                mLast = mLast.substring(mLast.lastIndexOf("_") + 1);
                ((GalleryHolder) holder).mTextView.setText(getDuration(Integer.parseInt(mLast)));
                ImageLoadUtil.loadFromUrl(mContext, mSurface, ((GalleryHolder) holder).mImageView);
                ((GalleryHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.surface_inward_player));
            }
        } else {
            ((SurfaceFootViewHolder) holder).itemView.setTag(R.string.app_name, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // NORMAL_TYPE gets the gallery holder with long-click support. Any other type gets the
        // footer, whose tag set in binding equals the data size, so its click reports that index.
        if (viewType == NORMAL_TYPE) {
            View normalItemView = inflater.inflate(R.layout.surface_item, parent, false);
            holder = new GalleryHolder(normalItemView, mItemClickListener, mLongClickListener);
        } else {
            View footView = inflater.inflate(R.layout.surface_footview, parent, false);
            holder = new SurfaceFootViewHolder(footView, mItemClickListener);
        }
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    /**
     * Long clicks on the image go to OnItemLongClickListener and plain clicks to
     * ItemClickListener, both with the bound position.
     */
    class GalleryHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView mImageView;
        private FrameLayout mFrameLayout;
        private TextView mTextView;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;

        public GalleryHolder(View itemView, ItemClickListener itemClickListener, OnItemLongClickListener longClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            this.mLongClickListener = longClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_surface_item);
            mImageView.setOnClickListener(this);
            mImageView.setOnLongClickListener(this);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl_framelayout_image);
            mTextView = (TextView) itemView.findViewById(R.id.tv_surface_duration);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
        }

        @Override
        public boolean onLongClick(View v) {
            mLongClickListener.OnItemLongClick(v, (Integer) itemView.getTag(R.string.app_name));
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * Only the footer's image is clickable, and it shares the item click listener, so a receiver
     * tells it apart by the position equal to the data size.
     */
    class SurfaceFootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageView;
        private ItemClickListener mItemClickListener;

        public SurfaceFootViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_surface_footview);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
        }
    }
}
