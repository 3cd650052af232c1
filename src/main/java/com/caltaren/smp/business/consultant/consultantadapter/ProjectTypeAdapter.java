/*
 * Shows project types as rows of a label and an icon, choosing the icon by comparing each list
 * string against six fixed Chinese labels. The list strings are shown as they are, and the adapter
 * has no click handling.
 */
package com.caltaren.smp.business.consultant.consultantadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;

import java.util.ArrayList;

/**
 *          项目类型
 */

public class ProjectTypeAdapter extends RecyclerView.Adapter<ProjectTypeAdapter.TypeHodler> {

    private ArrayList<String> mTypes;
    private Context mContext;

    public ProjectTypeAdapter(ArrayList<String> types, Context context) {

        this.mTypes = types;
        this.mContext = context;

    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    @Override
    public void onBindViewHolder(TypeHodler hodler, int position) {

        //保养
        if (mTypes.get(position).equals("保养")) {
            hodler.mTvType.setText(mTypes.get(position));
            hodler.mImmType.setImageResource(R.drawable.gw_by);
        }

        //装潢
        if (mTypes.get(position).equals("装潢")) {
            hodler.mTvType.setText(mTypes.get(position));
            hodler.mImmType.setImageResource(R.drawable.gw_zh);
        }

        //维修
        if (mTypes.get(position).equals("维修")) {
            // The check above makes this literal equal to the list entry, so the text shown
            // matches what the other branches set.
            hodler.mTvType.setText("维修");
            hodler.mImmType.setImageResource(R.drawable.gw_wx);

        }

        //事故
        if (mTypes.get(position).equals("事故")) {
            hodler.mTvType.setText(mTypes.get(position));
            hodler.mImmType.setImageResource(R.drawable.gw_sg);

        }

        //索赔
        if (mTypes.get(position).equals("索赔")) {
            hodler.mTvType.setText(mTypes.get(position));
            hodler.mImmType.setImageResource(R.drawable.gw_sp);

        }

        //免费检测
        if (mTypes.get(position).equals("免费检测")) {
            hodler.mTvType.setText(mTypes.get(position));
            hodler.mImmType.setImageResource(R.drawable.gw_mfjc);

        }

    }

    @Override
    public TypeHodler onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses the context from the constructor rather than the parent's, and inflates with
        // attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_project_type, parent, false);

        return new TypeHodler(view);
    }

    class TypeHodler extends RecyclerView.ViewHolder {


        private final TextView mTvType;
        private final ImageView mImmType;

        public TypeHodler(View itemView) {
            super(itemView);

            mTvType = (TextView) itemView.findViewById(R.id.tv_project_type);

            mImmType = (ImageView) itemView.findViewById(R.id.im_project_type);


        }
    }


}
