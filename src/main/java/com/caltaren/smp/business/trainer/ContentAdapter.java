package com.caltaren.smp.business.trainer;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;

import java.util.List;

/**
 * Lines of a task's content popup, as TrainerPlanActivity.dealString builds them: the task content
 * first, then a name line and a content line for each entry. Name lines (odd positions) are bold.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.LineHolder> {

    private List<String> mData;

    public ContentAdapter(List<String> data) {
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_content, parent, false);
        return new LineHolder(view);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        String line = mData.get(position);
        holder.mLine.setText(line == null ? "" : line);
        holder.mLine.setTypeface(null, position % 2 == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }

    class LineHolder extends RecyclerView.ViewHolder {

        private TextView mLine;

        LineHolder(View itemView) {
            super(itemView);
            mLine = (TextView) itemView.findViewById(R.id.tv_task_content_line);
        }
    }
}
