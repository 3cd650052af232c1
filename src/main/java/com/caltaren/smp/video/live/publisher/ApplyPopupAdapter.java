/*
 * Shows the connection requests (BApply) in a popup list. An empty list shows a single placeholder
 * row. Active entries run a waiting animation and get one text suffix; pending entries get another
 * suffix and a still icon. A row click forwards the BApply at that position to the
 * ItemClickDataListener. Holders read the adapter's mContext, which is set in onCreateViewHolder
 * just before each holder is built.
 */
package com.caltaren.smp.video.live.publisher;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.video.apply.BApply;

import java.util.List;

public class ApplyPopupAdapter extends RecyclerView.Adapter<ApplyPopupAdapter.ApplyHolder> {
    private List<BApply> mData;
    private ItemClickDataListener<BApply> itemClickDataListener;
    private Context mContext;
    public ApplyPopupAdapter(List<BApply> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        // Reports one item when empty so the placeholder row exists. A size of 0 gives 1; a size
        // of 3 gives 3.
        return mData.size()==0?1:mData.size();
    }

    @Override
    public void onBindViewHolder(ApplyHolder holder, int position) {
        String name;
        if(mData.size()==0){
            holder.animationDrawable.stop();
            holder.mApplyTv.setClickable(false);
            holder.mApplyTv.setText("暂无人员申请连线");
            // 空列表占位项不对应任何申请
            holder.mLinearLayout.setTag(null);
        }else {
            // The suffix appended to the nickname depends on isActive.
            if(mData.get(position).isActive()) {
                name = mData.get(position).getNickName() + "连麦中";
            }else{
                name = mData.get(position).getNickName() + "申请中...";
            }
                if (mData.get(position).isActive()) {
                    holder.animationDrawable.start();
                } else {
                    holder.animationDrawable.stop();
                }
                // The text view is clickable only for entries that are not yet active.
                holder.mApplyTv.setClickable(!mData.get(position).isActive());
                holder.mApplyTv.setText(name);
                // onClick reads this tag to find the BApply; the placeholder row leaves it null.
                holder.mLinearLayout.setTag(position);
            }
    }

    @Override
    public ApplyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_site, parent, false);
        return new ApplyHolder(view,itemClickDataListener);
    }
    public void setItemClickDataListener (ItemClickDataListener<BApply> listener){
        itemClickDataListener = listener;
    }
    class ApplyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView mApplyTv;
        LinearLayout mLinearLayout;
        ImageView mImageView;
        /**
         * This initial instance is replaced in the constructor by the image view's background.
         */
        AnimationDrawable animationDrawable = new AnimationDrawable();
        ItemClickDataListener<BApply> itemClickDataListener;
        public ApplyHolder(View itemView,ItemClickDataListener<BApply> listener) {
            super(itemView);
            this.itemClickDataListener = listener;
            mApplyTv = (TextView) itemView.findViewById(R.id.tv_site_name);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_popu_wait);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            // Uses the adapter's mContext, which is always assigned in onCreateViewHolder before
            // this constructor runs.
            mImageView.setBackground(mContext.getResources().getDrawable(R.drawable.animation_live_list));
            // The cast throws ClassCastException unless this background resource yields an
            // AnimationDrawable.
            animationDrawable = (AnimationDrawable) mImageView.getBackground();
            mLinearLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A null tag, as on the placeholder row, or a missing listener skips the callback.
            if (itemClickDataListener!=null && v.getTag()!=null){
                itemClickDataListener.OnItemClick(v,mData.get((Integer) v.getTag()));
            }
        }
    }
}
