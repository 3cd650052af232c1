/*
 * Binds a list of BTask into grid cells, each showing the task name, an icon and a background
 * chosen by evidence, taskType and type. It reports taps to an ItemClickListener, passing the
 * position stored as the cell's tag at bind time. The list is held by reference, so the owner
 * changes it in place and then notifies. Each holder copies the listener when it is created, so
 * setItemClickListener must be called before the first holders are made.
 */
package com.caltaren.smp.business.trainer.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.model.trainer.BTask;

import java.util.List;

public class TrainerTaskAdapter extends RecyclerView.Adapter<TrainerTaskAdapter.TaskHolder> {

    private List<BTask> mData;
    private ItemClickListener itemClickListener;
    private Context context;

    public TrainerTaskAdapter(List<BTask> data) {
        mData = data;
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured from the parent for the resource lookups in onBindViewHolder,
        // which only runs on holders created here.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trainer_plan, parent, false);
        TaskHolder taskHolder = new TaskHolder(view, itemClickListener);
        return taskHolder;
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        holder.mName.setText(mData.get(position).getName());

        // On-site evidence: taskType "0" gets a photo icon and any other taskType gets a video
        // icon. Type 1 uses the plain drawable, other types use the "_1" variant, and the cell
        // background is the theme shape for type 1.
        if (mData.get(position).getEvidence().equals("现场取证")) {
            String type = mData.get(position).getTaskType();
            if (type.equals("0")) {
                if (mData.get(position).getType() == 1) {
                    holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_photo));
                } else {
                    holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_photo_1));
                }
            } else  {
                if (mData.get(position).getType() == 1) {
                    holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_video));
                } else {
                    holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_video_1));
                }
            }
            holder.itemView.setBackground(mData.get(position).getType() == 1 ?
                    context.getResources().getDrawable(R.drawable.app_theme_large_corners) :
                    context.getResources().getDrawable(R.drawable.task_already_large_corners));
            ((TaskHolder)holder).itemView.setTag(position);
        } else {
            // Other evidence gets picture icons, and the background reverts to the layout default.
            // A recycled holder may still carry a background set by the on-site branch.
            if (mData.get(position).getType() == 1) {
                holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_picture_1));
            } else {
                holder.mIcon.setBackground(context.getResources().getDrawable(R.drawable.mf_grzx_picture_2));
            }
            holder.itemView.setBackground(holder.mDefaultBackground);
            ((TaskHolder)holder).itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class TaskHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ItemClickListener itemClickListener;
        private ImageView mIcon;
        private TextView mName;
        /**
         * The background from the layout, captured at construction before any bind has replaced
         * it.
         */
        private Drawable mDefaultBackground;

        public TaskHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            mIcon = (ImageView)itemView.findViewById(R.id.iv_trainer_task_icon);
            mName = (TextView) itemView.findViewById(R.id.tv_trainer_task_name);
            mDefaultBackground = itemView.getBackground();
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(itemClickListener != null) {
                // The tag holds the adapter position from the most recent bind, which is what the
                // activity uses as an index into its list.
                itemClickListener.OnItemClick(view,(int)itemView.getTag());
            }
        }
    }
}
