package com.caltaren.smp.business.consultant.previewtable.caruser;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.receives.BReceivesList;

import java.util.List;

/**
 * Owner names known for a plate, shown in the name dropdown of PreviewTableActivity. The row of
 * the current choice is checked. Tapping a name reports rb_car_user, tapping its delete icon
 * reports iv_name_delete, each with the row position.
 */
public class CarUserNameAdapter extends RecyclerView.Adapter<CarUserNameAdapter.NameHolder> {

    private List<BReceivesList> mData;
    private int mLastPosition;
    private ItemClickListener mItemClickListener;

    /**
     * The list is kept by reference, so removals made by the caller show after a notify.
     */
    public CarUserNameAdapter(List<BReceivesList> data) {
        this.mData = data;
    }

    public void setLastPosition(int lastPosition) {
        this.mLastPosition = lastPosition;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_user_name, parent, false);
        return new NameHolder(view);
    }

    @Override
    public void onBindViewHolder(NameHolder holder, int position) {
        holder.mName.setText(mData.get(position).getOwnerName());
        holder.mName.setChecked(position == mLastPosition);
        holder.mName.setTag(R.string.app_name, position);
        holder.mDelete.setTag(R.string.app_name, position);
    }

    class NameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RadioButton mName;
        private ImageView mDelete;

        NameHolder(View itemView) {
            super(itemView);
            mName = (RadioButton) itemView.findViewById(R.id.rb_car_user);
            mDelete = (ImageView) itemView.findViewById(R.id.iv_name_delete);
            mName.setOnClickListener(this);
            mDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, because the activity sets it after setAdapter.
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClick(v, (Integer) v.getTag(R.string.app_name));
            }
        }
    }
}
