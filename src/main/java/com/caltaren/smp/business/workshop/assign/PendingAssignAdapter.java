/*
 * Binds a list of BDispatching records to RecyclerView rows that show plate number, predicted
 * time, SA name and the minutes waited since entry. onCreateViewHolder stores the Context that
 * onBindViewHolder later uses for drawables and format strings. Each bound row saves its position
 * in the item view's tag. A row's three buttons read that tag and pass the clicked view and the
 * position to the ItemClickListener. The listener is handed to each holder when the holder is
 * created, so it must be set before rows are built.
 */
package com.caltaren.smp.business.workshop.assign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.workshop.BDispatching;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.utils.IsEmpty;

import java.util.List;

public class PendingAssignAdapter extends RecyclerView.Adapter<PendingAssignAdapter.AssignPendingHolder> {

    /**
     * The list is kept by reference, so the fragment's in-place filtering of the same list shows
     * up after notifyDataSetChanged.
     */
    private List<BDispatching> mData;//列表数据源
    /**
     * Only assigned in onCreateViewHolder; binding relies on at least one holder having been
     * created first.
     */
    private Context context;
    private ItemClickListener itemClickListener;

    public PendingAssignAdapter(List<BDispatching> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }//适配器中条目的数量

    @Override
    public void onBindViewHolder(AssignPendingHolder holder, int position) {//与viewHolder进行绑定

        // The first row gets a different background drawable from all later rows.
        if (0 == position) {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.bottom_corner_app_theme));
        } else {
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.app_theme_corners));
        }

        holder.mNumber.setText(mData.get(position).getPlateNumber());
        holder.mTime.setText(String.format(context.getString(R.string.time_over_work), mData.get(position).getPredictTime()));
        holder.mSa.setText(String.format(context.getString(R.string.time_over_sa), mData.get(position).getSaName()));

        // If either the predicted time or the entry time is empty, the wait shows "-" instead of a
        // computed number.
        if (IsEmpty.string(mData.get(position).getPredictTime()) || IsEmpty.string(mData.get(position).getEnterTime())) {
            holder.mWait.setText(String.format(context.getString(R.string.wait_minute), "-"));

        } else {
            //等待分钟数 = (当前时间 - 进厂时间) / 60s
            long enterTime = DateUtil.convertoDateNo(mData.get(position).getEnterTime().replaceAll("/", "-"));
            long i = (System.currentTimeMillis() - enterTime) / 1000;
            // The cast applies to i before the division, and integer division truncates: 150,000
            // ms elapsed gives i = 150, so wait = 2.
            int wait = (int) i / 60;
            holder.mWait.setText(String.format(context.getString(R.string.wait_minute), String.valueOf(wait)));
        }
        // onClick reads this tag, so it must be refreshed on every bind because holders are reused
        // for different positions.
        holder.itemView.setTag(position);

    }

    //创建view，view用于显示数据源的每一条数据
    @Override
    public AssignPendingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_dispatching, parent, false);
        // Each holder keeps the listener it receives here; holders created before a later
        // setItemClickListener call keep the old one.
        return new AssignPendingHolder(view, itemClickListener);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //定义viewHolder对象，用于索引到具体某一条数据
    class AssignPendingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mNumber;//车牌号
        private TextView mTime;//预计时间
        private TextView mSa;//SA
        private TextView mWait;//等待时间
        private TextView mPre;//预检
        private TextView mDispatch;//派工
        private TextView mCancle;//取消
        private ItemClickListener itemClickListener;

        public AssignPendingHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mNumber = (TextView) itemView.findViewById(R.id.tv_dispatching_plateNumber);
            mTime = (TextView) itemView.findViewById(R.id.tv_dispatching_time);
            mSa = (TextView) itemView.findViewById(R.id.tv_dispatching_sa);
            mWait = (TextView) itemView.findViewById(R.id.tv_dispatching_wait);
            mPre = (TextView) itemView.findViewById(R.id.tv_dispatching_pre);
            mDispatch = (TextView) itemView.findViewById(R.id.tv_dispatching_dispatching);
            mCancle = (TextView) itemView.findViewById(R.id.tv_dispatching_cancel);

            mPre.setOnClickListener(this);
            mDispatch.setOnClickListener(this);
            mCancle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The clicked view is passed on so the listener can tell the three buttons apart
                // by view id. The tag is unboxed to the row position.
                itemClickListener.OnItemClick(v, (Integer) itemView.getTag());
            }
        }
    }
}
