/*
 * Feeds a RecyclerView from one mixed list in which each String becomes a time row and every other
 * element is cast to BFile and shown as a picture row. getItemViewType picks the row kind from the
 * element's runtime class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. Picture rows store their adapter position as a view tag, and PictureHolder reads it
 * back to tell the click and long-click listeners which element was touched.
 */
package com.caltaren.smp.intelligent.guard.guarddetails.guarddetailsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;

public class GuardDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TIME = 0;
    private static final int TYPE_PICTURE = 1;
    private Context mContext;
    /**
     * Every element must be a String or a BFile, and null is not allowed. The list is held by
     * reference as passed in.
     */
    private ArrayList<Object> mData;
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    public GuardDetailsAdapter(ArrayList<Object> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a String, null included, falls to TYPE_PICTURE and is then cast to
        // BFile when bound.
        if (mData.get(position) instanceof String) {
            return TYPE_TIME;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimeViewHolder) {
            ((TimeViewHolder) holder).mTime.setText((String) mData.get(position));
        } else {
            // The position goes into both the outer layout and the frame under the key
            // R.string.app_name, but only the frame's tag is read back by the click handlers.
            BFile mBFile = (BFile) mData.get(position);
            ImageLoadUtil.loadFromUrl(mContext, mBFile.getFileUrl(), ((PictureHolder) holder).mGuardDetailsPicture);
            ((PictureHolder) holder).mGuardDetailsLayout.setTag(R.string.app_name, position);
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name, position);
            // Only a status of exactly "key" overlays delete_view on the frame. Every other status
            // clears the foreground, because a recycled holder may still carry the overlay from an
            // earlier row.
            if (!IsEmpty.string(mBFile.getStatus()) && mBFile.getStatus().equals("key")) {
                ((PictureHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.delete_view));
            } else {
                ((PictureHolder) holder).mFrameLayout.setForeground(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here for onBindViewHolder, which works because RecyclerView
        // always creates a holder before binding it.
        mContext = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TIME) {
            View timeview = layoutInflater.inflate(R.layout.item_guarddetails_time, parent, false);
            holder = new TimeViewHolder(timeview);
        } else {
            View pictureview = layoutInflater.inflate(R.layout.item_guarddetails_picture, parent, false);
            // Listeners are copied in at creation, so holders created before a later
            // setItemClickListener or setLongClickListener call keep the earlier listeners,
            // possibly null.
            holder = new PictureHolder(pictureview, mItemClickListener, mLongClickListener);
        }
        return holder;
    }


    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }

    private class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private FrameLayout mFrameLayout;
        private LinearLayout mGuardDetailsLayout;
        private ImageView mGuardDetailsPicture;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;

        public PictureHolder(View itemView, ItemClickListener mItemClickListener, OnItemLongClickListener itemLongClickListener) {
            super(itemView);
            mGuardDetailsLayout = (LinearLayout) itemView.findViewById(R.id.fl_guarddetails_layout);
            this.mItemClickListener = mItemClickListener;
            this.mLongClickListener = itemLongClickListener;
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl_delete);
            mGuardDetailsPicture = (ImageView) itemView.findViewById(R.id.picture_im);
            mFrameLayout.setOnClickListener(this);
            mFrameLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The tag holds the position from the last bind. For example, it is 3 if this
                // holder last showed element 3.
                mItemClickListener.OnItemClick(view, (int) mFrameLayout.getTag(R.string.app_name));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null) {
                mLongClickListener.OnItemLongClick(view, (int) mFrameLayout.getTag(R.string.app_name));
            }
            // Returning true consumes the long press even with no listener, so a long press does
            // not also fire onClick.
            return true;
        }
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {

        private TextView mTime;

        public TimeViewHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.item_guarddetails_time);
        }
    }

}
