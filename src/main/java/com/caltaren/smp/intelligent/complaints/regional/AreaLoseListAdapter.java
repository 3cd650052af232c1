/*
 * Lists one row per MissStoreList, each with a numbered heading and a nested list of its MissList
 * entries. The heading is built from a string resource plus the entry's quota content, with part
 * of it coloured red. The nested list is driven by a fresh HandlingDetailsAdapter that receives
 * the string, time and click listener set on this adapter.
 */
package com.caltaren.smp.intelligent.complaints.regional;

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
import com.caltaren.smp.data.model.consultant.area.s.MissList;
import com.caltaren.smp.data.model.consultant.area.s.MissStoreList;
import com.caltaren.smp.intelligent.complaints.regional.loselist.HandlingDetailsAdapter;

import java.util.List;

public class AreaLoseListAdapter extends RecyclerView.Adapter<AreaLoseListAdapter.MyViewHolder> {

    private List<MissStoreList> missStoreList;
    private Context mContext;
    private String mString;
    private String mTime;
    private ItemClickDataListener<MissList> mClickDataListener;

    public AreaLoseListAdapter(List<MissStoreList> missStoreList) {
        this.missStoreList = missStoreList;
    }

    @Override
    public int getItemCount() {
        return missStoreList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The 1-based row number fills the resource's placeholder, so position 0 is shown as "1",
        // and the quota content is appended after a space.
        String string = String.format(mContext.getResources().getString(R.string.text_represent), String.valueOf(position+1)) + " " + missStoreList.get(position).getQuotasContent();
        // The red span is meant to run from the first "指" up to and including the first ":".
        int startIndex = string.indexOf("指");
        int endIndex = string.indexOf(":") + 1;

        // The pattern "\\s*" removes every whitespace character, including the space inserted
        // above between the heading and the quota content.
        string = string.replaceAll("\\s*", "");

        SpannableStringBuilder style = new SpannableStringBuilder(string);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTextView.setText(style);

        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new adapter is built on every bind, so values passed to setString, setTime and
        // setClickDataListener reach only rows bound after those calls.
        HandlingDetailsAdapter mHandlingDetailsAdapter = new HandlingDetailsAdapter(missStoreList.get(position).getMissList());
        mHandlingDetailsAdapter.setString(mString);
        mHandlingDetailsAdapter.setTime(mTime);
        mHandlingDetailsAdapter.setItemClickDataListener(mClickDataListener);
        holder.mRecyclerView.setAdapter(mHandlingDetailsAdapter);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.appaladapter, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private RecyclerView mRecyclerView;

        public MyViewHolder(View itemView) {
            super(itemView);

            mTextView = (TextView) itemView.findViewById(R.id.tv_represent);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_represent_list);
            // Nested scrolling is turned off so the inner list moves with the outer one instead of
            // handling drags itself.
            mRecyclerView.setNestedScrollingEnabled(false);
        }
    }

    public void setClickDataListener(ItemClickDataListener<MissList> clickDataListener) {
        mClickDataListener = clickDataListener;
    }

    public void setString(String string) {
        mString = string;
    }

    public void setTime(String time) {
        mTime = time;
    }
}
