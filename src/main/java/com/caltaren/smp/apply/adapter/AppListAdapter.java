package com.caltaren.smp.apply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.apply.adapter.bean.AppListBean;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:apply页面应用切换的adapter
 */

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {

    private List<AppListBean> mList = new ArrayList<>();
    private Context mContext;
    private ItemClickListener mItemClickListener;


    public AppListAdapter(List<AppListBean> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mLayout.getLayoutParams();
        // Each item is a quarter of the screen width so four fit in a row, for example 1080 px
        // gives 270 px.
        params.width = DisplayUtil.getWidth(mContext) / 4;
        holder.mLayout.setLayoutParams(params);
        // The bind-time position is stored here and read back in onClick as an Integer.
        holder.itemView.setTag(position);

        holder.mTextView.setText(mList.get(position).getName());

        String uri = mList.get(position).getUri();
        String number = mList.get(position).getNumber();

        // number must not be null, since equals is called on it. For a code not listed here, the
        // badge visibility and image are left as the recycled holder had them.
        if (number.equals("CUSTOME_REPORT")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("CAR_REPORT")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("WORKSHOP_REPORT")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("EVENT_REPORT")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("STORE_VIDEO")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("TIMED_PATROL_STORE")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("ANTI-THEFT_MONITORING")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("IN-SERVICE_INSPECTION")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("APPROVAL_MANAGEMENT")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("EVENT_MANAGEMENT")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("LIVE_MEETING")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("DEALER_MANAGEMENT")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("HEADQUARTERS_STAFF_MANAGEMENT")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("MESSAGE_CENTER")) {
            // The stored MESSAGENUMBER is a decimal string. Before the first NumberCase reply it
            // is missing and counts as 0; ApplyFragment.getNumber redraws once it arrives.
            int messageNumber = IsEmpty.string(StorageMgr.get("MESSAGENUMBER")) ? 0 : Integer.parseInt(StorageMgr.get("MESSAGENUMBER"));
            // When the count is zero or less, the badge visibility is not changed here.
            if (messageNumber > 0) {
                holder.mMessageCount.setVisibility(View.VISIBLE);
                // Counts above 99 show "99+" in smaller 8 sp text, for example 150 shows "99+".
                if (messageNumber <= 99) {
                    holder.mMessageCount.setText(String.valueOf(messageNumber));
                } else {
                    holder.mMessageCount.setTextSize(8);
                    holder.mMessageCount.setText("99+");
                }
            }
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("PERSONAL_CENTER")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        } else if (number.equals("INTELLIGENT_REPORT") || number.equals("STORE_APPEAL")
                || number.equals("MANAGER_REVIEW") || number.equals("ACCOUNT_MANAGEMENT")) {
            holder.mMessageCount.setVisibility(View.GONE);
            ImageLoadUtil.loadFromUrl(mContext, uri, holder.mImageView);
        }


        // The icon size in pixels comes from bands of screen width. The bands overlap at their
        // edges and the later if wins, so 483 gets 90 and 723 gets 135. Widths above 2165 keep the
        // layout's own size.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.mImageView.getLayoutParams();
        if (DisplayUtil.getWidth(mContext) <= 485) {
            params1.width = 68;
            params1.height = 68;
            LogUtil.e("480分辨率" + DisplayUtil.getWidth(mContext));
        }
        if (DisplayUtil.getWidth(mContext) > 480 && DisplayUtil.getWidth(mContext) <= 725) {
            params1.width = 90;
            params1.height = 90;
            LogUtil.e("720分辨率" + DisplayUtil.getWidth(mContext));
        }
        if (DisplayUtil.getWidth(mContext) > 720 && DisplayUtil.getWidth(mContext) <= 1085) {
            params1.width = 135;
            params1.height = 135;
            LogUtil.e("1080分辨率" + DisplayUtil.getWidth(mContext));
        }
        if (DisplayUtil.getWidth(mContext) > 1080 && DisplayUtil.getWidth(mContext) <= 2165) {
            params1.width = 180;
            params1.height = 180;
            LogUtil.e("2160分辨率" + DisplayUtil.getWidth(mContext));
        }
        holder.mImageView.setLayoutParams(params1);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is captured on the first view creation. RecyclerView always creates a holder
        // before binding it, so onBindViewHolder can use it.
        mContext = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.applist_viewholder, parent, false);
        AppListViewHolder appListViewHolder = new AppListViewHolder(view, mItemClickListener);
        return appListViewHolder;
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class AppListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mImageView;
        private TextView mTextView;
        private LinearLayout mLayout;
        private ItemClickListener mItemClickListener;
        private TextView mMessageCount;

        public AppListViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mImageView = (ImageView) itemView.findViewById(R.id.apply_item_iv);
            mTextView = (TextView) itemView.findViewById(R.id.apply_item_name);
            mLayout = (LinearLayout) itemView.findViewById(R.id.ll_width);
            mMessageCount = (TextView) itemView.findViewById(R.id.message_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The tag is set only in onBindViewHolder, so a click is expected only on a bound
                // item.
                mItemClickListener.OnItemClick(v, (Integer) itemView.getTag());
            }
        }
    }
}
