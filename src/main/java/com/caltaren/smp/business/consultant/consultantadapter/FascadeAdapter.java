/*
 * Shows a list of image URLs as pictures and reports taps by list position. onCreateViewHolder
 * keeps the parent's context, which onBindViewHolder then passes to the image loader. Each bound
 * image stores its position as a view tag, and the holder's click handler reads that tag back and
 * passes it to the ItemClickListener.
 */
package com.caltaren.smp.business.consultant.consultantadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.ArrayList;

public class FascadeAdapter extends RecyclerView.Adapter<FascadeAdapter.VideoHoder> {

    private ArrayList<String> mUrls;
    private Context mContext;
    private ItemClickListener mItemClickListener;


    public FascadeAdapter(ArrayList<String> urls) {

        this.mUrls = urls;

    }


    @Override
    public int getItemCount() {

        return mUrls.size();

    }

    @Override
    public void onBindViewHolder(VideoHoder hoder, int position) {

        // mContext is only assigned in onCreateViewHolder, which RecyclerView always runs for a
        // holder before binding it.
        ImageLoadUtil.loadFromUrl(mContext,  mUrls.get(position), hoder.mFashCade);

        //以位置来做唯一值
        hoder.mFashCade.setTag(R.string.app_name, position);

    }

    @Override
    public VideoHoder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fashcade_nape, parent, false);

        VideoHoder hoder = new VideoHoder(view);

        return hoder;


    }


    /**
     * The listener field is read on each tap, so it can be set or replaced at any time; while it
     * is null, taps do nothing.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.mItemClickListener = itemClickListener;

    }


    class VideoHoder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mFashCade;

        public VideoHoder(View itemView) {
            super(itemView);

            mFashCade = (ImageView) itemView.findViewById(R.id.video_fashcade);

            mFashCade.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (mItemClickListener != null) {

                mItemClickListener.OnItemClick(v, (Integer) mFashCade.getTag(R.string.app_name));

            }
        }
    }
}
