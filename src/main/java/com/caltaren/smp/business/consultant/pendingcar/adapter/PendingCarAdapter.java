/*
 * Binds pending-car rows to item views from a list held by reference, so the owner can refill that
 * list and call notifyDataSetChanged. Each row shows the plate, predicted time, owner, an overdue
 * label, five progress step icons with their dates, the advisor name and a video link. The holder
 * handles clicks on four action views: it reads the position stored in the clicked view's tag and
 * forwards the view and position to the ItemClickListener. setItemClickListener has to be called
 * before rows are created, because onCreateViewHolder hands each new holder the listener current
 * at that moment.
 */
package com.caltaren.smp.business.consultant.pendingcar.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.pending.BPendingCarList;
import com.caltaren.smp.utils.IsEmpty;

import java.util.List;

public class PendingCarAdapter extends RecyclerView.Adapter<PendingCarAdapter.PendingCarHolder> {
    /**
     * This is the caller's own list object, so changes the caller makes to it show up on the next
     * bind.
     */
    private List<BPendingCarList> mBPendingCarList;
    private Context mContext;
    private ItemClickListener mItemClickListener;

    public PendingCarAdapter(List<BPendingCarList> mBPendingCarList, Context mContext) {
        this.mBPendingCarList = mBPendingCarList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mBPendingCarList.size();
    }

