/*
 * Binds a list of media strings to thumbnail cells inflated from the pre_inward layout. Strings
 * ending in "jpg" load as plain images. Any other string is split at its last underscore into a
 * cover path, loaded the same way, and a seconds count shown as mm:ss under a player overlay set
 * as the FrameLayout foreground. Each bound cell is tagged with its position, which the holder's
 * image click passes to the shared ItemClickListener. Holders copy that listener when they are
 * created, so it should be set before the RecyclerView first lays out.
 */
package com.caltaren.smp.business.consultant.previewtable.submission.preinwardadapter;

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

public class PreInwardAdapter extends RecyclerView.Adapter<PreInwardAdapter.MyAdapter> {

    /**
     * Overwritten by the constructor argument, so the adapter reads the caller's list itself
     * rather than a copy.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Captured from the parent in onCreateViewHolder and used when binding, which RecyclerView
     * does only after creating the holder.
     */
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private String mSurface;
    private String mLast;

    public PreInwardAdapter(List<String> data) {
        this.mData = data;
    }

    /**
     * Splits seconds into zero-padded minutes and seconds: 125 gives "02:05". Minutes never roll
     * into hours, so 3700 gives "61:40".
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
        // Stored here so onClick can report the position this cell was last bound to.
        holder.itemView.setTag(R.string.app_name, position);

        if (mData.get(position).endsWith("jpg")) {
            ImageLoadUtil.loadFromUrl(mContext, mData.get(position), holder.mImageView);
            // Clearing the text and foreground removes what a recycled holder may still show from
            // a video entry.
            holder.mTextView.setText("");
            holder.mFrameLayout.setForeground(null);
        } else {
            // Video entry: cover image before "_", duration in seconds after the last "_"
            mSurface = mData.get(position);
            mSurface = mSurface.substring(0, mSurface.lastIndexOf("_"));
            mLast = mData.get(position);
            mLast = mLast.substring(mLast.lastIndexOf("_") + 1);
            // The part after the last underscore must be a decimal int, or parseInt throws.
            holder.mTextView.setText(getDuration(Integer.parseInt(mLast)));
            ImageLoadUtil.loadFromUrl(mContext, mSurface, holder.mImageView);
            holder.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
        }
    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.pre_inward, parent, false);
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
            mImageView = (ImageView) itemView.findViewById(R.id.iv_inward);
            mImageView.setOnClickListener(this);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.pre_inward_framelayout);
            mTextView = (TextView) itemView.findViewById(R.id.tv_inward);
        }

        @Override
        public void onClick(View v) {
            mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
        }
    }
}
