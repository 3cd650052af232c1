/*
 * Shows roles as rows, each with a name, an optional head count and a toggle that unfolds a nested
 * list of that role's people. Before rows bind, setCheck must supply one entry per row, and
 * setIntegers, if used, one count string per row; both are read by position on every bind. The
 * adapter never changes the check list itself, so a toggle click only reports to the listener, and
 * the expansion changes once the caller updates that list and rebinds.
 */
package com.caltaren.smp.personnel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.PeopleItemClickDataListener;
import com.caltaren.smp.data.listener.PeopleItemClickListener;
import com.caltaren.smp.data.model.peoplemanager.PeopleData;
import com.caltaren.smp.data.model.peoplemanager.PeopleResultData;

import java.util.ArrayList;
import java.util.List;

public class RoleAdapter extends RecyclerView.Adapter<RoleAdapter.RoleViewHolder> {

    private Context mContext;
    private int flags;
    private List<PeopleResultData> mResultDatas;
    private ItemClickListener mZbItemClickListener;
    /**
     * Starts empty, so binding any row before setCheck throws IndexOutOfBoundsException.
     */
    private List<Integer> mCheck = new ArrayList<>();
    private PeopleItemClickDataListener<PeopleData> mZbClickDataListener;

    private List<String> mIntegers = new ArrayList<>();
    private PeopleItemClickListener peopleItemClickListener;


    public RoleAdapter(List<PeopleResultData> resultDatas) {
        super();
        mResultDatas = resultDatas;
    }

    @Override
    public int getItemCount() {
        return mResultDatas.size();
    }

    @Override
    public void onBindViewHolder(RoleViewHolder holder, final int position) {

        holder.mRoleName.setText(mResultDatas.get(position).getName());

        if (mIntegers.size() != 0) {
            holder.mPeopleNumber.setText(mIntegers.get(position));
        }

        // Integer.equals(1) compares against the boxed value, so only an entry of exactly 1 checks
        // the toggle; 0 or any other number leaves it unchecked, and the nested list's visibility
        // below follows that toggle state.
        if (mCheck.get(position).equals(1)) {
            holder.mChoose.setChecked(true);
        } else {
            holder.mChoose.setChecked(false);
        }

        if (!holder.mChoose.isChecked()) {
            holder.mItemRecyclerView.setVisibility(View.GONE);
        } else {
            holder.mItemRecyclerView.setVisibility(View.VISIBLE);
        }

        // The position is stored on each bind so a recycled holder reports the row it now shows
        // when clicked.
        holder.itemView.setTag(position);

        // A new layout manager and UserAdapter are built on every bind because the holder may have
        // shown another role; flags and the data listener are read here, so changes to them reach
        // a row on its next bind.
        holder.mItemRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        UserAdapter adapter = new UserAdapter(mResultDatas.get(position).getPeople(), flags);
        adapter.setClickDataListener(mZbClickDataListener);
        holder.mItemRecyclerView.setAdapter(adapter);
    }

    @Override
    public RoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context cached here is used by onBindViewHolder for the nested layout manager, so
        // creation has to happen before binding.
        mContext = parent.getContext();
        View roleView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.roleviewholder, parent, false);

        // The click listener is copied into the holder now; setting it later does not reach
        // holders that already exist.
        return new RoleViewHolder(roleView, peopleItemClickListener);
    }

    public void setCheck(List<Integer> check) {
        mCheck = check;
    }

    //设置点击监听器
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mZbItemClickListener = itemClickListener;
    }

    public void setClickDataListener(PeopleItemClickDataListener<PeopleData> mClickDataListener) {
        this.mZbClickDataListener = mClickDataListener;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setPeopleItemClickListener(PeopleItemClickListener peopleItemClickListener) {
        this.peopleItemClickListener = peopleItemClickListener;
    }

    public void setIntegers(List<String> integers) {
        mIntegers = integers;
    }

    public class RoleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mRoleName;
        private ToggleButton mChoose;
        private PeopleItemClickListener mPeopleItemClickListener;

        private TextView mPeopleNumber;

        private RecyclerView mItemRecyclerView;

        public RoleViewHolder(View itemView,PeopleItemClickListener peopleItemClickListener) {
            super(itemView);
            this.mPeopleItemClickListener = peopleItemClickListener;

            mRoleName = itemView.findViewById(R.id.role_name);
            mPeopleNumber = itemView.findViewById(R.id.people_number);
            mChoose = itemView.findViewById(R.id.fold_choose);
            mItemRecyclerView = itemView.findViewById(R.id.people_rv);
            // Disables nested scrolling on the inner list so scroll gestures are left to the
            // enclosing list.
            mItemRecyclerView.setNestedScrollingEnabled(false);
            itemView.setOnClickListener(this);
            mChoose.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Row and toggle clicks both arrive here, and the view argument tells them apart.
            // Modes 2, 3 and 4 report identically, and any other flags value drops the click.
            switch (flags) {
                case 2:
                    if (mPeopleItemClickListener != null) {
                        mPeopleItemClickListener.OnItemClick(flags, v, (int) itemView.getTag(), mResultDatas);
                    }
                    break;
                case 3:
                    if (mPeopleItemClickListener != null) {
                        mPeopleItemClickListener.OnItemClick(flags, v, (int) itemView.getTag(), mResultDatas);
                    }
                    break;
                case 4:
                    if (mPeopleItemClickListener != null) {
                        mPeopleItemClickListener.OnItemClick(flags, v, (int) itemView.getTag(), mResultDatas);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
