/*
 * Shows each label string as a statistics tile a third of the screen wide, filled from one of five
 * objects cached in StorageMgr. Each label picks which object feeds the tile and whether it shows
 * one number or two ratio lines with a drawable chosen by sign. onCreateViewHolder inflates
 * R.layout.dispay_list and records the Context that onBindViewHolder later needs for screen width
 * and drawables. Binding therefore relies on RecyclerView creating a holder before binding it.
 * MyViewHolder holds the views and two methods that switch between the single-number and ratio
 * modes.
 */
package com.caltaren.smp.apply.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.banner.CarData;
import com.caltaren.smp.data.model.banner.HomeStoreData;
import com.caltaren.smp.data.model.banner.PassData;
import com.caltaren.smp.data.model.cartogram.banner.EventReportBanner;
import com.caltaren.smp.data.model.cartogram.banner.WorkReortBanner;
import com.caltaren.smp.utils.DisplayUtil;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * Each label string both titles its tile and selects its data source. Labels are matched with
 * exact equals, so a label whose text differs at all falls through every branch.
 */
public class DisplayAdapter extends RecyclerView.Adapter<DisplayAdapter.MyViewHolder> {


    /**
     * Assigned in onCreateViewHolder from the parent and null until the first holder is created;
     * onBindViewHolder dereferences it for width and drawables.
     */
    private Context mContext;

    /**
     * The constructor replaces this empty list with its argument, so the adapter and its caller
     * share one list, and the caller's later changes show up in the next count or bind.
     */
    private List<String> mStrings = new ArrayList<>();

    public DisplayAdapter(List<String> strings) {
        mStrings = strings;
    }

    @Override
    public int getItemCount() {
        // The tile count equals the label count; an empty list shows no tiles.
        return mStrings.size();
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // All five cached objects are read on every bind, whatever label the position holds. Any
        // of them may be absent, so each branch checks its source through IsEmpty.object before
        // reading its fields.
        PassData passData = StorageMgr.get("PASSBANNER", PassData.class);
        CarData carData = StorageMgr.get("CARBANNER", CarData.class);
        WorkReortBanner workReortBanner = StorageMgr.get("WORKBANNER", WorkReortBanner.class);
        EventReportBanner eventReportBanner = StorageMgr.get("EVENTBANNER", EventReportBanner.class);
        HomeStoreData homeStoreData = StorageMgr.get("DEVICEBANNER", HomeStoreData.class);

        // The cast requires mLayout's parent in the inflated layout to be a LinearLayout, because
        // a view's LayoutParams type follows its parent; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.mLayout.getLayoutParams(); //取控件mLayout当前的布局参数
        // Integer division gives each tile a third of DisplayUtil's width: 1080 gives 360, and
        // 1000 gives 333 with the remainder left unused.
        int width = DisplayUtil.getWidth(mContext);
        linearParams.width = width / 3;// 控件的宽设为三分之一

        holder.mLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到控件mLayout上

        // drawable goes on a ratio whose value has no "-" and drawable1 on one that contains "-".
        // Both are loaded on every bind, even for single-number tiles.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.sjt);
        Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.xjt_1);

