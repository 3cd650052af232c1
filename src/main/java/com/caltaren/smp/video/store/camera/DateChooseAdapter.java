/*
 * Lists date strings as clickable month-day labels and highlights one of them. The adapter's
 * currentPosition selects the highlighted row at bind time and is changed only through
 * setCurrentPosition. Clicks report the tapped position to an ItemClickListener and do not move
 * the highlight themselves.
 */
package com.caltaren.smp.video.store.camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

import java.util.ArrayList;

public class DateChooseAdapter extends RecyclerView.Adapter<DateChooseAdapter.DateViewHolder> {

    /**
     * The 30-capacity list is replaced by the constructor's argument, so a null argument makes
     * getItemCount throw.
     */
    private ArrayList<String>  mDate= new ArrayList<>(30);
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * -1 matches no row, so nothing is highlighted until setCurrentPosition is called.
     */
    private int currentPosition=-1;//设置默认被选中的item position
    public DateChooseAdapter(ArrayList<String> date){
        mDate=date;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_date_choose,parent,false);
        // The listener is captured per holder here, so set it before the list is first laid out.
        return new DateViewHolder(view,itemClickListener);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // Shows the month and day of each entry ("yyyy-MM-dd HH:mm:ss" gives "MM-dd"). Entries
        // shorter than ten characters throw.
        holder.mDate.setText(mDate.get(position).substring(5, 10));
        // The tag is the row position, read back in onClick.
        holder.mDate.setTag(position);
        if(position==currentPosition){
            holder.mDate.setTextColor(context.getResources().getColor(R.color.oval_cheek));
        }else {
            holder.mDate.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return mDate.size();
    }

    class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mDate;
        private ItemClickListener itemClickListener;
        /**
         * Separate from the adapter's field of the same name; onClick reads
         * DateChooseAdapter.this.currentPosition for its check.
         */
        private int currentPosition=-1;
        public DateViewHolder(View itemView,ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener=itemClickListener;
            mDate=itemView.findViewById(R.id.date_choose_tv);
            mDate.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click on the highlighted position is ignored. The position is recorded only when a
            // listener took the click.
            if (DateChooseAdapter.this.currentPosition != (Integer) v.getTag()) {
                if(itemClickListener!=null){
                    itemClickListener.OnItemClick(v, (Integer) v.getTag());
                    currentPosition = (Integer) v.getTag();
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old highlight turns black and the new one
     * turns oval_cheek; -1 clears it.
     */
    public void setCurrentPosition(int position){
        currentPosition=position;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener onItemClickListener){
        this.itemClickListener =onItemClickListener;
    }
}
