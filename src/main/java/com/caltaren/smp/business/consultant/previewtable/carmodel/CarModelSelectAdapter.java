/*
 * Renders the flattened car model list, in which each position except the last is a selectable
 * model row and the last position is a free-text row. Model rows show the name, a toggle and a
 * divider, and report taps with their position to the ItemClickListener. The free-text row reports
 * its trimmed text on every change to the ItemClickDataListener. The owning activity keeps the
 * selection in mCheck through setIsCheck and then calls notifyDataSetChanged to redraw the
 * toggles.
 */
package com.caltaren.smp.business.consultant.previewtable.carmodel;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.cartype.BGroupList;
import com.caltaren.smp.utils.IsEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌型号
 */

public class CarModelSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BGroupList> mData = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * Compared with equals against each model row on bind; null means no row is checked.
     */
    private BGroupList mCheck;
    private String mText;
    private ItemClickDataListener<String> itemClickDataListener;

    /**
     * Keeps the caller's list itself rather than a copy, so the activity and the adapter share one
     * list.
     */
    public CarModelSelectAdapter(List<BGroupList> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 6 entries positions 0 to 4 are type 1 and position 5 is type 2, the
        // free-text row.
        return position == mData.size() - 1 ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // The tag carries the position to MyViewHolder.onClick, because the holder itself is
            // reused across positions.
            holder.itemView.setTag(position);
            ((MyViewHolder) holder).mName.setText(mData.get(position).getTypeName());
            // Shows the divider when the next entry has a different brand, which marks the end of
            // a brand's run. A type-1 row is never last, so position + 1 always exists.
            if (position != mData.size() && !(mData.get(position).getBrand().equals(mData.get(position + 1).getBrand()))) {
                ((MyViewHolder) holder).view.setVisibility(View.VISIBLE);

            } else {
                ((MyViewHolder) holder).view.setVisibility(View.INVISIBLE);
            }
            ((MyViewHolder) holder).mChoose.setChecked(mData.get(position).equals(mCheck));
        } else {
            if (!IsEmpty.string(mText)) {
                ((SelfHolder) holder).mSelf.setText(mText);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_motorcycle_type_select, parent, false);
            return new MyViewHolder(view, mItemClickListener);
        } else {
            view = inflater.inflate(R.layout.item_motorcycle_type_end, parent, false);
            return new SelfHolder(view, itemClickDataListener);
        }

    }

    /**
     * Both listeners are captured when holders are created, so they must be set before the adapter
     * is attached to the RecyclerView.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setIsCheck(BGroupList check) {
        mCheck = check;
    }

    public void setItemClickDataListener(ItemClickDataListener<String> itemClickDataListener) {
        this.itemClickDataListener = itemClickDataListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private ToggleButton mChoose;
        private ItemClickListener itemClickListener;
        private View view;

        public MyViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mName = (TextView) itemView.findViewById(R.id.tv_motorcycle_type_select);
            mChoose = (ToggleButton) itemView.findViewById(R.id.tb_motorcycle_type_select);
            view = itemView.findViewById(R.id.view_motorcycle_type_select);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Flips the toggle at once for feedback. The activity then sets mCheck and rebinds, so
            // the final state comes from mCheck.
            mChoose.setChecked(!mChoose.isChecked());
            itemClickListener.OnItemClick(v, (int) itemView.getTag());
        }
    }

    class SelfHolder extends RecyclerView.ViewHolder implements TextWatcher {

        private EditText mSelf;
        private ItemClickDataListener<String> itemClickDataListener;

        public SelfHolder(View itemView, ItemClickDataListener<String> itemClickDataListener) {
            super(itemView);
            this.itemClickDataListener = itemClickDataListener;
            mSelf = (EditText) itemView.findViewById(R.id.et_self_define_car);
            mSelf.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (itemClickDataListener != null) {
                // Fires on every change, including a setText("") from code, and sends the text
                // trimmed.
                itemClickDataListener.OnItemClick(mSelf, s.toString().trim());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
