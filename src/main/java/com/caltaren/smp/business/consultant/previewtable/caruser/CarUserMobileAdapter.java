package com.caltaren.smp.business.consultant.previewtable.caruser;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.consultant.receives.BPhoneList;

import java.util.List;

/**
 * Phone numbers of the chosen owner, shown in the mobile dropdown of PreviewTableActivity. The row
 * of the current choice is checked. Tapping a number reports rb_car_user_mobile, tapping its
 * delete icon reports iv_mobile_delete, each with the row position.
 */
public class CarUserMobileAdapter extends RecyclerView.Adapter<CarUserMobileAdapter.MobileHolder> {

    private List<BPhoneList> mData;
    private int mLastPosition;
    private ItemClickListener mItemClickListener;

    /**
     * The list is kept by reference, so removals made by the caller show after a notify.
     */
    public CarUserMobileAdapter(List<BPhoneList> data) {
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
    public MobileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_user_mobile, parent, false);
        return new MobileHolder(view);
    }

    @Override
    public void onBindViewHolder(MobileHolder holder, int position) {
        holder.mMobile.setText(mData.get(position).getOwnerPhone());
        holder.mMobile.setChecked(position == mLastPosition);
        holder.mMobile.setTag(R.string.app_name, position);
        holder.mDelete.setTag(R.string.app_name, position);
    }

    class MobileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RadioButton mMobile;
        private ImageView mDelete;

        MobileHolder(View itemView) {
            super(itemView);
            mMobile = (RadioButton) itemView.findViewById(R.id.rb_car_user_mobile);
            mDelete = (ImageView) itemView.findViewById(R.id.iv_mobile_delete);
            mMobile.setOnClickListener(this);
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
