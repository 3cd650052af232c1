/*
 * Shows a mixed list in which each String element becomes a time header row and every other
 * element is cast to BFile and shown as a picture loaded from its URL. The view type is chosen per
 * position from the element's runtime type. onCreateViewHolder inflates the matching layout and
 * also captures the Context that binding later needs. Picture rows report clicks to listeners that
 * are copied into each holder when it is created. The position they report is the one stored as a
 * tag on the row during binding, so the listener setters must be called before rows are created.
 */
package com.caltaren.smp.intelligent.inspection.inspectiondetails.inspectiondetailsadapter;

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
import com.caltaren.smp.utils.ImageLoadUtils;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;

public class InspectionDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TIME = 0;
    private static final int TYPE_PICTURE = 1;
    private OnItemLongClickListener mLongClickListener;
    private ArrayList<Object> mData;
    private ItemClickListener mItemClickListener;
    private Context mContext;

    public InspectionDetailsAdapter(ArrayList<Object> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes only from the element's class, so a list like ["date", file, file] yields
        // view types 0, 1, 1.
        if (mData.get(position) instanceof String) {
            return TYPE_TIME;
        }
        return TYPE_PICTURE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TimeViewHolder) {
            ((TimeViewHolder) holder).mTime.setText((String) mData.get(position));
        } else {
            // Any element that is not a String must be a BFile, or this cast throws
            // ClassCastException.
            BFile bFile = (BFile) mData.get(position);
            // mContext is set in onCreateViewHolder, which always runs before a holder can be
            // bound. The tag set below is refreshed on every bind, so a recycled holder reports
            // its current position when clicked.
            ImageLoadUtils.loadFromUrl(mContext, bFile.getFileUrl(), ((PictureHolder) holder).mGuardDetailsPicture);
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name, position);
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name, position);
            // A status of exactly "key" puts the delete overlay over the picture. Otherwise the
            // foreground is cleared, so a recycled holder does not keep the overlay from an
            // earlier item.
            if (!IsEmpty.string(bFile.getStatus()) && bFile.getStatus().equals("key")) {
                ((PictureHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.delete_view));
            } else {
                ((PictureHolder) holder).mFrameLayout.setForeground(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which has no parent view from which to fetch a context.
        mContext = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType==TYPE_TIME) {
            View view = layoutInflater.inflate(R.layout.item_guarddetails_time, parent, false);
            viewHolder = new TimeViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_guarddetails_picture, parent, false);
            // The current listeners are handed over by value, so a setter called after this holder
            // exists does not reach it.
            viewHolder = new PictureHolder(view,mItemClickListener,mLongClickListener);
        }
        return viewHolder;
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder{
        private TextView mTime;
        public TimeViewHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.item_guarddetails_time);
        }
    }

    private  class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private LinearLayout mGuardDetailsLayout;
        private FrameLayout mFrameLayout;
        private ImageView mGuardDetailsPicture;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;

        public PictureHolder(View itemView, ItemClickListener itemClickListener, OnItemLongClickListener onItemLongClickListener) {
            super(itemView);
            mGuardDetailsLayout = (LinearLayout) itemView.findViewById(R.id.fl_guarddetails_layout);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl_delete);
            mItemClickListener = itemClickListener;
            mLongClickListener = onItemLongClickListener;
            mGuardDetailsPicture=(ImageView) itemView.findViewById(R.id.picture_im);
            // Only the frame layout takes clicks, and both handlers read the position from its
            // tag.
            mFrameLayout.setOnClickListener(this);
            mFrameLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The tag holds the Integer stored in onBindViewHolder, and the cast unboxes it.
                mItemClickListener.OnItemClick(v, (int) mFrameLayout.getTag(R.string.app_name));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) {
                mLongClickListener.OnItemLongClick(v, (int) mFrameLayout.getTag(R.string.app_name));
            }
            // Returning true consumes the long press even with no listener set, so no click fires
            // after it.
            return true;
        }

    }
    /**
     * Affects only picture holders created after this call.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

}
