/*
 * Binds a list of BWaitCarList rows into RecyclerView rows that show plate number, owner, enter
 * time and elapsed minutes, each with receive and ignore buttons. onCreateViewHolder captures the
 * Context and hands the current ItemClickListener to each new WaitViewHolder. onBindViewHolder
 * fills the row and stores its position as a tag on both buttons. A button click reads that tag
 * back and passes the button view and the position to the listener, so the caller tells receive
 * from ignore by the view's id.
 */
package com.caltaren.smp.business.consultant.waitcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.wait.BWaitCarList;
import com.caltaren.smp.utils.IsEmpty;
import com.dramerio.play.support.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WaitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * The constructor replaces this with the caller's own list, so rows reflect whatever that list
     * holds when they are bound.
     */
    private ArrayList<BWaitCarList> mWaitLists = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    private Date mDate;
    private SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");


    private String mCurrentTime;

    public WaitAdapter(ArrayList<BWaitCarList> waitCarLists) {
        this.mWaitLists = waitCarLists;

    }


    @Override
    public int getItemCount() {
        return mWaitLists.size();
    }


    /**
     * Both buttons get the row position under the R.string.app_name tag key, so
     * WaitViewHolder.onClick can report which row was pressed without keeping a reference to the
     * data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Both branches set a background because holders are recycled; without the else branch, a
        // holder first used for row 0 would keep the half-circle drawable when rebound to a later
        // row.
        if (position == 0) {
            ((WaitViewHolder) holder).mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.half_circle1));
        } else {
            ((WaitViewHolder) holder).mLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.selector_null_guard_list_layout));
        }

        ((WaitViewHolder) holder).mReceives.setTag(R.string.app_name, position);
        ((WaitViewHolder) holder).mIgnore.setTag(R.string.app_name, position);

        ((WaitViewHolder) holder).mNumber.setText(mWaitLists.get(position).getPlateNumber());
        ((WaitViewHolder) holder).mCarowner.setText(mWaitLists.get(position).getCarOwner());

        // When IsEmpty.string holds for the enter time, that value is shown as it is and the
        // minute field gets " - " instead of an elapsed count.
        if (IsEmpty.string(mWaitLists.get(position).getEnterTime())) {

            ((WaitViewHolder) holder).mTime.setText(mWaitLists.get(position).getEnterTime());
            ((WaitViewHolder) holder).mMunite.setText(" - ");

        } else {

            long endTime = DateUtils.convertoDate(mWaitLists.get(position).getEnterTime());
            // The elapsed time is the current millis minus the parsed enter time, divided by 60000
            // with integer truncation; for example, a gap of 150000 ms gives 2 minutes.
            int minute = (int) ((System.currentTimeMillis() - endTime) / 60000);

            ((WaitViewHolder) holder).mMunite.setTextColor(mContext.getResources().getColor(R.color.red));
            ((WaitViewHolder) holder).mTime.setText(mWaitLists.get(position).getEnterTime());
            ((WaitViewHolder) holder).mMunite.setText(String.valueOf(minute));

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The Context is captured here because onBindViewHolder uses it for drawables and colours,
        // and RecyclerView always creates a holder before binding it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wait_car, parent, false);
        // The listener is copied into the holder at creation, so setItemClickListener must be
        // called before rows are first created; holders made earlier keep the older listener,
        // which may be null.
        WaitViewHolder waitViewHolder = new WaitViewHolder(view, mItemClickListener);
//        获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        mCurrentTime = sdf.format(new Date());

        return waitViewHolder;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    public void setItemClickListener(ItemClickListener itemListener) {
        this.mItemClickListener = itemListener;
    }


    /**
     * Caches the row's views and forwards clicks on the two buttons to the listener it was built
     * with.
     */
    private class WaitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mNumber, mCarowner, mTime, mMunite;
        private Button mReceives, mIgnore;
        private ItemClickListener mItemClickListener;
        private LinearLayout mLinearLayout;

        public WaitViewHolder(View itemView, ItemClickListener mItemClickListener) {
            super(itemView);
            this.mItemClickListener = mItemClickListener;
            mNumber = (TextView) itemView.findViewById(R.id.tv_wait_car_number);
            mCarowner = (TextView) itemView.findViewById(R.id.tv_wait_car_owner);
            mTime = (TextView) itemView.findViewById(R.id.tv_wait_car_time);
            mMunite = (TextView) itemView.findViewById(R.id.tv_wait_car_minute);
            mReceives = (Button) itemView.findViewById(R.id.bt_wait_car_receives);
            mReceives.setOnClickListener(this);
            mIgnore = (Button) itemView.findViewById(R.id.bt_wait_car_ignore);
            mIgnore.setOnClickListener(this);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.l_half_circle);
        }

        @Override
        public void onClick(View view) {
            // With no listener, clicks on either button do nothing.
            if (mItemClickListener != null) {
                switch (view.getId()) {
                    case R.id.bt_wait_car_ignore:
                        // Both buttons carry the same position tag, so each case reads its own
                        // button only to keep the switch symmetric; the view argument is what
                        // tells the two actions apart.
                        mItemClickListener.OnItemClick(view, (int) mIgnore.getTag(R.string.app_name));
                        break;
                    case R.id.bt_wait_car_receives:
                        mItemClickListener.OnItemClick(view, (int) mReceives.getTag(R.string.app_name));
                        break;
                }
            }
        }


    }


}
