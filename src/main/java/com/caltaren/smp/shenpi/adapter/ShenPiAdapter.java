/*
 * Adapter that turns a list of pending user applications into rows showing account, name, store
 * code and name, and application time, with a status icon and an optional edit area. Each row's
 * position is stored as a view tag at bind time and read back when the row is tapped. That
 * position is then passed to the ItemClickListener supplied before rows are created.
 */
package com.caltaren.smp.shenpi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.shenpi.PendingUserList;

import java.util.List;

public class ShenPiAdapter extends RecyclerView.Adapter<ShenPiAdapter.MyViewHolder> {

    private List<PendingUserList> mBeanList;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * When false, each bound row hides its rl_compile area; when true, bind leaves that area's
     * visibility as it is.
     */
    private boolean mBoolean;

    public ShenPiAdapter(List<PendingUserList> pendingUserLists) {
        // Keeps the caller's list itself, so later changes to it appear after a notify call.
        mBeanList = pendingUserLists;
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position is stored with the R.string.app_name id as the tag key, and onClick reads
        // it back with the same key.
        holder.mLayout.setTag(R.string.app_name, position);
        holder.mAccount.setText("账号:" + mBeanList.get(position).getUsername());

        holder.mName.setText("姓名:" + mBeanList.get(position).getNickname());

        holder.mStoreCode.setText(mBeanList.get(position).getStoreCode()+ mBeanList.get(position).getStoreName());

        holder.mApplyTime.setText("申请时间:" + mBeanList.get(position).getApplicationTime());

        // Status "0" selects bggl_circle_2; any other value selects bggl_circle_1.
        if (mBeanList.get(position).getStatus().equals("0")){
            holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bggl_circle_2));
        }else {
            holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bggl_circle_1));
        }
        if (!mBoolean){
            holder.mRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is captured here because bind needs it to load drawables, and bind always
        // follows creation.
        mContext = parent.getContext();
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shenpi, parent, false);
        // The listener is copied into each holder at creation, so setItemClickListener must be
        // called before rows are first created; existing holders keep the old one.
        return new MyViewHolder(root, mItemClickListener);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mAccount;
        private TextView mName;
        private TextView mStoreCode;
        private TextView mApplyTime;
        private LinearLayout mLayout;
        private ItemClickListener mItemListener;
        private ImageView mImageView;
        private RelativeLayout mRelativeLayout;
        public MyViewHolder(View view, ItemClickListener itemListener) {
            super(view);
            mItemListener = itemListener;
            mAccount = (TextView) view.findViewById(R.id.account);
            mName = (TextView) view.findViewById(R.id.tv_name);
            mStoreCode = (TextView) view.findViewById(R.id.tv_store_code);
            mApplyTime = (TextView) view.findViewById(R.id.tv_apply_time);
            mLayout = (LinearLayout) view.findViewById(R.id.ll_pend);
            mLayout.setOnClickListener(this);
            mImageView = (ImageView)view.findViewById(R.id.iv_report);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_compile);
        }


        @Override
        public void onClick(View view) {
            // A null listener makes taps do nothing.
            if (mItemListener != null) {
                mItemListener.OnItemClick(view, (Integer) mLayout.getTag(R.string.app_name));
            }
        }
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setBoolean(boolean aBoolean) {
        mBoolean = aBoolean;
    }
}
