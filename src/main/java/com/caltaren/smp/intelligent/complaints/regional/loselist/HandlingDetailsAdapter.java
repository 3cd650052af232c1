/*
 * Binds lost-point entries from a MissList list to rows. Each row shows an optional media
 * thumbnail, with a player overlay when the path does not end in "g" or "G". It also shows a
 * numbered title whose prefix gets its own color and an optional remark. A status button is styled
 * by the entry's status; a pending entry is disabled once the current day is past the date given
 * through setTime. Entries marked as read get gray title colors. Taps on the image or the button
 * are passed to the listener with the entry whose position was stored in the row's tag.
 * setItemClickDataListener and setString take effect only for holders created after they are
 * called.
 */
package com.caltaren.smp.intelligent.complaints.regional.loselist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.consultant.area.s.MissList;
import com.caltaren.smp.utils.ImageLoadUtil;
import com.caltaren.smp.utils.IsEmpty;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 处理详情
 */
public class HandlingDetailsAdapter extends RecyclerView.Adapter<HandlingDetailsAdapter.MyViewHolder> {

    /**
     * Copied into each holder when it is created, so changing it later does not reach existing
     * holders.
     */
    private ItemClickDataListener mItemClickDataListener;

    private List<MissList> missList = new ArrayList<>();
    private Context mContext;
    private String mTime;
    /**
     * Reused on every bind of a pending row to hold the parsed mTime, or null when it cannot be
     * parsed.
     */
    private Date mDate;
    /**
     * Read in the holder constructor; any non-empty value makes new buttons start labeled "已申诉".
     */
    private String mString;

    public HandlingDetailsAdapter(List<MissList> missList) {
        this.missList = missList;
    }

