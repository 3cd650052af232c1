/*
 * Binds ReportList items to report_item rows and forwards taps on the row body, the search icon
 * and the check icon to one ItemClickListener together with the row position. Each bind stores the
 * position as a tag on the row body, and the holder reads it back on click. The adapter keeps the
 * caller's list reference, so the caller changes that list and calls notifyDataSetChanged. Active
 * rows take a shared LayoutParams, narrowed from a measured row width, and show the extra panel.
 */
package com.caltaren.smp.intelligent.report.fragment.adapter;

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
import com.caltaren.smp.data.model.consultant.report.ReportList;
import com.caltaren.smp.utils.IsEmpty;
import com.caltaren.smp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter{

    private Context mContext;

    private List<ReportList> mData = new ArrayList<>();

    private View mView;

    private ItemClickListener itemClickListener;//声明定义的条目点击接口

    private ViewGroup.LayoutParams mLayoutParams;

    private int mWidth;

    /**
     * Keeps the given list itself, not a copy.
     */
    public ReportAdapter(List<ReportList> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((MyViewHolder)holder).mLinearWidth.setTag(R.string.app_name, position);
        // Only the first row gets its own background drawable; every other row gets the shared
        // selector.
        if (position == 0) {
            ((MyViewHolder)holder).mLinearWidth.setBackground(mContext.getResources().getDrawable(R.drawable.half_circle1));
        } else {
            ((MyViewHolder)holder).mLinearWidth.setBackground(mContext.getResources().getDrawable(R.drawable.selector_null_guard_list_layout));
        }
        String name = mData.get(position).getFileName();
        ((MyViewHolder)holder).mTextView.setText(name);
        // The shared LayoutParams is applied only to active rows; inactive rows keep the width of
        // their last layout and just hide the panel.
        if(mData.get(position).isActive()){
            ((MyViewHolder)holder).mRelativeLayout.setLayoutParams(mLayoutParams);
            ((MyViewHolder)holder).mRelativeLayoutCompile.setVisibility(View.VISIBLE);
        }else {
            ((MyViewHolder)holder).mRelativeLayoutCompile.setVisibility(View.GONE);
        }
        String filePath = mData.get(position).getFilePath();
        // The search icon shows only for a non-empty path that ends in "pdf", so only those rows
        // can open the PDF viewer.
        if (!IsEmpty.string(filePath)) {
            if (filePath.endsWith("pdf")) {
                ((MyViewHolder)holder).mSearch.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder)holder).mSearch.setVisibility(View.GONE);
            }
        } else {
            ((MyViewHolder)holder).mSearch.setVisibility(View.GONE);
        }

        // Only a status of exactly "key" shows the selected circle; an empty status or any other
        // value shows the unselected one.
        if (IsEmpty.string(mData.get(position).getStatus()) || !mData.get(position).getStatus().equals("key")) {
            ((MyViewHolder)holder).mIvReport.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bggl_circle_1));
        } else {
            ((MyViewHolder)holder).mIvReport.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bggl_circle_2));
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is stored here because onBindViewHolder uses it to load drawables, and
        // RecyclerView always creates a holder before it binds one.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_item, parent, false);
        // The listener is captured when the holder is created; holders made before
        // setItemClickListener keep null and ignore taps.
        return new MyViewHolder(view,itemClickListener);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private LinearLayout mLinearLayout;

        private RelativeLayout mRelativeLayout;

        private RelativeLayout mRelativeLayoutCompile;

        private ImageView mSearch;

        private ImageView mCheck;

        private ImageView mIvReport;

        private LinearLayout mLinearWidth;

        private ItemClickListener mItemClickListener;//声明自定义的条目点击接口

        private TextView mTextView;

        public MyViewHolder(final View view, final ItemClickListener mItemClickListener) {
            super(view);
            mView = view;
            this.mItemClickListener = mItemClickListener;
            mTextView = (TextView) view.findViewById(R.id.tv_reportname);

            mCheck = (ImageView) view.findViewById(R.id.iv_check);
            mCheck.setOnClickListener(this);

            mSearch = (ImageView) view.findViewById(R.id.iv_search);
            mSearch.setOnClickListener(this);

            mIvReport = (ImageView) view.findViewById(R.id.iv_report);

            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
            mRelativeLayoutCompile = (RelativeLayout) view.findViewById(R.id.rl_compile);
            mLinearWidth = (LinearLayout) view.findViewById(R.id.ll_width);
            mLinearWidth.setOnClickListener(this);
            mRelativeLayoutCompile.setVisibility(View.GONE);
            // Runs after layout, when the row has a real width; each holder overwrites the
            // adapter-wide width and LayoutParams, e.g. a 1080-pixel row gives a width of 1020.
            view.post(new Runnable() {
                public void run() {
                    mWidth = view.getWidth();
                    int height = view.getHeight();
                    LogUtil.e("测量后的宽为" + mWidth);
                    mLayoutParams = mRelativeLayout.getLayoutParams();
                    mLayoutParams.width = (mWidth -  60);
                }
            });
        }
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The same path serves all three clickable views; the receiver tells them apart by
                // the view id.
                mItemClickListener.OnItemClick(v, (Integer) mLinearWidth.getTag(R.string.app_name));
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
