/*
 * Draws one row per group with a name, a fold toggle and a nested list of the group's people, and
 * shows the nested list only while the group is expanded. The outer adapter and its inner
 * PeopleAdapter read lists owned by the caller: the groups, a fold flag per group and the selected
 * people. Neither adapter edits them. A group tap goes to the ItemClickListener with its position
 * and a person tap to the ItemClickDataListener with the person, and the listener updates the
 * lists and triggers a redraw.
 */
package com.caltaren.smp.common.employeeselect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.about.peoplelist.BLevelList;
import com.caltaren.smp.data.model.peoplemanager.SubordinatesResult;
import com.caltaren.smp.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSelectAdapter extends RecyclerView.Adapter<EmployeeSelectAdapter.EventPeopleHodle> {
    private List<SubordinatesResult> mBPeopleLevelResults;
    /**
     * Fold flag per group, 1 for expanded and 0 for collapsed, read by position during bind; it
     * needs at least as many entries as there are groups.
     */
    private List<Integer> mInteger = new ArrayList<>();
    private Context mContext;
    private PeopleAdapter mPeopleAdapter;
    private ItemClickListener mItemClickListener;
    private ItemClickDataListener<BLevelList> clickDataListener;
    /**
     * Selected people. A nested row checks its toggle when this list contains its person, by
     * BLevelList equality.
     */
    private List<BLevelList> check = new ArrayList<>();
    private SpacesItemDecoration itemDecoration;


    public EmployeeSelectAdapter(List<SubordinatesResult> levelLists, Context context) {
        mBPeopleLevelResults = levelLists;
        mContext = context;
        // Converts 40 dp and 20 dp to pixels, rounding to the nearest pixel: density 2.0 gives 80
        // and 40, and density 1.5 gives 60 and 30. This one decoration is shared by every nested
        // list.
        final float scale = context.getResources().getDisplayMetrics().density;
        int padding_5 = (int) (40 * scale + 0.5f);
        int paddingTop = (int) (20 * scale + 0.5f);
        itemDecoration = new SpacesItemDecoration(padding_5, paddingTop, 1,
                context.getResources().getColor(R.color.gray_white), false);
    }

    @Override
    public EventPeopleHodle onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_event_position, viewGroup, false);
        return new EventPeopleHodle(view, mItemClickListener);
    }

    public void setmItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Stores the reference without redrawing, so callers must call notifyDataSetChanged
     * themselves.
     */
    public void setInteger(List<Integer> list) {
        mInteger = list;
    }

    /**
     * Redraws every row, because any group may contain a person whose selection changed.
     */
    public void setCheck(List<BLevelList> check) {
        this.check = check;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EventPeopleHodle eventPeopleHodle, int i) {
        // The holder's click handler reports this tag, so it must be set again on every bind of a
        // recycled holder.
        eventPeopleHodle.itemView.setTag(i);
        eventPeopleHodle.mChoose.setChecked(mInteger.get(i).equals(1));
        // An expanded row always shows its line. A collapsed row returns to the visibility the
        // layout gave the line when the holder was made.
        if (mInteger.get(i).equals(1)) {
            eventPeopleHodle.mView.setVisibility(View.VISIBLE);
        } else {
            eventPeopleHodle.mView.setVisibility(eventPeopleHodle.mLineVisibility);
        }
        eventPeopleHodle.mPositionRv.setVisibility(eventPeopleHodle.mChoose.isChecked() ? View.VISIBLE : View.GONE);
        eventPeopleHodle.mPositionTv.setText(mBPeopleLevelResults.get(i).getName());
        eventPeopleHodle.mPositionRv.setLayoutManager(new LinearLayoutManager(eventPeopleHodle.itemView.getContext()));
        // Removing the decoration first stops a recycled holder's nested list from stacking the
        // same decoration once per bind.
        eventPeopleHodle.mPositionRv.removeItemDecoration(itemDecoration);
        eventPeopleHodle.mPositionRv.addItemDecoration(itemDecoration);
        // Each bind makes a fresh nested adapter for this group; the field keeps only the last one
        // built.
        mPeopleAdapter = new PeopleAdapter(mBPeopleLevelResults.get(i).getList());
        eventPeopleHodle.mPositionRv.setAdapter(mPeopleAdapter);
    }

    @Override
    public int getItemCount() {
        return mBPeopleLevelResults.size();
    }

    public void setClickDataListener(ItemClickDataListener<BLevelList> clickDataListener) {
        this.clickDataListener = clickDataListener;
    }

    class EventPeopleHodle extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mView;
        /**
         * Visibility of the line view as inflated, saved so a collapsed row can restore it after
         * having been expanded.
         */
        private final int mLineVisibility;
        private final TextView mPositionTv;
        private final RecyclerView mPositionRv;
        private ItemClickListener mClickListener;
        private ToggleButton mChoose;

        public EventPeopleHodle(View itemView, ItemClickListener clickListener) {
            super(itemView);
            mClickListener = clickListener;
            mView = itemView.findViewById(R.id.line);
            mLineVisibility = mView.getVisibility();
            mPositionTv = (TextView) itemView.findViewById(R.id.position_tv);
            mPositionRv = (RecyclerView) itemView.findViewById(R.id.position_rv);
            mChoose = (ToggleButton) itemView.findViewById(R.id.fold_choose);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // Reports the position saved in the tag at bind time; with no listener set, taps
                // do nothing.
                mClickListener.OnItemClick(v, (int) itemView.getTag());
            }
        }

    }

    class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PeopleHolder> {
        private List<BLevelList> mBLevelLists;

        public PeopleAdapter(List<BLevelList> levelLists) {
            mBLevelLists = levelLists;
        }

        @Override
        public PeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_people, parent, false);
            return new PeopleHolder(view);
        }

        @Override
        public void onBindViewHolder(PeopleHolder holder, int position) {
            holder.mPeopleName.setText(mBLevelLists.get(position).getNickname());
            // Shows the toggle checked only for selected people. The toggle is not clickable, so a
            // tap on the row is the only way to change it.
            holder.mChoose.setChecked(check.contains(mBLevelLists.get(position)));
            holder.itemView.setTag(position);
            // The signed-in user is drawn grey and others get the inflated colors back, which is
            // needed because a recycled holder may still carry the grey.
            if (mBLevelLists.get(position).getUserId().equals(String.valueOf(SmartKittyApp.getInstance().getUserInfo().getPkId()))) {
                holder.mPeopleName.setTextColor(mContext.getResources().getColor(R.color.deep_gary));
            } else {
                holder.mPeopleName.setTextColor(holder.mNameColors);
            }
        }

        @Override
        public int getItemCount() {
            return mBLevelLists.size();
        }

        class PeopleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final TextView mPeopleName;
            private final ColorStateList mNameColors;
            private final ToggleButton mChoose;

            public PeopleHolder(View itemView) {
                super(itemView);
                mPeopleName = (TextView) itemView.findViewById(R.id.people_name);
                mNameColors = mPeopleName.getTextColors();
                mChoose = (ToggleButton) itemView.findViewById(R.id.select_event_choose);
                mChoose.setClickable(false);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (clickDataListener != null) {
                    // Passes the person at the tagged position to the listener, which decides
                    // whether the pick is allowed.
                    clickDataListener.OnItemClick(v, mBLevelLists.get((int) itemView.getTag()));
                }
            }
        }
    }
}
