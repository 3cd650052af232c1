/*
 * Lists the people of one role with nickname and mobile, and hands clicks on the name, phone or
 * delete area to a data listener together with the mode flags and the clicked PeopleData. Each
 * bind decides from the stored "Level" and "PeopleList" values and the signed-in user's level id
 * whether the delete area and name icons are shown, and it greys the row that belongs to the
 * signed-in user. The listener must be set before holders are created, since each holder keeps the
 * one it was built with.
 */
package com.caltaren.smp.personnel.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.listener.PeopleItemClickDataListener;
import com.caltaren.smp.data.mgr.StorageMgr;
import com.caltaren.smp.data.model.peoplemanager.PeopleData;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    private List<PeopleData> mUserBeen = new ArrayList<>();
    private int flags;
    private Context mContext;
    private PeopleItemClickDataListener<PeopleData> mClickDataListener;

    /**
     * The given list is kept by reference; a null list is allowed and counts as zero rows.
     */
    public UserAdapter(List<PeopleData> data, int flags) {
        mUserBeen = data;
        this.flags = flags;
    }

    @Override
    public int getItemCount() {
        return mUserBeen == null ? 0 : mUserBeen.size();
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        mContext.getResources().getDrawable(R.drawable.t);
        mContext.getResources().getDrawable(R.drawable.dsh);
        holder.itemView.setTag(position);
        holder.mName.setText(mUserBeen.get(position).getNickname());
        holder.mPhone.setText(mUserBeen.get(position).getMobile());
        // Hides the delete area and name icons unless the stored Level is DEALER_MANAGEMENT or the
        // PeopleList value is PeopleList; when IsEmpty reports Level as blank, this check is
        // skipped.
        if (!IsEmpty.string(StorageMgr.get("Level"))) {
            if (StorageMgr.get("Level").equals("DEALER_MANAGEMENT") || StorageMgr.get("PeopleList").equals("PeopleList")) {
            } else {
                holder.mName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.mLayout.setVisibility(View.INVISIBLE);
            }
        }

        // Level ids below 2 hide the delete area whatever the stored values are: a level id of "1"
        // hides it and "2" keeps it, while a non-numeric id makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(SmartKittyApp.getInstance().getUserInfo().getLevelId()) < 2) {
            holder.mName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.mLayout.setVisibility(View.INVISIBLE);
        }

        // The signed-in user's own row is greyed; other rows get back the colours saved when the
        // holder was created, since a recycled holder may still carry the grey.
        if (mUserBeen.get(position).getPkId() == SmartKittyApp.getInstance().getUserInfo().getPkId()) {
            holder.mName.setTextColor(mContext.getResources().getColor(R.color.deep_gary));
            holder.mPhone.setTextColor(mContext.getResources().getColor(R.color.deep_gary));
        } else {
            holder.mName.setTextColor(holder.mNameColors);
            holder.mPhone.setTextColor(holder.mPhoneColors);
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context cached for the resource lookups in onBindViewHolder.
        mContext = parent.getContext();

        View userView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.userviewholder, parent, false);
        return new UserViewHolder(userView, mClickDataListener);
    }

    public void setClickDataListener(PeopleItemClickDataListener<PeopleData> mClickDataListener) {
        this.mClickDataListener = mClickDataListener;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private TextView mPhone;
        private PeopleItemClickDataListener mItemClickListener;
        private RelativeLayout mLayout;
        private ColorStateList mNameColors;
        private ColorStateList mPhoneColors;

        public UserViewHolder(View itemView, PeopleItemClickDataListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;

            mName = itemView.findViewById(R.id.people_name);
            mPhone = itemView.findViewById(R.id.people_phone);
            // The original text colours are captured before any bind changes them, so they can be
            // restored later.
            mNameColors = mName.getTextColors();
            mPhoneColors = mPhone.getTextColors();

            mLayout = itemView.findViewById(R.id.rl_delete);
            mLayout.setOnClickListener(this);

            mName.setOnClickListener(this);
            mPhone.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // All three targets forward the same call; the listener tells them apart by the view's
            // id, and the row is found from the position tag set in onBindViewHolder.
            if (mItemClickListener != null) {
                switch (v.getId()) {
                    case R.id.people_name:
                            mItemClickListener.OnItemClick(flags,v,mUserBeen.get((int) itemView.getTag()));
                        break;

                    case R.id.people_phone:
                            mItemClickListener.OnItemClick(flags,v,mUserBeen.get((int) itemView.getTag()));
                            break;

                    case R.id.rl_delete:
                            mItemClickListener.OnItemClick(flags,v,mUserBeen.get((int) itemView.getTag()));
                            break;
                }
            }
        }
    }

}
