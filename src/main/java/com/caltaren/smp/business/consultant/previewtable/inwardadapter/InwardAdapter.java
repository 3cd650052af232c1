package com.caltaren.smp.business.consultant.previewtable.inwardadapter;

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
import com.caltaren.smp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stored media entries as thumbnails and, while there are fewer than six, adds one
 * trailing footer slot. Each holder reads its position from the item view's tag to report clicks.
 */
public class InwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private ItemClickListener mItemClickListener;
    private Context mContext;

    private String mInward;
    private String mLast;

    private final int NORMAL_TYPE = 0;
    private final int FOOT_TYPE = 1111;


    private OnItemLongClickListener mLongClickListener;

    private List<String> mData = new ArrayList<>();

    public InwardAdapter(List<String> data) {
        this.mData = data;
    }

    /**
     * Formats seconds as mm:ss with each part padded to two digits, e.g. 125 gives "02:05".
     * Minutes are not capped, so 3600 gives "60:00".
     */
    public String getDuration(int time) {
        String ss = "";

        long min = time / 60;
        long s = time % 60;

        if (min < 10){
            ss += "0";
        }
        ss += min + ":";

        if (s < 10){
            ss += "0";
        }
        ss += s;

        return ss;
    }

    @Override
    public int getItemCount() {
        // Below six entries there is one extra slot for the footer; at exactly six there is none.
        int count = mData.size();

        if (count!=6){
            count +=1;
        }
        return count;
    }

    //获取item类型
    @Override
    public int getItemViewType(int position) {

        // The footer is the slot right after the last entry, and it exists only while there are
        // fewer than six entries.
        if (mData.size()<6){
            if (position == mData.size()){
                return FOOT_TYPE;
            }
        }

        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The position tag under R.string.app_name is what both holders' click handlers read back.
        if (holder instanceof InwardHolder){
            ((InwardHolder) holder).itemView.setTag(R.string.app_name,position);

            // An entry ending in "jpg" is an image. The text and foreground are cleared because
            // holders are reused, and a view last bound to a video would otherwise keep its
            // duration and play overlay.
            if (mData.get(position).endsWith("jpg")){
                LogUtil.d("照片url"+mData.get(position));
                ImageLoadUtil.loadFromUrl(mContext,mData.get(position),((InwardHolder) holder).mImageView);
                ((InwardHolder) holder).mTextView.setText("");
                ((InwardHolder) holder).mFrameLayout.setForeground(null);
            } else {
                // A video entry has the form "<thumbnail>_<seconds>", e.g. "clip_75" loads "clip"
                // and shows "01:15". The part after the last underscore must be a whole number or
                // parseInt throws.
                LogUtil.d("视频拼接的url"+mData.get(position));
                mInward = mData.get(position);
                mInward = mInward.substring(0, mInward.lastIndexOf("_"));

                LogUtil.d("视频的url" + mInward);

                mLast = mData.get(position);
                mLast = mLast.substring(mLast.lastIndexOf("_")+1);
                LogUtil.d("视频的时长"+mLast);
                ((InwardHolder) holder).mTextView.setText(getDuration(Integer.parseInt(mLast)));
                ImageLoadUtil.loadFromUrl(mContext,mInward,((InwardHolder) holder).mImageView);
                ((InwardHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.surface_inward_player));
            }
        } else {
            ((InwardFootViewHolder) holder).itemView.setTag(R.string.app_name,position);
        }
    }

    //获取ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here and used by onBindViewHolder, which only runs on holders
        // created here.
        mContext = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder;

        // Any view type other than NORMAL_TYPE builds the footer.
        if (viewType == NORMAL_TYPE){
            View itemView = inflater.inflate(R.layout.inward_item, parent, false);
            // Listeners are copied into each holder when it is built, so setting them after
            // holders exist does not reach those holders.
            holder = new InwardHolder(itemView,mItemClickListener,mLongClickListener);
        } else {
            View footView = inflater.inflate(R.layout.inward_footview, parent, false);
            holder = new InwardFootViewHolder(footView,mItemClickListener);
        }

        return holder;
    }

    public void setItemClickListener(ItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
    }

    class InwardFootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        private ItemClickListener mItemClickListener;

        public InwardFootViewHolder(View itemView,ItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;

            mImageView = (ImageView) itemView.findViewById(R.id.iv_inward_item_footview);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the footer's own position, which equals the entry count.
            mItemClickListener.OnItemClick(v, (Integer) itemView.getTag(R.string.app_name));
        }
    }

    //ViewHolder
    class InwardHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        private ImageView mImageView;
        private FrameLayout mFrameLayout;
        private TextView mTextView;
        private ItemClickListener mItemClickListener;
        private OnItemLongClickListener mLongClickListener;

        public InwardHolder(View itemView,ItemClickListener itemClickListener,OnItemLongClickListener longClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            this.mLongClickListener = longClickListener;

            mImageView = (ImageView) itemView.findViewById(R.id.iv_inward_item);
            mImageView.setOnClickListener(this);
            mImageView.setOnLongClickListener(this);

            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.fl_framelayout_image1);
            mTextView = (TextView) itemView.findViewById(R.id.tv_inward_duration);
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

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }
}
