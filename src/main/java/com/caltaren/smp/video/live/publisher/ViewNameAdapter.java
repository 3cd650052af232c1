/*
 * Displays a mixed list of BViewer and BIList entries, each inflated with its own layout. Both
 * kinds get the same label rule, built from role name, store name and nickname.
 */
package com.caltaren.smp.video.live.publisher;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.model.video.BIList;
import com.caltaren.smp.data.model.video.BViewer;

import java.util.ArrayList;

public class ViewNameAdapter extends RecyclerView.Adapter{

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    private static int STATUEMEMBER = 0;
    private static int NOTSTATUEMEMBER = 1;


    ArrayList<Object> mList;

    Context mContext;

    public ViewNameAdapter(ArrayList<Object> list,Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Anything that is not a BViewer gets type 1 and is later cast to BIList, so the list must
        // hold only these two types.
        Object object = mList.get(position);

        if(object instanceof BViewer){
            return STATUEMEMBER;
        }
        return NOTSTATUEMEMBER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof StatuMemberHodler) {

            BViewer mBViewer = (BViewer) mList.get(position);

            // Role "SGM" gives a fixed prefix plus the nickname. A store name containing a comma
            // gives the nickname alone. Otherwise the label is role-nickname, e.g. role R and
            // nickname N give "R-N".
            if(mBViewer.getRoleName().equals("SGM")){
                ((StatuMemberHodler)holder).mIbviewname.setText("SGM员工-"+mBViewer.getNickname());
            }else if(mBViewer.getStoreName().contains(",")){
                ((StatuMemberHodler)holder).mIbviewname.setText(mBViewer.getNickname());
            }else{
                ((StatuMemberHodler)holder).mIbviewname.setText(mBViewer.getRoleName()+"-"+mBViewer.getNickname());
            }
        }else if(holder instanceof InvitorHodler) {

            BIList mBIList = (BIList) mList.get(position);

            // Same three-way label rule as for BViewer rows.
            if(mBIList.getRoleName().equals("SGM")){
                ((InvitorHodler)holder).mIlistname.setText("SGM员工-"+mBIList.getNickname());
            }else if(mBIList.getStoreName().contains(",")){
                ((InvitorHodler)holder).mIlistname.setText(mBIList.getNickname());
            }
            else{
                ((InvitorHodler)holder).mIlistname.setText(mBIList.getRoleName()+"-"+mBIList.getNickname());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder Hodler;

        // Inflates with the context passed to the constructor, not the parent's context.
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

        if(viewType == STATUEMEMBER){
            View view = mLayoutInflater.inflate(R.layout.view_name_bview, parent, false);
            Hodler =  new StatuMemberHodler(view);
        }else{
            View view = mLayoutInflater.inflate(R.layout.view_name_ilist,parent,false);
            Hodler =  new InvitorHodler(view);
        }

        return Hodler;
    }


    class StatuMemberHodler extends RecyclerView.ViewHolder {

        private final TextView mIbviewname;

        public StatuMemberHodler(View itemView) {
            super(itemView);

            mIbviewname = (TextView) itemView.findViewById(R.id.view_name_ibview);
        }
    }

    class InvitorHodler extends RecyclerView.ViewHolder {

        private final TextView mIlistname;

        public InvitorHodler(View itemView) {
            super(itemView);

            mIlistname = (TextView) itemView.findViewById(R.id.view_name_ilist);
        }
    }
}
