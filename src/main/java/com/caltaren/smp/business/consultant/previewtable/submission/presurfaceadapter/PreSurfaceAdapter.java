/*
 * Displays media strings as thumbnail cells from the pre_surface layout. An entry ending in "jpg"
 * is loaded directly as an image. Every other entry is read as a video string: its text before the
 * last underscore is loaded as the cover, and its trailing seconds count is formatted as mm:ss
 * beside a player overlay on the FrameLayout. Binding tags each cell with its position, and a
 * click on the image hands that position to the ItemClickListener. Each holder keeps the listener
 * it was given at creation, so setItemClickListener needs to come before holders are made.
 */
package com.caltaren.smp.business.consultant.previewtable.submission.presurfaceadapter;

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
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class PreSurfaceAdapter extends RecyclerView.Adapter<PreSurfaceAdapter.MyAdapter> {

    /**
     * The constructor replaces this empty list with the caller's list reference.
     */
    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * Per-bind scratch for the split video string; nothing reads them after onBindViewHolder
     * returns.
     */
    private String mSurface;
    private String mLast;

    public PreSurfaceAdapter(List<String> data) {
        this.mData = data;
    }

    /**
     * Worked example: 59 gives minute 0 and second 59, so "00:59"; 600 gives "10:00". Each part is
     * padded only when it is below 10.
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
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyAdapter holder, int position) {
        holder.itemView.setTag(R.string.app_name, position);

        // The suffix test is case-sensitive, so entries ending in "JPG" or "jpeg" go to the video
        // branch.
        if (mData.get(position).endsWith("jpg")) {
            ImageLoadUtil.loadFromUrl(mContext, mData.get(position), holder.mImageView);
            holder.mTextView.setText("");
            // Resets the overlay and duration text that a reused holder may carry from a previous
            // video entry.
            holder.mFrameLayout.setForeground(null);
        } else {
            // Video entry: cover image before "_", duration in seconds after the last "_"
            mSurface = mData.get(position);
            // An entry with no underscore makes lastIndexOf return -1, and this substring then
            // throws.
            mSurface = mSurface.substring(0, mSurface.lastIndexOf("_"));
            mLast = mData.get(position);
            mLast = mLast.substring(mLast.lastIndexOf("_") + 1);
            holder.mTextView.setText(getDuration(Integer.parseInt(mLast)));
            ImageLoadUtil.loadFromUrl(mContext, mSurface, holder.mImageView);
            holder.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
        }
    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.pre_surface, parent, false);
        MyAdapter adapter = new MyAdapter(view, mItemClickListener);
        return adapter;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    class MyAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageView;
        private FrameLayout mFrameLayout;
        private TextView mTextView;
        private ItemClickListener mItemClickListener;

        public MyAdapter(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.iv_surface);
            mImageView.setOnClickListener(this);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.pre_surface_framelayout);
            mTextView = (TextView) itemView.findViewById(R.id.tv_surface);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
        }
    }
}