        // Single-number branches call setTwoVisibility and fill mTvTwo; trend branches call
        // setBiVisibility and fill the two ratio lines. If the source object is absent, the title
        // is still set but the number text stays as the recycled holder last showed it.
        if (mStrings.get(position).equals("总客流")) {
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(passData)) {
                holder.mTvTwo.setText(String.valueOf(passData.getTotal()));
            }
        } else if (mStrings.get(position).equals("月客流趋势")) {
            holder.mTitle.setText(mStrings.get(position));
            holder.setBiVisibility();
            if (!IsEmpty.object(passData)) {
                // The trailing space separates the value from the drawable, which sits on the
                // right because it is passed as the third argument of
                // setCompoundDrawablesWithIntrinsicBounds.
                holder.mTvHuanBi.setText("环比:" + passData.getMonthHB() + " ");
                holder.mTvTongBi.setText("同比:" + passData.getMonthTB() + " ");
                // The order of the checks matters. A value of exactly "-" clears the drawable, any
                // other value containing "-" such as "-3.2%" gets drawable1, and a value like
                // "5.1%" gets drawable. Testing contains first would treat a lone "-" as negative.
                // An empty value skips all three and keeps the drawable from the previous bind.
                if (!IsEmpty.string(passData.getMonthHB())) {
                    if (passData.getMonthHB().equals("-")) {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (passData.getMonthHB().contains("-")) {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    } else {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
                // The same three-way sign rule, applied to the second ratio line.
                if (!IsEmpty.string(passData.getMonthTB())) {
                    if (passData.getMonthTB().equals("-")) {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (passData.getMonthTB().contains("-")) {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    } else {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
            }
        } else if (mStrings.get(position).equals("日客流趋势")) {
            holder.mTitle.setText(mStrings.get(position));
            holder.setBiVisibility();
            if (!IsEmpty.object(passData)) {
                // The same pattern as the monthly trend, reading the day fields of passData.
                holder.mTvHuanBi.setText("环比:" + passData.getDayDayHB() + " ");
                holder.mTvTongBi.setText("同比:" + passData.getDayDayTB() + " ");
                if (!IsEmpty.string(passData.getDayDayHB())) {
                    if (passData.getDayDayHB().equals("-")) {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (passData.getDayDayHB().contains("-")) {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    } else {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
                if (!IsEmpty.string(passData.getDayDayTB())) {
                    if (passData.getDayDayTB().equals("-")) {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (passData.getDayDayTB().contains("-")) {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    } else {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
            }
        } else if (mStrings.get(position).equals("月客流")) {
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(passData)) {
                holder.mTvTwo.setText(String.valueOf(passData.getMonth()));
            }
        } else if (mStrings.get(position).equals("日客流")) {
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(passData)) {
                holder.mTvTwo.setText(String.valueOf(passData.getDayDay()));
            }
        } else if (mStrings.get(position).equals("总车流")) {
            // Here setTwoVisibility runs after the text is set; text and visibility are
            // independent, so this order gives the same result as the passenger branches.
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(carData)) {
                holder.mTvTwo.setText(String.valueOf(carData.getTotal()));
            }
            holder.setTwoVisibility();
        } else if (mStrings.get(position).equals("月车流趋势")) {
            holder.mTitle.setText(mStrings.get(position));
            holder.setBiVisibility();
            if (!IsEmpty.object(carData)) {
                // Vehicle trends apply the passenger sign rule to carData's month fields.
                holder.mTvHuanBi.setText("环比:" + carData.getMonthHB() + " ");
                holder.mTvTongBi.setText("同比:" + carData.getMonthTB() + " ");
                if (!IsEmpty.string(carData.getMonthHB())) {
                    if (carData.getMonthHB().equals("-")) {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (carData.getMonthHB().contains("-")) {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    } else {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
                if (!IsEmpty.string(carData.getMonthTB())) {
                    if (carData.getMonthTB().equals("-")) {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (carData.getMonthTB().contains("-")) {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    } else {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
            }

        } else if (mStrings.get(position).equals("日车流趋势")) {
            holder.mTitle.setText(mStrings.get(position));
            holder.setBiVisibility();
            if (!IsEmpty.object(carData)) {
                // The day variant of the vehicle trend, reading carData's day fields.
                holder.mTvHuanBi.setText("环比:" + carData.getDayHB() + " ");
                holder.mTvTongBi.setText("同比:" + carData.getDayTB() + " ");
                if (!IsEmpty.string(carData.getDayHB())) {
                    if (carData.getDayHB().equals("-")) {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (carData.getDayHB().contains("-")) {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    } else {
                        holder.mTvHuanBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
                if (!IsEmpty.string(carData.getDayTB())) {
                    if (carData.getDayTB().equals("-")) {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else if (carData.getDayTB().contains("-")) {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    } else {
                        holder.mTvTongBi.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
            }
        } else if (mStrings.get(position).equals("月车流")) {
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(carData)) {
                holder.mTvTwo.setText(carData.getMonth());
            }
            holder.setTwoVisibility();
        } else if (mStrings.get(position).equals("日车流")) {
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(carData)) {
                holder.mTvTwo.setText(carData.getDay());
            }
            holder.setTwoVisibility();
        } else if (mStrings.get(position).equals("总维修台次")) {
            // Repair, event and device tiles follow the single-number pattern with their own
            // cached objects; none of them has a ratio variant.
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(workReortBanner)) {
                holder.mTvTwo.setText(String.valueOf(workReortBanner.getTotal()));
            }

        } else if (mStrings.get(position).equals("月维修台次")) {
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(workReortBanner)) {
                holder.mTvTwo.setText(String.valueOf(workReortBanner.getMonth()));
            }

        } else if (mStrings.get(position).equals("日维修台次")) {
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(workReortBanner)) {
                holder.mTvTwo.setText(String.valueOf(workReortBanner.getDay()));
            }

        } else if (mStrings.get(position).equals("总事件数")) {
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(eventReportBanner)) {
                holder.mTvTwo.setText(String.valueOf(eventReportBanner.getTotal()));
            }
        } else if (mStrings.get(position).equals("超期事件数")) {
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(eventReportBanner)) {
                holder.mTvTwo.setText(String.valueOf(eventReportBanner.getOverdue()));
            }

        } else if (mStrings.get(position).equals("待处理事件")) {
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(eventReportBanner)) {
                holder.mTvTwo.setText(String.valueOf(eventReportBanner.getWaitingProcess()));
            }

        } else if (mStrings.get(position).equals("设备在线率")) {
            // After this last branch, a label that matches nothing gets only its width set, and
            // its title, number and visibility stay as the recycled holder left them.
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(homeStoreData)) {
                holder.mTvTwo.setText(homeStoreData.getDeviceOnline());
            }

        } else if (mStrings.get(position).equals("设备异常门店")) {
            holder.setTwoVisibility();
            holder.mTitle.setText(mStrings.get(position));
            if (!IsEmpty.object(homeStoreData)) {
                holder.mTvTwo.setText(String.valueOf(homeStoreData.getRemarkablyStore()));
            }

        }
    }

    @Override
    public DisplayAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on each creation with the parent's Context, which bind then reads.
        mContext = parent.getContext();
        // With attachToRoot false, RecyclerView adds the view itself, while the parent still
        // supplies the layout params used during inflation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dispay_list, parent, false);
        return new DisplayAdapter.MyViewHolder(view);
    }

    /**
     * Looks up the tile's views once per holder so that binds do not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mTvTwo;
        private TextView mTvHuanBi;
        private TextView mTvTongBi;
        private RelativeLayout mRl;
        private RelativeLayout mLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTwo = (TextView) itemView.findViewById(R.id.tv_two_number);
            mTvHuanBi = (TextView) itemView.findViewById(R.id.tv_huanbi);
            mTvTongBi = (TextView) itemView.findViewById(R.id.tv_tongbi);
            mRl = (RelativeLayout) itemView.findViewById(R.id.lll);
            mLayout = (RelativeLayout) itemView.findViewById(R.id.ll_width);
        }

        /**
         * INVISIBLE rather than GONE keeps the hidden number's space, so a recycled holder
         * changing modes does not shift the tile's layout.
         */
        public void setBiVisibility() {
            mTvTwo.setVisibility(View.INVISIBLE);
            mTvHuanBi.setVisibility(View.VISIBLE);
            mTvTongBi.setVisibility(View.VISIBLE);
        }

        /**
         * The inverse of setBiVisibility. Each matched label calls one of the two, so the holder
         * shows only the views for its current label.
         */
        public void setTwoVisibility() {
            mTvTwo.setVisibility(View.VISIBLE);
            mTvHuanBi.setVisibility(View.INVISIBLE);
            mTvTongBi.setVisibility(View.INVISIBLE);
        }
    }
}
