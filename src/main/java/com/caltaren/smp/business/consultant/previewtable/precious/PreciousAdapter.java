package com.caltaren.smp.business.consultant.previewtable.precious;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;

import java.util.ArrayList;
import java.util.List;

public class PreciousAdapter extends RecyclerView.Adapter<PreciousAdapter.MyAdapter>{

    private List<String> mList = new ArrayList<>();
    private Context mContext;

    public PreciousAdapter(List<String> list) {
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(MyAdapter holder, int position) {
        // The checks are independent and the last match sets the text. An entry containing both
        // "1" and "4" shows the "4" label. An entry containing none of the digits keeps whatever
        // text the reused view already had.
        if (mList.get(position).contains("1")){
            holder.mTextView.setText("是否发送维修视频");
        }
        if (mList.get(position).contains("2")){
            holder.mTextView.setText("是否展示旧件");
        }
        if (mList.get(position).contains("3")){
            holder.mTextView.setText("是否需要洗车");
        }
        if (mList.get(position).contains("4")){
            holder.mTextView.setText("是否有贵重物品");
        }

    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept only for inflating rows.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_precious,parent,false);
        return new MyAdapter(view);
    }

    class MyAdapter extends RecyclerView.ViewHolder{

        private TextView mTextView;

        public MyAdapter(View itemView) {
            super(itemView);

            mTextView = (TextView) itemView.findViewById(R.id.cb_gz);
        }
    }
}
