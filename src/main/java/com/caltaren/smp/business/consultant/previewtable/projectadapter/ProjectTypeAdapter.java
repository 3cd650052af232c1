package com.caltaren.smp.business.consultant.previewtable.projectadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.caltaren.smp.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectTypeAdapter extends RecyclerView.Adapter<ProjectTypeAdapter.MyAdapter> {


    private Context mContext;
    private List<String> stringList = new ArrayList<>();

    public ProjectTypeAdapter(List<String> list) {
        this.stringList = list;
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    @Override
    public void onBindViewHolder(MyAdapter holder, int position) {
        // Each keyword check is independent, so an entry containing several keywords ends up with
        // the last matching label and icon. The label is always the keyword itself, not the whole
        // entry. An entry with no keyword leaves the reused checkbox unchanged.
        if (stringList.get(position).contains("保养")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_by);
            // setCompoundDrawables draws using the drawable's existing bounds, so the bounds must
            // be set to its intrinsic minimum size first or the icon does not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mCheckBox.setText("保养");
            // The padding is in pixels. The 60 used here is reduced to 20 for the longer
            // four-character label below.
            holder.mCheckBox.setCompoundDrawablePadding(60);
            holder.mCheckBox.setCompoundDrawables(drawable, null, null, null);
        }
        if (stringList.get(position).contains("装潢")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_zh);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mCheckBox.setText("装潢");
            holder.mCheckBox.setCompoundDrawablePadding(60);
            holder.mCheckBox.setCompoundDrawables(drawable, null, null, null);

        }
        if (stringList.get(position).contains("维修")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_wx);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mCheckBox.setText("维修");
            holder.mCheckBox.setCompoundDrawablePadding(60);
            holder.mCheckBox.setCompoundDrawables(drawable, null, null, null);
        }
        if (stringList.get(position).contains("事故")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_sg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mCheckBox.setText("事故");
            holder.mCheckBox.setCompoundDrawablePadding(60);
            holder.mCheckBox.setCompoundDrawables(drawable, null, null, null);
        }
        if (stringList.get(position).contains("索赔")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_sp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mCheckBox.setText("索赔");
            holder.mCheckBox.setCompoundDrawablePadding(60);
            holder.mCheckBox.setCompoundDrawables(drawable, null, null, null);
        }
        if (stringList.get(position).contains("免费检测")){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gw_mfjc);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mCheckBox.setText("免费检测");
            holder.mCheckBox.setCompoundDrawablePadding(20);
            holder.mCheckBox.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // This context is needed by onBindViewHolder to load icons, so binding relies on creation
        // having happened first.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_projectytpe,parent,false);
        return new MyAdapter(view);
    }

    class MyAdapter extends RecyclerView.ViewHolder{

        private CheckBox mCheckBox;

        public MyAdapter(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_type);
        }
    }

}
