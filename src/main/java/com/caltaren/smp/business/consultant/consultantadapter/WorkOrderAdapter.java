/*
 * Shows taken pictures as a list of image rows followed by one extra footer row, the capture box.
 * getItemCount and getItemViewType both place that footer after the last URI, and
 * onCreateViewHolder and onBindViewHolder choose the holder type from it. Picture rows tag their
 * image with its position and report that position through ItemClickListener on a tap and through
 * OnItemLongClickListener on a long press. The footer reports taps through the same
 * ItemClickListener.
 */
package com.caltaren.smp.business.consultant.consultantadapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 图片    （拍摄框）
 */

public class WorkOrderAdapter extends RecyclerView.Adapter {
    Context mContext;
    ArrayList<Uri> mUris;
    public static final int TYPE_NORMAL = 0; //正常类型
    private static final int TYPE_FOOT = 1;// 底部
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    public WorkOrderAdapter(ArrayList<Uri> uris, Context context) {

        this.mUris = uris;

        this.mContext = context;

    }


    @Override
    public int getItemCount() {

        // One more than the URI count, for the footer; an empty list still shows the footer on its
        // own.
        return mUris.size() + 1;

    }

    @Override
    public int getItemViewType(int position) {

        // With three URIs, positions 0 to 2 are pictures, and position 3, equal to the size, is
        // the footer.
        if (position == mUris.size()) {
            return TYPE_FOOT;

        }

        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_NORMAL) {

            PictureHolder pictureHolder = (PictureHolder) holder;
            //加载展示图片
            ImageLoadUtil.loadFromUrl(mContext, String.valueOf(mUris.get(position)), pictureHolder.mPicture);
            //以位置来做唯一值
            pictureHolder.mPicture.setTag(R.string.app_name, position);

        } else {

            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            //以位置来做唯一值
            footerViewHolder.mPhptpgraph.setTag(R.string.app_name, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        RecyclerView.ViewHolder holder;

        LayoutInflater inflater = LayoutInflater.from(mContext);

        //一个footer
        if (viewType == TYPE_FOOT) {

            view = inflater.inflate(R.layout.item_foot_nape, null);

            // Click listeners are passed in when a holder is created, so setClickListener has to
            // be called before the list first builds its rows for those rows to report taps.
            holder = new FooterViewHolder(view, mItemClickListener);

        } else {

            //多个独立的holder
            view = inflater.inflate(R.layout.item_work_order_picture, parent, false);

            holder = new PictureHolder(view, mItemClickListener, mLongClickListener);
        }

        return holder;
    }

    public void setClickListener(ItemClickListener itemClickListener) {

        this.mItemClickListener = itemClickListener;

    }

    /**
     * Sets the long-press listener, which PictureHolder reads from this field on each long press,
     * so it may be set at any time.
     */
    public void setItemClickListener(OnItemLongClickListener itemLongClickListener) {

        mLongClickListener = itemLongClickListener;

    }

    //拍摄框
    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RelativeLayout mPhptpgraph;
        private ItemClickListener mItemClickListener;

        public FooterViewHolder(View itemView,
                                ItemClickListener itemClickListener) {

            super(itemView);
            mItemClickListener = itemClickListener;

            mPhptpgraph = (RelativeLayout) itemView.findViewById(R.id.rl_photograph);
            mPhptpgraph.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (mItemClickListener != null) {

                mItemClickListener.OnItemClick(itemView, (Integer) itemView.getTag(R.string.app_name));

            }

        }
    }


    //图片item
    class PictureHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        private OnItemLongClickListener mOnItemLongClickListener;
        private ItemClickListener mItemClickListener;
        private final ImageView mPicture;

        public PictureHolder(View itemView,
                             ItemClickListener itemClickListener,
                             OnItemLongClickListener onItemLongClickListener) {

            super(itemView);

            this.mOnItemLongClickListener = onItemLongClickListener;
            this.mItemClickListener = itemClickListener;
            mPicture = (ImageView) itemView.findViewById(R.id.work_order_picture);
            mPicture.setOnLongClickListener(this);
            mPicture.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (mItemClickListener != null) {

                mItemClickListener.OnItemClick(v, (Integer) mPicture.getTag(R.string.app_name));

            }

        }

        /**
         * Returning true marks the long press as handled, so Android does not also deliver a click
         * for the same press.
         */
        @Override
        public boolean onLongClick(View v) {

            if (mLongClickListener != null) {

                mLongClickListener.OnLongClick(v, (Integer) mPicture.getTag(R.string.app_name));

            }

            return true;

        }
    }


    /**
     * Callback for a long press on a picture row, given the pressed view and the position stored
     * in its tag.
     */
    public interface OnItemLongClickListener {

        void OnLongClick(View view, int position);

    }
}
