/*
 * Lists label strings, each with its title and a fixed icon chosen by exact label match, and lets
 * them be reordered by drag through the ItemTouchHelperAdapter callback. onCreateViewHolder
 * records the Context that onBindViewHolder uses to load icons. onItemMove rearranges the shared
 * list in place, reports the move to RecyclerView and writes the new order to StorageMgr. The
 * stored order therefore follows every drag step.
 */
package com.caltaren.smp.apply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.ItemTouchHelperAdapter;
import com.caltaren.smp.data.mgr.StorageMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoreSettingAdapter extends RecyclerView.Adapter<MoreSettingAdapter.MyViewHolder> implements ItemTouchHelperAdapter {


    private Context mContext;

    /**
     * The constructor's list is kept by reference, so reordering in onItemMove also reorders the
     * caller's list.
     */
    private List<String> mStrings = new ArrayList<>();

    private ItemClickListener mItemClickListener;

    public MoreSettingAdapter(List<String> strings) {
        mStrings = strings;
    }

    @Override
    public int getItemCount() {
        return mStrings.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.mTileName.setText(mStrings.get(position));
        // A label that matches no branch keeps the icon the recycled holder last showed, though
        // its title is still updated.
        if (mStrings.get(position).equals("总客流")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_zkl));
        } else if (mStrings.get(position).equals("月客流趋势")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_yklqs));
        } else if (mStrings.get(position).equals("日客流趋势")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_rklqs));
        } else if (mStrings.get(position).equals("月客流")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_ykl));
        } else if (mStrings.get(position).equals("日客流")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_rkl));
        } else if (mStrings.get(position).equals("总车流")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_zcl));
        } else if (mStrings.get(position).equals("月车流趋势")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_yclqs));
        } else if (mStrings.get(position).equals("日车流趋势")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_rclqs));
        } else if (mStrings.get(position).equals("月车流")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_ycl));
        } else if (mStrings.get(position).equals("日车流")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_rcl));
        } else if (mStrings.get(position).equals("总维修台次")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_zwxtc));
        } else if (mStrings.get(position).equals("月维修台次")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_ywxtc));
        } else if (mStrings.get(position).equals("日维修台次")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_rwxtc));
        } else if (mStrings.get(position).equals("总事件数")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_zsjs));
        } else if (mStrings.get(position).equals("超期事件数")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_cqsjs));
        } else if (mStrings.get(position).equals("待处理事件")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_dclsj));
        } else if (mStrings.get(position).equals("设备在线率")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_sbzxl));
        } else if (mStrings.get(position).equals("设备异常门店")) {
            holder.mTuBiao.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sz_sbycmd));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Icons are loaded through this Context, so a holder must be created before any bind;
        // RecyclerView creates holders before binding them.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moresetting_layout, parent, false);
        return new MyViewHolder(view, mItemClickListener);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTileName;
        private ImageView mTuBiao;
        private RelativeLayout mLaout;

        public MyViewHolder(View itemView, final ItemClickListener itemClickListener) {
            super(itemView);
            mTileName = (TextView) itemView.findViewById(R.id.tv_setting_name);
            mTuBiao = (ImageView) itemView.findViewById(R.id.setting_iv);
            mLaout = (RelativeLayout) itemView.findViewById(R.id.rl_kk);
        }
    }

    /**
     * Moves the item to toPosition and shifts the ones between by one place, as notifyItemMoved
     * animates, also for a jump of more than one.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // subList returns a view backed by mStrings, so rotating it rearranges the list itself.
        // Dragging down from 1 to 3 in [A,B,C,D], the sublist [B,C,D] rotated by -1 becomes
        // [C,D,B], giving [A,C,D,B]. Dragging up from 3 to 0, [A,B,C,D] rotated by 1 gives
        // [D,A,B,C]. Equal positions take the else branch with a one-element sublist, which
        // rotation leaves unchanged.
        if (fromPosition < toPosition) {
            Collections.rotate(mStrings.subList(fromPosition, toPosition + 1), -1);
        } else {
            Collections.rotate(mStrings.subList(toPosition, fromPosition + 1), 1);
        }
        // The notification comes after the list changes, so the data already matches the positions
        // RecyclerView animates.
        notifyItemMoved(fromPosition,toPosition);
        // Runs on every move callback and writes the whole list each time, so the saved order is
        // current after each step of a drag.
        StorageMgr.set("more_setting", mStrings);
        // Each move also stores the string MORE_SETTINGKEY under the key "123", writing the same
        // pair every time.
        StorageMgr.set("123","MORE_SETTINGKEY");
    }
}
