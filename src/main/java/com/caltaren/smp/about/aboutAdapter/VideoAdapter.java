/*
 * Shows date headers and video thumbnails from one mixed list: String elements become time rows
 * and every other element is cast to BFile. Binding loads the thumbnail from the file URL and
 * stores that URL as the image's tag, and a tap on the image hands the URL to the
 * ItemClickDataListener. The listener is given to each holder only when it is created, so
 * setItemClickDataListener must be called before rows are first built for them to report taps.
 */
package com.caltaren.smp.about.aboutAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * View type codes; a position's type comes only from the runtime class of its element.
     */
    private static final int TYPE_TIME = 0;
    private static final int TYPE_PICTURE = 1;
    private List<Object> mBalbumResult;
    private Context mContext;
    private ItemClickDataListener<String> mItemClickDataListener;

    public VideoAdapter(List<Object> balbumResult, Context context) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimeHodle) {
            ((TimeHodle) holder).timeTv.setText((String) mBalbumResult.get(position));
        } else {
            // Each bind overwrites the image tag with this item's URL, so a reused holder passes
            // the current file to the click listener.
            BFile bFile = (BFile) mBalbumResult.get(position);
            // The URL is loaded as stored, with no OSSMgr lookup and no check on its extension.
            ImageLoadUtil.loadFromUrl(mContext, bFile.getFileUrl(), ((VideoHolder) holder).mVideoIm);
            ((VideoHolder) holder).mVideoShortStore.setText(bFile.getStoreName());
            ((VideoHolder) holder).mVideoIm.setTag(R.string.app_name,((BFile) mBalbumResult.get(position)).getFileUrl());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TIME) {
            // Inflated without a parent, so the layout's root layout params are not applied
            // against the RecyclerView.
            View view = inflater.inflate(R.layout.item_time_video_about, null);
            holder = new TimeHodle(view);
        }
        if (viewType == TYPE_PICTURE) {
            View view = inflater.inflate(R.layout.item_picture_video_about, null);
            // The listener is copied in here; holders built before setItemClickDataListener keep
            // whatever value it held then.
            holder = new VideoHolder(view,mItemClickDataListener);
        }
        return holder;
    }

    public void setItemClickDataListener(ItemClickDataListener<String> clickDataListener) {
        mItemClickDataListener = clickDataListener;
    }

    class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final ImageView mVideoIm;
        private TextView mVideoShortStore;
        private ItemClickDataListener<String> mItemClickListener;
        public VideoHolder(View itemView,ItemClickDataListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mVideoIm = (ImageView) itemView.findViewById(R.id.video_im);
            mVideoShortStore = (TextView) itemView.findViewById(R.id.video_store_shorter);
            mVideoIm.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is the file URL set in onBindViewHolder, so the listener receives the URL
            // rather than a position.
            if (mItemClickListener != null)
                mItemClickListener.OnItemClick(v, (String) mVideoIm.getTag(R.string.app_name));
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
