/*
 * Binds a list of EventProcess records into RecyclerView rows, one log entry per row, each
 * inflated from item_eventdetails_log. onCreateViewHolder stores the parent's context in mContext
 * and gives each new LogViewHolder the adapter's current listener, so setItemClickListener must be
 * called before rows are created for taps to reach it. onBindViewHolder compares the record's
 * status text with a fixed set of strings and runs one branch that fills and shows or hides the
 * name, time, remark, check, explanation and image sections. Tapping a row's image reports the
 * image view and the row position stored in its tag to the listener.
 */
package com.caltaren.smp.event.eventdetails.eventdetailsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.event.eventdetails.EventProcess;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

public class EventDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing rows in display order, kept as the very list passed to the constructor; getItemCount
     * returns its size and onBindViewHolder reads the entry at the bound position.
     */
    private List<EventProcess> mEventDetails;
    /**
     * Filled in onCreateViewHolder and read by onBindViewHolder for colours, drawables and image
     * loading; RecyclerView creates a holder before it binds one, so it is set by the first bind.
     */
    private Context mContext;
    /**
     * Each holder copies this reference when it is built, so a listener set later only reaches
     * holders created after that call.
     */
    private ItemClickListener mItemClickListener;

    /**
     * Looks up every widget of one inflated row once, at construction, and listens for taps on the
     * image only.
     */
    private class LogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener mItemClickListener;
        private TextView mNmae;
        private TextView mStatus;
        private TextView mStatus1;
        private TextView mRecevierName;
        private TextView mTime;
        private TextView mAddApply;
        private LinearLayout mLinearLayout;
        private TextView mRemark;
        private LinearLayout mLinearRemark;
        private LinearLayout mLinearTime;
        private TextView mTApply;
        private TextView mRecevierName1;
        private TextView mEvent;
        private LinearLayout mLinearCheck;
        private LinearLayout mImageLinear;
        private TextView mLastTime;
        private View mView;
        private View mFirstView;
        private ImageView mImageView;
        private FrameLayout mFrameLayout;


        public LogViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            mItemClickListener = itemClickListener;
            mNmae = (TextView) view.findViewById(R.id.tv_event_log_name);
            mStatus = (TextView) view.findViewById(R.id.tv_event_log_status);
            mStatus1 = (TextView) view.findViewById(R.id.tv_event_log_status1);
            mRecevierName = (TextView) view.findViewById(R.id.tv_event_log_recevierName);
            mTime = (TextView) view.findViewById(R.id.tv_event_log_time);
            mAddApply = (TextView) view.findViewById(R.id.tv_add_apply);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.l_eventdetails);
            mRemark = (TextView) view.findViewById(R.id.tv_event_remark);
            mLinearRemark = (LinearLayout) view.findViewById(R.id.ll_event_details_remark);
            mLinearTime = (LinearLayout) view.findViewById(R.id.last_ll_time);
            mTApply = (TextView) view.findViewById(R.id.tv_apply_check_status);
            mRecevierName1 = (TextView) view.findViewById(R.id.tv_apply_check);
            mEvent = (TextView) view.findViewById(R.id.tv_event);
            mLinearCheck = (LinearLayout) view.findViewById(R.id.ll_check);
            mImageLinear = (LinearLayout) view.findViewById(R.id.ll_eventdetails_image);
            mLastTime = (TextView) view.findViewById(R.id.tv_event_log_add_time);
            mView = view.findViewById(R.id.view_last_line);
            mFirstView = view.findViewById(R.id.view_first_line);
            mImageView  = (ImageView) view.findViewById(R.id.tv_event_details_image);
            // Only the image forwards taps; the rest of the row never calls the listener.
            mImageView.setOnClickListener(this);
            mFrameLayout = (FrameLayout) view.findViewById(R.id.fl_event_details_image);


        }

        @Override
        public void onClick(View view) {
            // onBindViewHolder makes the image section visible only in the branch that also stores
            // the position tag read here.
            if (mItemClickListener != null){
                // the item position is stored on the image under R.string.app_name
                mItemClickListener.OnItemClick(view,(Integer)mImageView.getTag(R.string.app_name));
            }
        }
    }


    /**
     * Takes the list as the data source; no listener is set until setItemClickListener is called.
     */
    public EventDetailsAdapter(ArrayList<EventProcess> details) {
        mEventDetails = details;

    }

    @Override
    public int getItemCount() {
        return mEventDetails.size();
    }

    // every item gets its own view type, so holders are not shared between positions
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // pos equals position; it is only used to fetch the record.
        int pos = position;
        EventProcess desc = mEventDetails.get(pos);
        // Statuses are matched by exact, case-sensitive text, and a status that matches no branch
        // leaves the row as inflated. Each branch only changes the widgets it names; untouched
        // ones keep their layout defaults because every position has its own holder.
        if (desc.getStatus().equals("创建")) {
            ((LogViewHolder) holder).mNmae.setTextColor(mContext.getResources().getColor(R.color.zongkeliu));
            ((LogViewHolder) holder).mNmae.setText(desc.getSponsor());
            ((LogViewHolder) holder).mTime.setText(desc.getOperateTime());
            ((LogViewHolder) holder).mLinearLayout.setVisibility(View.VISIBLE);
            ((LogViewHolder) holder).mStatus.setText("创建");
            ((LogViewHolder) holder).mStatus1.setVisibility(View.GONE);
        } else if (desc.getStatus().equals("指派")) {
            ((LogViewHolder) holder).mLinearLayout.setVisibility(View.VISIBLE);
            ((LogViewHolder) holder).mNmae.setText(desc.getSponsor());
            ((LogViewHolder) holder).mStatus.setText("");
            ((LogViewHolder) holder).mStatus1.setVisibility(View.VISIBLE);
            ((LogViewHolder) holder).mStatus1.setText("指派");
            ((LogViewHolder) holder).mRecevierName.setText(desc.getExecutor());
            // The remark divider and remark row are shown only for a non-empty remark; an empty
            // one leaves both at their inflated state.
            if (!IsEmpty.string(desc.getRemark())){
                ((LogViewHolder) holder).mView.setVisibility(View.VISIBLE);
                // The remark is shown after a fixed label prefix, so a remark of "late" appears as
                // the prefix followed by "late".
                String content = "备注:" + desc.getRemark();
                ((LogViewHolder) holder).mRemark.setText(content);
                ((LogViewHolder) holder).mLinearRemark.setVisibility(View.VISIBLE);
            }
            ((LogViewHolder) holder).mTime.setText(desc.getOperateTime());

        } else if (desc.getStatus().equals("转指派")) {
            ((LogViewHolder) holder).mNmae.setText(desc.getSponsor());
            ((LogViewHolder) holder).mLinearLayout.setVisibility(View.VISIBLE);
            ((LogViewHolder) holder).mStatus.setText("");
            ((LogViewHolder) holder).mStatus1.setVisibility(View.VISIBLE);
            ((LogViewHolder) holder).mStatus1.setText("转指派");
            ((LogViewHolder) holder).mRecevierName.setText(desc.getExecutor());
            ((LogViewHolder) holder).mRecevierName.setTextColor(mContext.getResources().getColor(R.color.zongkeliu));
            // Same remark handling as the assignment branch above; this branch also recolours the
            // receiver name.
            if (!IsEmpty.string(desc.getRemark())){
                ((LogViewHolder) holder).mView.setVisibility(View.VISIBLE);
                String content = "备注:" + desc.getRemark();
                ((LogViewHolder) holder).mRemark.setText(content);
                ((LogViewHolder) holder).mLinearRemark.setVisibility(View.VISIBLE);
            }

            ((LogViewHolder) holder).mTime.setText(desc.getOperateTime());

        } else if (desc.getStatus().equals("申请验收")) {
            ((LogViewHolder) holder).mStatus1.setVisibility(View.GONE);
            ((LogViewHolder) holder).mRecevierName.setText("");
            ((LogViewHolder) holder).mTime.setText("");
            ((LogViewHolder) holder).mEvent.setVisibility(View.GONE);
            ((LogViewHolder) holder).mLinearCheck.setVisibility(View.VISIBLE);
            ((LogViewHolder) holder).mRecevierName1.setText(desc.getExecutor());
            ((LogViewHolder) holder).mTApply.setText("申请验收");
            // The explanation view is made visible only when there is text; otherwise it keeps its
            // inflated visibility. The top name row is hidden and the check row used instead.
            if (!IsEmpty.string(desc.getExplanation())) {
                ((LogViewHolder) holder).mAddApply.setText(desc.getExplanation());
                ((LogViewHolder) holder).mAddApply.setVisibility(View.VISIBLE);
            }
            ((LogViewHolder) holder).mLinearLayout.setVisibility(View.GONE);
            // The picture URL is turned into text, and the image section, position tag and bottom
            // time row are set up only when that text is non-empty; otherwise only the bottom time
            // row is shown.
            String picture = String.valueOf(desc.getPicUrl());
            // Setting the tag here is what lets LogViewHolder.onClick report this row's position.
            if (!IsEmpty.string(picture)) {
                ((LogViewHolder) holder).mImageView.setTag(R.string.app_name,position);
                ((LogViewHolder) holder).mImageLinear.setVisibility(View.VISIBLE);
                ((LogViewHolder) holder).mLinearTime.setVisibility(View.VISIBLE);
                ((LogViewHolder) holder).mLastTime.setText(desc.getOperateTime());
                // anything other than a jpg gets the player overlay
                if (picture.endsWith("jpg")){
                    // Both branches load the same URL and differ only in the overlay; for example
                    // "a.jpg" gets no foreground, while "a.mp4" or "a.JPG" gets the player layer
                    // because endsWith is case-sensitive.
                    ImageLoadUtil.loadFromUrl(mContext, String.valueOf(picture),((LogViewHolder) holder).mImageView);
                    ((LogViewHolder) holder).mFrameLayout.setForeground(null);
                }else {
                    ImageLoadUtil.loadFromUrl(mContext, String.valueOf(picture),((LogViewHolder) holder).mImageView);
                    ((LogViewHolder) holder).mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
                }



            } else {
                ((LogViewHolder) holder).mLinearTime.setVisibility(View.VISIBLE);
                ((LogViewHolder) holder).mLastTime.setText(desc.getOperateTime());
            }

        } else if (desc.getStatus().equals("验收不通过")) {
            ((LogViewHolder) holder).mStatus1.setVisibility(View.GONE);
            ((LogViewHolder) holder).mRecevierName.setText("");
            ((LogViewHolder) holder).mTime.setText("");
            ((LogViewHolder) holder).mEvent.setVisibility(View.GONE);
            ((LogViewHolder) holder).mLinearCheck.setVisibility(View.VISIBLE);
            ((LogViewHolder) holder).mRecevierName1.setText("");
            ((LogViewHolder) holder).mTApply.setText("验收不通过");
            // Explanation handling matches the previous branch, but the receiver name is cleared
            // instead of filled from the executor.
            if (!IsEmpty.string(desc.getExplanation())) {
                ((LogViewHolder) holder).mAddApply.setText(desc.getExplanation());
                ((LogViewHolder) holder).mAddApply.setVisibility(View.VISIBLE);
            }
            ((LogViewHolder) holder).mLinearLayout.setVisibility(View.GONE);
            ((LogViewHolder) holder).mLinearTime.setVisibility(View.VISIBLE);
            ((LogViewHolder) holder).mLastTime.setText(desc.getOperateTime());
            // Here a remark only shows the top divider; the remark text itself is not set in this
            // branch.
            if (!IsEmpty.string(desc.getRemark())) {
                ((LogViewHolder) holder).mFirstView.setVisibility(View.VISIBLE);
            }
        } else if (desc.getStatus().equals("验收通过")) {
            ((LogViewHolder) holder).mLinearLayout.setVisibility(View.VISIBLE);
            ((LogViewHolder) holder).mEvent.setVisibility(View.GONE);
            ((LogViewHolder) holder).mNmae.setText("验收通过");
            ((LogViewHolder) holder).mNmae.setTextColor(mContext.getResources().getColor(R.color.zongkeliu));
            ((LogViewHolder) holder).mStatus1.setVisibility(View.GONE);
            ((LogViewHolder) holder).mTime.setVisibility(View.GONE);
            ((LogViewHolder) holder).mLinearTime.setVisibility(View.VISIBLE);
            ((LogViewHolder) holder).mLastTime.setText(desc.getOperateTime());
            // As in the previous branch, a non-empty remark only reveals the top divider.
            if (!IsEmpty.string(desc.getRemark())) {
                ((LogViewHolder) holder).mFirstView.setVisibility(View.VISIBLE);
            }
        } else if (desc.getStatus().equals("已完成")) {
            ((LogViewHolder) holder).mLinearLayout.setVisibility(View.GONE);
            ((LogViewHolder) holder).mTime.setText(desc.getOperateTime());

        }
    }

    /**
     * viewType equals the position, but it is ignored: every row uses the same layout and holder
     * class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on every creation; all holders come from the same parent, so the value stays
        // the same.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eventdetails_log, parent, false);
        // The listener is captured now, which is why later setItemClickListener calls miss holders
        // that already exist.
        return new LogViewHolder(view, mItemClickListener);
    }
    /**
     * Stores the listener for holders created from now on; existing holders keep the one they were
     * built with.
     */
    public void setItemClickListener(ItemClickListener itemClickListener){

        mItemClickListener= itemClickListener;

    }
}
