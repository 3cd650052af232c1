/*
 * Shows one row per required photo. Each row is either a capture button or, once the map from
 * setmPic has a thumbnail for that index, the photo itself. Clicks on the capture button report
 * the row index, stored as the button's tag, to the listener.
 */
package com.caltaren.smp.business.trainer.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskPhotoAdapter extends RecyclerView.Adapter<TaskPhotoAdapter.PhotoHolder> {


    /**
     * Only the size is read; the contents are never shown.
     */
    private List<String> mData;
    private ItemClickListener itemClickListener;
    private Context context;

    /**
     * Replaced as a whole by setmPic; its keys are row indexes.
     */
    private Map<Integer, Bitmap> mPic = new HashMap<>();

    public TaskPhotoAdapter(List<String> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // The tag is refreshed on each bind because holders are reused for other positions.
        holder.mGetPhoto.setTag(position);
        if (mPic.containsKey(position)) {
            holder.mGetPhoto.setVisibility(View.GONE);
            holder.mPhoto.setVisibility(View.VISIBLE);
            holder.mPhoto.setImageBitmap(mPic.get(position));
        } else {
            holder.mGetPhoto.setVisibility(View.VISIBLE);
            holder.mPhoto.setVisibility(View.GONE);
            // Clears any bitmap left from the holder's previous position.
            holder.mPhoto.setImageURI(null);
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_photo, parent, false);
        // The listener is passed at creation, so setItemClickListener must be called before the
        // list is attached.
        return new PhotoHolder(view, itemClickListener);
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener itemClickListener;
        private ImageView mGetPhoto;
        private ImageView mPhoto;

        public PhotoHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mGetPhoto = itemView.findViewById(R.id.iv_task_photo_get);
            mPhoto = itemView.findViewById(R.id.iv_task_photo_photo);
            mGetPhoto.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The tag holds the index set in onBindViewHolder.
                itemClickListener.OnItemClick(v, (int) v.getTag());
            }
        }
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setmPic(Map<Integer, Bitmap> mPic) {
        this.mPic = mPic;
        // Rebinds every row, since any slot may have gained or changed its photo.
        notifyDataSetChanged();
    }
}
