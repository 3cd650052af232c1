/*
 * Shows the saved login names in the activity's drop-down list, one row per history entry. The
 * list reference is the activity's own, so removals there appear after notifyDataSetChanged().
 */
package com.caltaren.smp.about.login;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LoginAdapter extends RecyclerView.Adapter<LoginAdapter.MyViewHolder> {
    private List<BRememberPsd> listusers = new ArrayList<>();

    private Context context;

    private ItemClickListener mOnItemClickListener;

    public LoginAdapter(List<BRememberPsd> listusers) {
        this.listusers = listusers;
    }

    @Override
    public int getItemCount() {
        return listusers.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTextView.setText(listusers.get(position).getLoginName());
        // Each row's position is stored as a tag for the view holder to report when the row is
        // clicked.
        holder.mTextView.setTag(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remember_login, null);
        MyViewHolder viewHolder = new MyViewHolder(view, mOnItemClickListener);
        return viewHolder;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The name text and the clear icon both report the position from the text view's tag; the
     * activity tells them apart by view id.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTextView;
        ImageView mImageView;
        /**
         * Captured at construction, so setItemClickListener must run before holders are created;
         * with no listener, clicks are ignored.
         */
        ItemClickListener itemClicklistener;
        public MyViewHolder(View itemView, ItemClickListener itemClicklistener) {
            super(itemView);
            this.itemClicklistener=itemClicklistener;
            mTextView = itemView.findViewById(R.id.zhanghao);
            mImageView = itemView.findViewById(R.id.clear);
            mTextView.setOnClickListener(this);
            mImageView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (itemClicklistener!=null)
                itemClicklistener.OnItemClick(v,(Integer) mTextView.getTag());
        }
    }
}
