/*
 * Binds each BAccountList's nickname, role name and mobile into item_accountlist rows for a
 * RecyclerView. It keeps the list reference passed to the constructor, so the owner can edit that
 * list and call notifyDataSetChanged to refresh the rows. The click listener must be set before
 * holders are created, because each holder receives it only at creation.
 */
package com.caltaren.smp.intelligent.account.accountfragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.account.BAccountList;
import com.caltaren.smp.intelligent.account.accountfragment.accountrecycleview.AccountViewHolder;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountViewHolder>{
    private List<BAccountList> mBAccountLists;
    private Context mContext;
    private ItemClickListener mItemClickListener;

    public AccountListAdapter(List<BAccountList> mBAccountLists){
        this.mBAccountLists = mBAccountLists;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accountlist,parent,false);
        // Holders created before setItemClickListener keep whatever listener was set at that
        // moment, possibly null.
        AccountViewHolder accountViewHolder = new AccountViewHolder(view,mItemClickListener);
        return accountViewHolder;
    }

    public void setItemClickListener(ItemClickListener mItemClickListener){
        this.mItemClickListener=mItemClickListener;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        // Stores the bound position on the row layout under the key R.string.app_name; each rebind
        // overwrites it, so it follows position shifts after a refresh.
        holder.mLinearLayout.setTag(R.string.app_name,position);
        holder.mName.setText(mBAccountLists.get(position).getNickName());
        holder.mDirector.setText(mBAccountLists.get(position).getRoleName());
        holder.mMobile.setText(mBAccountLists.get(position).getMobile());
    }

    @Override
    public int getItemCount() {
        return mBAccountLists.size();
    }

    /**
     * Removes from the shared backing list and redraws every row; position must lie within the
     * list.
     */
    public void removeItem(int position) {
        mBAccountLists.remove(position);
        notifyDataSetChanged();
    }
}