    @Override
    public void onBindViewHolder(PendingCarHolder holder, int position) {
        // The first row gets its own background drawable and every other row uses the selector.
        // Because holders are recycled, both branches have to set the background.
        if (position == 0) {
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.half_circle1));
        }else {
            holder.mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.selector_null_guard_list_layout));
        }
        // The position is stored under the R.string.app_name key on each clickable view so the
        // holder's onClick can tell which row was clicked. It is refreshed on every bind because a
        // holder is reused for other rows.
        holder.mPreview.setTag(R.string.app_name, position);
        holder.mAddSum.setTag(R.string.app_name, position);
        holder.mSurrenderCar.setTag(R.string.app_name, position);
        holder.mVideo.setTag(R.string.app_name, position);
        holder.mNumber.setText(mBPendingCarList.get(position).getPlateNumber());
        // Every dash in the predicted time becomes a slash, so "a-b-c" is shown as "a/b/c".
        holder.mTime.setText(mBPendingCarList.get(position).getPredictTime().replaceAll("-", "/"));
        holder.mOwner.setText(mBPendingCarList.get(position).getLastOwner());
        // Only an IsOverdue value of "0" (yes) shows the overdue label.
        if (mBPendingCarList.get(position).getIsOverdue().equals("0")) {
            holder.mOverdue.setVisibility(View.VISIBLE);
            holder.mOverdue.setText(R.string.red_overdue);
        } else {
            // GONE removes the label's space. Setting it here also clears a label left visible by
            // the row this holder showed before.
            holder.mOverdue.setVisibility(View.GONE);
        }
        // Each step icon depends on whether its flag string equals "1". The entry step switches
        // between the gw_circle_4 drawables, while the other four use gw_circle_6_1 for "1" and
        // gw_circle_6 otherwise.
        holder.mIvGetIn.setBackground(mBPendingCarList.get(position).getEnterTime().equals("1") ? mContext.getResources().getDrawable(R.drawable.gw_circle_4) : mContext.getResources().getDrawable(R.drawable.gw_circle_4_1));
        holder.mPreCheck.setBackground(mBPendingCarList.get(position).getPreCheckTime().equals("1") ? mContext.getResources().getDrawable(R.drawable.gw_circle_6_1) : mContext.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mDispatching.setBackground(mBPendingCarList.get(position).getDispatchTime().equals("1") ? mContext.getResources().getDrawable(R.drawable.gw_circle_6_1) : mContext.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mTask.setBackground(mBPendingCarList.get(position).getWorkTime().equals("1") ? mContext.getResources().getDrawable(R.drawable.gw_circle_6_1) : mContext.getResources().getDrawable(R.drawable.gw_circle_6));
        holder.mComplete.setBackground(mBPendingCarList.get(position).getFinishTime().equals("1") ? mContext.getResources().getDrawable(R.drawable.gw_circle_6_1) : mContext.getResources().getDrawable(R.drawable.gw_circle_6));

        // The five date texts are set on every bind, so a recycled holder never keeps an earlier
        // row's dates.
        holder.mEnterTime.setText(mBPendingCarList.get(position).getEnterDate());
        holder.mDispatchTime.setText(mBPendingCarList.get(position).getDispatchDate());
        holder.mFinishTime.setText(mBPendingCarList.get(position).getFinishDate());
        holder.mPreCheckTime.setText(mBPendingCarList.get(position).getPreCheckDate());
        holder.mWorkTime.setText(mBPendingCarList.get(position).getWorkDate());

        holder.mSaName.setText(mBPendingCarList.get(position).getSaName());

        // With no check URL, the video label is greyed, given fixed text and made non-clickable.
        // Otherwise the colors saved in the holder constructor are restored and clicks are
        // re-enabled, so a recycled holder does not stay grey.
        if (IsEmpty.string(mBPendingCarList.get(position).getCheckUrl())) {
            holder.mVideo.setTextColor(this.mContext.getResources().getColor(R.color.gary));
            holder.mVideo.setText("质检视频");
            holder.mVideo.setClickable(false);
        } else {
            holder.mVideo.setTextColor(holder.mVideoDefaultColors);
            holder.mVideo.setClickable(true);
        }
    }

    @Override
    public PendingCarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the view itself while the layout
        // params still come from parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pending_car, parent, false);
        PendingCarHolder holder = new PendingCarHolder(view, mItemClickListener);
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Holds one row's views and listens for clicks on its four action views; onBindViewHolder
     * refills them for whichever position the holder is reused for.
     */
    class PendingCarHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mNumber;//车牌号
        private TextView mTime;//预计交车时间
        private Button mPreview;//单车预览按钮
        private TextView mOverdue;
        private TextView mOwner;//最后一次联系车主姓名
        private Button mAddSum;//增加工单
        private Button mSurrenderCar;//交车按钮
        private LinearLayout mLinearLayout;
        private final ImageView mIvGetIn;
        private final ImageView mPreCheck;
        private final ImageView mDispatching;
        private final ImageView mTask;
        private final ImageView mComplete;
        private final ImageView mCrosstown;
        private final TextView mEnterTime;
        private final TextView mPreCheckTime;
        private final TextView mDispatchTime;
        private final TextView mWorkTime;
        private final TextView mFinishTime;
        private final TextView mSaName;
        private TextView mVideo;
        /**
         * The video label's original text colors, kept so binding can restore them after greying
         * the label.
         */
        private final ColorStateList mVideoDefaultColors;
        private ItemClickListener mItemClickListener;

        public PendingCarHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.mItemClickListener = itemClickListener;
            this.mNumber = (TextView) view.findViewById(R.id.tv_pending_car_number);
            this.mTime = (TextView) view.findViewById(R.id.tv_pending_car_time);
            this.mOwner = (TextView) view.findViewById(R.id.tv_pending_car_owner);
            this.mPreview = (Button) view.findViewById(R.id.bt_pending_single_preview);
            this.mOverdue = (TextView) view.findViewById(R.id.tv_overdue);
            this.mPreview.setOnClickListener(this);
            this.mAddSum = (Button) view.findViewById(R.id.bt_pending_add_sum);
            this.mAddSum.setOnClickListener(this);
            this.mSurrenderCar = (Button) view.findViewById(R.id.bt_pending_surrender_car);
            this.mSurrenderCar.setOnClickListener(this);
            this.mLinearLayout = (LinearLayout) view.findViewById(R.id.l_half_circle);
            this.mIvGetIn = (ImageView) view.findViewById(R.id.iv_getIn_one);
            this.mPreCheck = (ImageView) view.findViewById(R.id.iv_precheck_two);
            this.mDispatching = (ImageView) view.findViewById(R.id.iv_Dispatching_three);
            this.mTask = (ImageView) view.findViewById(R.id.iv_task_four);
            this.mComplete = (ImageView) view.findViewById(R.id.iv_complete_five);
            this.mCrosstown = (ImageView) view.findViewById(R.id.iv_crosstown_six);

            this.mEnterTime = (TextView) view.findViewById(R.id.enterTime);//进场时间
            this.mPreCheckTime = (TextView) view.findViewById(R.id.preCheckTime);//预检时间
            this.mDispatchTime = (TextView) view.findViewById(R.id.dispatchTime);//派工时间
            this.mWorkTime = (TextView) view.findViewById(R.id.workTime);//开始工时
            this.mFinishTime = (TextView) view.findViewById(R.id.finishTime);//完工时间

            this.mSaName = (TextView) view.findViewById(R.id.sa_name);
            this.mVideo = (TextView) view.findViewById(R.id.tv_video);
            // Read before any bind, so it captures the layout's color rather than the grey applied
            // for an empty URL.
            this.mVideoDefaultColors = this.mVideo.getTextColors();
            this.mVideo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each case reads the position tag from the view whose id it matched. The cast to
            // Integer depends on onBindViewHolder having stored the tag before the click.
            switch (v.getId()) {
                case R.id.bt_pending_single_preview:
                    this.mItemClickListener.OnItemClick(v, (Integer) mPreview.getTag(R.string.app_name));
                    break;
                case R.id.bt_pending_add_sum:
                    this.mItemClickListener.OnItemClick(v, (Integer) mAddSum.getTag(R.string.app_name));
                    break;
                case R.id.bt_pending_surrender_car:
                    this.mItemClickListener.OnItemClick(v, (Integer) mSurrenderCar.getTag(R.string.app_name));
                    break;
                case R.id.tv_video:
                    this.mItemClickListener.OnItemClick(v, (Integer) mVideo.getTag(R.string.app_name));
                    break;
            }
        }
    }
}