    @Override
    public int getItemCount() {
        return missList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // These tags use R.string.app_name as the key, while onClick reads the untagged itemView
        // tag set further down.
        holder.mButton.setTag(R.string.app_name, position);
        holder.mImageView.setTag(R.string.app_name, position);
        String missFiles = missList.get(position).getMissFiles();
        if (!IsEmpty.string(missList.get(position).getMissFiles())) {
            holder.mImageView.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadFromUrl(mContext, missList.get(position).getMissFiles(), holder.mImageView);
            // The path's last letter decides the overlay: "g" or "G" endings show no foreground,
            // and any other path gets the layer_list_player drawable.
            if (missFiles.endsWith("g") || missFiles.endsWith("G")){
                holder.mFrameLayout.setForeground(null);
            }else
                holder.mFrameLayout.setForeground(mContext.getResources().getDrawable(R.drawable.layer_list_player));
        } else {
            holder.mImageView.setVisibility(View.GONE);
        }

        /**
         *  使失分序号部分与问题名称的颜色不同
         */
        String AddStr = String.format(mContext.getResources().getString(R.string.lose_point), String.valueOf(position + 1));
        String lose_name = AddStr + " " + missList.get(position).getMissName();//字符串拼接
        // The span runs from the first "失" through the first ":" inclusive. setSpan needs "失" to
        // be present, or the start index is -1 and it throws.
        int indexStart = lose_name.indexOf("失");                                   //找到字符串的起始位置
        int indexEnd = lose_name.indexOf(":") + 1;
        SpannableStringBuilder builder = new SpannableStringBuilder(lose_name);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score));     //改变文字颜色
        builder.setSpan(redSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                             //设置文字颜色的属性
        holder.mTextView.setText(builder);
        // The whole title is white except the span range, which keeps the lose_score color.
        holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.cms_white));
        /**
         * 有备注时着色显示，没有备注时隐藏备注栏
         */
        if (!IsEmpty.string(missList.get(position).getMissRemark())) {
            String lose_note = String.format(mContext.getResources().getString(R.string.remark)) + missList.get(position).getMissRemark();
            // Same rule as the title: the remark text must contain "备", and the span ends just
            // past the first ":".
            int indexStart1 = lose_note.indexOf("备");
            int indexEnd1 = lose_note.indexOf(":") + 1;
            SpannableStringBuilder builder1 = new SpannableStringBuilder(lose_note);

            ForegroundColorSpan redSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score));
            builder1.setSpan(redSpan1, indexStart1, indexEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTextView1.setText(builder1);
            holder.mTextView1.setTextColor(mContext.getResources().getColor(R.color.cms_white));
            holder.mRemarkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mRemarkLayout.setVisibility(View.GONE);
        }

        // onClick reads this tag to find the entry, so it must be set on every bind or recycled
        // rows would report an old position.
        holder.itemView.setTag(position);

        String missStatus = missList.get(position).getMissStatus();
        // Reset because a recycled holder may have been made unclickable by an earlier overdue
        // binding.
        holder.mButton.setClickable(true);
        // Statuses are matched as exact text. A status matching none of the three keeps whatever
        // label and style the recycled button already had, and a null status throws.
        if (missStatus.equals("驳回")) {
            holder.mButton.setText("驳回");
            holder.mButton.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.selector_red_button));
        } else if (missStatus.equals("待处理")) {
            holder.mButton.setText("待处理");

            // SimpleDateFormat.parse throws NullPointerException when setTime was never called.
            // That case is caught, leaving mDate null so the row is never treated as overdue.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");//接口时间格式
            try {
                mDate = format.parse(mTime);
            } catch (ParseException | NullPointerException e) {
                mDate = null;
                e.printStackTrace();
            }
            Date date;
            // Formatting today and parsing it back truncates the current time to midnight. If
            // mTime is today the button stays active, and from the next day on it is disabled.
            String time = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");//现在时间
            try {
                date = df.parse(time);
            } catch (ParseException e) {
                date = new Date();
                e.printStackTrace();
            }
            // Strictly later means the deadline day itself still counts as open.
            if (mDate != null && date.getTime() > mDate.getTime()) {
                holder.mButton.setClickable(false);
                holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.guoqi_buton));
                holder.mButton.setTextColor(mContext.getResources().getColor(R.color.lose_score1));
            } else {
                holder.mButton.setTextColor(mContext.getResources().getColor(R.color.ss_yellow));
                holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.selector_eventlist_button));
            }

        } else if (missStatus.equals("通过")) {
            holder.mButton.setText("通过");
            holder.mButton.setTextColor(mContext.getResources().getColor(R.color.ss_green));
            holder.mButton.setBackground(mContext.getResources().getDrawable(R.drawable.selector_green_button));
        }

        /**  设置已查看的颜色 */
        String hasRead = missList.get(position).getHasRead();

        // A second span over the same prefix and a gray body color mark the entry as read; hasRead
        // must not be null.
        if (hasRead.equals("是")) {

            ForegroundColorSpan redSpan4 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lose_score1));
            builder.setSpan(redSpan4, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTextView.setText(builder);
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.light_line_gray));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Stored here because onBindViewHolder and the holder constructor use it, and RecyclerView
        // always creates a holder before binding it.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_subsetappeal, viewGroup, false);
        return new MyViewHolder(view, mItemClickDataListener);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTextView, mTextView1;
        private ImageView mImageView;
        private Button mButton;
        private ItemClickDataListener<MissList> mItemClickDataListener;
        private FrameLayout mFrameLayout;
        private LinearLayout mRemarkLayout;

        public MyViewHolder(View itemView, final ItemClickDataListener<MissList> itemClickDataListener) {
            super(itemView);
            mItemClickDataListener = itemClickDataListener;

            mTextView = (TextView) itemView.findViewById(R.id.tv_lose_score);
            mTextView1 = (TextView) itemView.findViewById(R.id.tv_sub_remark);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_lose_image);
            mImageView.setOnClickListener(this);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.photo_framelayout);
            mRemarkLayout = (LinearLayout) itemView.findViewById(R.id.layout_remarak);
            mButton = (Button) itemView.findViewById(R.id.bt_lose);
            // Binding later overwrites the label for the three known statuses, so "已申诉" survives
            // only on rows whose status matches none of them.
            if (!IsEmpty.string(mString)) {
                mButton.setText("已申诉");
                mButton.setTextColor(mContext.getResources().getColor(R.color.complaints_button));
                mButton.setBackground(mContext.getResources().getDrawable(R.drawable.complaints_button));
            }
            mButton.setOnClickListener(this);

        }

        /**
         * Both ids forward the same entry, chosen by the itemView tag; the listener tells them
         * apart by the view it receives.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_lose_image:
                    if (mItemClickDataListener != null) {
                        mItemClickDataListener.OnItemClick(v, missList.get(((int) itemView.getTag())));
                    }
                    break;
                case R.id.bt_lose:
                    if (mItemClickDataListener != null) {
                        mItemClickDataListener.OnItemClick(v, missList.get(((int) itemView.getTag())));
                    }
                    break;
            }
        }
    }

    /**
     * Must be called before the RecyclerView creates holders, since each holder keeps the listener
     * it was built with.
     */
    public void setItemClickDataListener(ItemClickDataListener mItemClickDataListener) {
        this.mItemClickDataListener = mItemClickDataListener;
    }

    /**
     * Expects "yyyy-MM-dd"; an unparseable or null value leaves pending buttons active.
     */
    public void setTime(String time){
        this.mTime = time;
    }

    //不为空时按钮显示为已申诉
    public void setString(String b){
        this.mString = b;
    }
}
