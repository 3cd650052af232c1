/*
 * Displays a list of QuotaList entries, each as a numbered, partly colored heading above a nested,
 * non-scrolling list of its MissList items. onBindViewHolder creates a new SubsetAppealAdapter for
 * each row and passes it the status, time, string and click listener stored here. A value set
 * after a row is bound reaches that row only when it is bound again. mContext comes from the
 * parent in onCreateViewHolder and is reused during binding.
 */
package com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.pendingadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.consultant.comlaints.MissList;
import com.caltaren.smp.data.model.consultant.comlaints.QuotaList;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.pendingadapter.subset.SubsetAppealAdapter;

import java.util.List;

public class PendingAppealAdapter extends RecyclerView.Adapter<PendingAppealAdapter.MyViewHolder> {

    /**
     * Backing list. Its size is the row count and it is read without a null check, so the
     * constructor argument must not be null.
     */
    private List<QuotaList> mQuotaList;
    /**
     * Set in onCreateViewHolder. Binding depends on it, which works because RecyclerView creates a
     * holder before it binds one.
     */
    private Context mContext;
    /**
     * Passed unchanged to each nested adapter. This adapter never invokes it itself.
     */
    private ItemClickDataListener<MissList> mItemClickDataListener;
    /**
     * These three values are not read here. They are forwarded to every nested adapter on each
     * bind.
     */
    private String mStatus;
    private String mTime;
    private String mString;

    public PendingAppealAdapter(List<QuotaList> quotaLists) {
        mQuotaList = quotaLists;
    }

    @Override
    public int getItemCount() {
        return mQuotaList.size();
    }

    public void setItemClickDataListener(ItemClickDataListener<MissList> listener) {
        this.mItemClickDataListener = listener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Fills the text_represent format with the one-based row number (position 0 shows "1"),
        // then appends a space and the quota content.
        String text = String.format(mContext.getResources().
                getString(R.string.text_represent), String.valueOf(position + 1)) +
                " " + mQuotaList.get(position).getQuotasContent();

        // The red span starts at the first occurrence of the literal character. It ends just past
        // the first colon, so the colon itself is colored.
        int start = text.indexOf("指");
        int end = text.indexOf(":") + 1;
        // Removes all whitespace, including the space added above, before the text is styled and
        // shown.
        text = text.replaceAll("\\s*", "");
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTextView.setText(style);
        // Each bind sets a fresh layout manager and nested adapter, so a recycled holder never
        // keeps the previous row's items.
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SubsetAppealAdapter subsetAppealAdapter = new SubsetAppealAdapter(mQuotaList.get(position).getMissList());
        // 当没有申诉或者已申诉的时候其状态会根据其所对应的时间判断在对申诉参数传值
        subsetAppealAdapter.setString(mString);
        subsetAppealAdapter.setTime(mTime);
        subsetAppealAdapter.setStatus(mStatus);
        subsetAppealAdapter.setItemClickDataListener(mItemClickDataListener);
        holder.mRecyclerView.setAdapter(subsetAppealAdapter);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.appaladapter, parent, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;                     //具体的文本信息
        private RecyclerView mRecyclerView;             //所要呈现的图片列表

        public MyViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_represent);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_represent_list);
            // The inner list does not scroll by itself and moves with the outer list.
            mRecyclerView.setNestedScrollingEnabled(false);
        }
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public void setString(String string) {
        this.mString = string;
    }
}
