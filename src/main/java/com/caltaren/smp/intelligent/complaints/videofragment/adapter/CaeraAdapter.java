/*
 * Drives a RecyclerView over one mixed list in which String entries become time header rows and
 * every other entry is cast to BFile and shown as a picture row. getItemViewType picks the row
 * kind by an instanceof check, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Picture rows tag their two clickable areas with the adapter position,
 * and PictureHolder passes clicks on them, with that position, to the ItemClickListener.
 * setItemClickListener must be called before holders are created, because each holder keeps the
 * listener it was given when it was built.
 */
package com.caltaren.smp.intelligent.complaints.videofragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.utils.ImageLoadUtils;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;

import java.util.List;

public class CaeraAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list reference is kept as is, so changes the caller makes show up on the next
     * bind; a non-String element that is not a BFile fails the cast in onBindViewHolder.
     */
    private List<Object> mBalbumResult;
    private static final int TYPE_TIME = 0;
    private Context mContext;
    private static final int TYPE_PICTURE = 1;
    private ItemClickListener itemClickListener;

    public CaeraAdapter(List<Object> mBalbumResult, Context context) {
        this.mBalbumResult = mBalbumResult;
        this.mContext = context;

    }

    public int getItemCount() {
        return mBalbumResult.size();
    }

    /**
     * Only the element's class decides the type: for ["header", fileA] position 0 gives TYPE_TIME
     * (0) and position 1 gives TYPE_PICTURE (1).
     */
    public int getItemViewType(int position) {

        return mBalbumResult.get(position) instanceof String ? TYPE_TIME
                : TYPE_PICTURE;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // Only time rows pass the check inside, because the base adapter's getItemViewType returns
        // 0, which equals TYPE_TIME; on such a row the first click replaces this listener with one
        // that logs the position on later clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getItemViewType(position) == TYPE_TIME
                        || CaeraAdapter.super.getItemViewType(position) == getItemViewType(position)) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.e(position+"");
                        }
                    });
                }
            }
        });
        // Header rows show the String element directly as their text.
        if (holder instanceof TimeHodle) {
            ((TimeHodle) holder).timeTv.setText((String) this.mBalbumResult.get(position));
        } else {
            BFile mBFile = (BFile) this.mBalbumResult.get(position);
            // String.valueOf turns a null URL into "null", so endsWith cannot throw; a URL ending
            // in "jpg" hides the play icon, any other URL shows it, and the thumbnail is loaded
            // the same way in both branches.
            if(String.valueOf(mBFile.getFileUrl()).endsWith("jpg")){
                ((PictureHolder) holder).mImageView.setVisibility(View.GONE);
                ImageLoadUtils.loadFromUrl(mContext, mBFile.getFileUrl(), ((PictureHolder) holder).mPictureIm);
            }else {
                ((PictureHolder) holder).mImageView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadFromUrl(mContext, mBFile.getFileUrl(), ((PictureHolder) holder).mPictureIm);
            }
            ((PictureHolder) holder).mRelativeLayout.setTag(R.string.app_name,position);
            ((PictureHolder) holder).mFrameLayout.setTag(R.string.app_name,position);
            ((PictureHolder) holder).mStoreShorter.setText(mBFile.getStoreName());
            // IsEmpty.string is checked before equals is called; status "key" shows the choose_2
            // image, and any other status, including an empty one, shows choose_1.
            if(!IsEmpty.string(mBFile.getStatus())&&mBFile.getStatus().equals("key")){
                ((PictureHolder) holder).mImageCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choose_2));
            }else {
                ((PictureHolder) holder).mImageCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choose_1));
            }

        }

    }

    /**
     * Layouts are inflated without a parent; a viewType other than 0 or 1 would return null, but
     * getItemViewType only produces those two values.
     */
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View inflate;
        LayoutInflater mLayoutInflater = LayoutInflater.from(this.mContext);
        RecyclerView.ViewHolder view = null;
        if (viewType == TYPE_TIME) {
            inflate = mLayoutInflater.inflate(R.layout.item_time_video_about, null);
            view = new TimeHodle(inflate);
        }
        if (viewType == TYPE_PICTURE) {
            inflate = mLayoutInflater.inflate(R.layout.item_album_camera, null);
            view = new PictureHolder(inflate, itemClickListener);
        }
        return view;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Picture row holder that also handles clicks on its download area and its check area,
     * reporting the tagged adapter position.
     */
    class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mPictureIm;
        private final TextView mStoreShorter;
        private ImageView mImageView;
        private ItemClickListener mItemClickListener;
        private FrameLayout mFrameLayout;
        private ImageView mImageCheck;
        private RelativeLayout mRelativeLayout;

        public PictureHolder(View view1, ItemClickListener mItemClickListener) {
            super(view1);
            this.mItemClickListener = mItemClickListener;
            mPictureIm = (ImageView) view1.findViewById(R.id.picture_im);
            mStoreShorter = (TextView) view1.findViewById(R.id.store_shorter);
            mImageView = (ImageView) view1.findViewById(R.id.iv_play);
            mImageCheck = (ImageView) view1.findViewById(R.id.check_image);
            mFrameLayout = (FrameLayout) view1.findViewById(R.id.check_framelayout);
            mFrameLayout.setOnClickListener(this);
            mRelativeLayout = (RelativeLayout) view1.findViewById(R.id.down_rl);
            mRelativeLayout.setOnClickListener(this);
        }

        /**
         * The Integer tag set in onBindViewHolder supplies the position; if no listener was set
         * when the holder was built, the click does nothing.
         */
        public void onClick(View view1) {
            switch (view1.getId()) {
                case R.id.down_rl:
                    if (mItemClickListener != null) {
                        mItemClickListener.OnItemClick(view1, (Integer) mRelativeLayout.getTag(R.string.app_name));
                    }
                    break;
                case R.id.check_framelayout:
                    if (mItemClickListener != null) {
                        mItemClickListener.OnItemClick(view1, (Integer) mFrameLayout.getTag(R.string.app_name));
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Holder for time header rows, keeping only the text view that shows the header String.
     */
    class TimeHodle extends RecyclerView.ViewHolder {
        private final TextView timeTv;

        public TimeHodle(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }
}
