/*
 * Shows a list of inspection plans in rows of the shared item_guardlist layout. Each row gets
 * fixed label texts, the first picture, the plan name, a store count with store name, the patrol
 * time, the creator and an operating-state text whose colour depends on status. The context is
 * captured when a holder is created and reused during binding for image loading and colour lookup.
 * The list passed to the constructor is held by reference, so removeItem changes the caller's list
 * too.
 */
package com.caltaren.smp.intelligent.inspection.inspectionlist.inspectionlistadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.inspection.BInspectionList;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.widget.ItemLayoutViewHolder;

import java.util.ArrayList;

public class InspectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter and its
     * caller share one list object.
     */
    private ArrayList<BInspectionList> mBInspectionList = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * Set in onCreateViewHolder; binding reads it, which works because RecyclerView creates a
     * holder before binding it.
     */
    private Context mContext;
    public InspectionListAdapter(ArrayList<BInspectionList> mBInspectionList) {
        this.mBInspectionList = mBInspectionList;
    }

    @Override
    public int getItemCount() {
        return mBInspectionList.size();
    }

    /**
     * Every holder is cast to ItemLayoutViewHolder, matching what onCreateViewHolder builds.
     * Fstatus equal to "开启" gives "正在运营" in blue; any other value gives "停止运营" in yellow.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ItemLayoutViewHolder)holder).mCurrency_two.setText("巡店个数:");
        ((ItemLayoutViewHolder)holder).mCurrency_three.setText("巡店时间:");
        ((ItemLayoutViewHolder)holder).mCurrency_four.setText("运营状态:");
        ImageLoadUtil.loadFromUrl(mContext, mBInspectionList.get(position).getFirstPic(),((ItemLayoutViewHolder)holder).mImageView);
        ((ItemLayoutViewHolder)holder).mCurrency_one.setText(mBInspectionList.get(position).getPlanName());
        // The count text joins the store count, "家", a full-width opening bracket and the store
        // name; for example, count 3 and store "A" give "3家（A".
        String storeCount = new StringBuilder(mBInspectionList.get(position).getStoreCount() + "家").append("（" + mBInspectionList.get(position).getStoreName()).toString();

        ((ItemLayoutViewHolder) holder).mTime.setText(storeCount);
        ((ItemLayoutViewHolder) holder).mBrackets.setVisibility(View.VISIBLE);

        ((ItemLayoutViewHolder) holder).mSendee.setText(mBInspectionList.get(position).getPatrolTime());
        ((ItemLayoutViewHolder) holder).mPeople.setText(mBInspectionList.get(position).getCreateRoleName() + "-" + mBInspectionList.get(position).getCreateName());
        //最后设置运营状态信息和颜色
        if(mBInspectionList.get(position).getFstatus().equals("开启")){
            ((ItemLayoutViewHolder) holder).mDomain.setText("正在运营");
            ((ItemLayoutViewHolder) holder).mDomain.setTextColor(mContext.getResources().getColor(R.color.thirty_alpha_blue));
        }else{
            ((ItemLayoutViewHolder) holder).mDomain.setText("停止运营");
            ((ItemLayoutViewHolder) holder).mDomain.setTextColor(mContext.getResources().getColor(R.color.half_alpha_yellow));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guardlist, parent, false);
        RecyclerView.ViewHolder tvh = new ItemLayoutViewHolder(v,mItemClickListener);
        return tvh;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException from ArrayList.remove;
     * notifyDataSetChanged redraws all rows instead of animating one removal.
     */
    public void removeItem(int position){
        mBInspectionList.remove(position);
        notifyDataSetChanged();
    }


}
