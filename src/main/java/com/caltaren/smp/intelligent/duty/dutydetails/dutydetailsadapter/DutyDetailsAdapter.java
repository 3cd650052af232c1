/*
 * Renders a mixed list in which String entries become time-label rows and every other entry is
 * cast to BFile and shown as a picture row loaded from its URL. The view type is chosen per
 * position by an instanceof test, and onCreateViewHolder inflates the matching layout and keeps
 * the parent's context for image loading and drawable lookup. onBindViewHolder stores each picture
 * row's position as a view tag, and the holder's click handlers read that tag back and report it
 * to the listeners. Those listeners are copied into each holder when it is created, so the setters
 * must run before rows are built.
 */
package com.caltaren.smp.intelligent.duty.dutydetails.dutydetailsadapter;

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

public class DutyDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Caller's list, held by reference; entries must be String or BFile, because binding casts
     * every non-String entry to BFile.
     */
    private ArrayList<Object> mData;

    /**
     * Assigned in onCreateViewHolder, so it is null until the first holder exists; binding relies
     * on creation having happened first.
     */
    private Context mContext;

    private ItemClickListener mItemClickListener;

    private OnItemLongClickListener mLongClickListener;

    public DutyDetailsAdapter(ArrayList<Object> mData) {
        this.mData = mData;
    }

    private static final int TYPE_TIME = 0;

    private static final int TYPE_PICTURE = 1;




    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: ["08:00", file, file] yields view types 0, 1, 1.
        if (mData.get(position) instanceof String){
            return TYPE_TIME;
        }else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Branches on the holder class rather than the view type; this matches because
        // onCreateViewHolder pairs TYPE_TIME with TimeViewHolder and every other type with
        // PictureHolder.
        if (holder instanceof TimeViewHolder){
            ((TimeViewHolder) holder).mTime.setText((String)mData.get(position));
        }else {
            BFile bFile = (BFile) mData.get(position);
            // Both the layout and the frame are then tagged with the position under the
            // R.string.app_name id, because onClick reads the layout's tag while onLongClick reads
            // the frame's tag.
            ImageLoadUtils.loadFromUrl(mContext,bFile.getFileUrl(),((PictureHolder) holder).mDutyDetailsPicture);
            ((PictureHolder) holder).mDutyDetailsLayout.setTag(R.string.app_name,position);
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name,position);

            // The emptiness check runs before equals so a null status is skipped. The else branch
            // clears the overlay explicitly because recycled holders would otherwise keep a
            // previous row's delete_view foreground.
            if (!IsEmpty.string(bFile.getStatus()) && bFile.getStatus().equals("key")) {
                ((PictureHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.delete_view));
            }else {
                ((PictureHolder) holder).mFrameLayout.setForeground(null);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder;
        View v;
        if (viewType == TYPE_TIME){
            v = inflater.inflate(R.layout.item_guarddetails_time, parent, false);
            holder = new TimeViewHolder(v);
        }else {
            v = inflater.inflate(R.layout.item_guarddetails_picture, parent, false);
            // The holder keeps the listener references current at this moment, so a setter called
            // after rows exist does not reach them.
            holder = new PictureHolder(v,mItemClickListener,mLongClickListener);
        }
        return holder;
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {

        private TextView mTime;


        public TimeViewHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.item_guarddetails_time);
        }
    }

    private class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        private ImageView mDutyDetailsPicture;
        private LinearLayout mDutyDetailsLayout;

        private FrameLayout mFrameLayout;

        private ItemClickListener mItemClickListener;

        private OnItemLongClickListener mLongClickListener;

        public PictureHolder(View itemView, ItemClickListener clickListener, OnItemLongClickListener longClickListener) {
            super(itemView);

            mDutyDetailsLayout = (LinearLayout) itemView.findViewById(R.id.fl_guarddetails_layout);
            mItemClickListener = clickListener;
            mLongClickListener = longClickListener;

            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl_delete);
            mDutyDetailsPicture = (ImageView) itemView.findViewById(R.id.picture_im);

            // Only the frame receives click and long-click listeners, so taps elsewhere in the row
            // are not reported.
            mFrameLayout.setOnClickListener(this);
            mFrameLayout.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener !=null){
                // Reports the position stored at the last bind, not one looked up at click time.
                mItemClickListener.OnItemClick(v,(Integer)mDutyDetailsLayout.getTag(R.string.app_name));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener !=null){
                mLongClickListener.OnItemLongClick(v,(Integer)mFrameLayout.getTag(R.string.app_name));
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            return true;
        }
    }

    /**
     * Affects only holders created after this call.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener mLongClickListener){
        this.mLongClickListener = mLongClickListener;
    }

}
