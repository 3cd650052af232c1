/*
 * Lists work items, each showing three text fields and a nested three-column grid of pictures
 * taken from a comma-separated URL string. Each bind builds a fresh WorkPictureAdapter for that
 * row and hands it the outer ItemClickDataListener. The inner adapter tags each picture with its
 * URL, and its holder passes that URL to the listener on tap. Both adapters use the context given
 * to the outer constructor for inflating rows and loading images.
 */
package com.caltaren.smp.business.consultant.consultantadapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.listener.ItemClickDataListener;
import com.caltaren.smp.data.model.consultant.newproject.BNapeList;
import com.caltaren.smp.utils.ImageLoadUtil;

import java.util.Arrays;
import java.util.List;

public class NewNapeAdapter extends RecyclerView.Adapter<NewNapeAdapter.NapeHolder> {

    private List<BNapeList> mBNapeLists;
    private Context mContext;
    private ItemClickDataListener<String> itemClickDataListener;

    public NewNapeAdapter(List<BNapeList> NapeLists, Context context) {

        this.mBNapeLists = NapeLists;
        this.mContext = context;

    }

    @Override
    public int getItemCount() {
        return mBNapeLists.size();

    }

    @Override
    public void onBindViewHolder(NapeHolder holder, int position) {

        String napePictureUrls = mBNapeLists.get(position).getPicUrls();

        // String.split drops trailing empty pieces, so "a.jpg,b.jpg," gives two URLs and two grid
        // cells, while text with no comma gives a single URL.
        String[] pictures = napePictureUrls.split(",");

        // A new layout manager and adapter are made on every bind, so a recycled row does not keep
        // the pictures of the item it showed before.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);

        holder.mRvPicture.setLayoutManager(layoutManager);

        WorkPictureAdapter pictureAdapter = new WorkPictureAdapter(Arrays.asList(pictures));
        // The listener is copied at bind time, so setItemClickDataListener must be called before
        // rows are bound for the pictures in those rows to report taps.
        pictureAdapter.setItemClickDataListener(itemClickDataListener);   //这里设置

        holder.mRvPicture.setAdapter(pictureAdapter);

        holder.mWorkOrder.setText(mBNapeLists.get(position).getExtraName());
        holder.mOriginalTime.setText(mBNapeLists.get(position).getOriginalTime());
        holder.mForecastTime.setText(mBNapeLists.get(position).getPredictTime());


    }

    @Override
    public NapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_nape_consultant, parent, false);
        NapeHolder napeHoder = new NapeHolder(view);
        return napeHoder;
    }

    public void setItemClickDataListener(ItemClickDataListener<String> itemClickDataListener) {
        this.itemClickDataListener = itemClickDataListener;
    }

    class NapeHolder extends RecyclerView.ViewHolder {

        private final TextView mWorkOrder;
        private final TextView mForecastTime;
        private final RecyclerView mRvPicture;
        private final TextView mOriginalTime;

        public NapeHolder(View itemView) {
            super(itemView);
            mForecastTime = (TextView) itemView.findViewById(R.id.item_forecast_car_time);
            mOriginalTime = (TextView) itemView.findViewById(R.id.item_original_car_time);
            mWorkOrder = (TextView) itemView.findViewById(R.id.item_work_order);
            mRvPicture = (RecyclerView) itemView.findViewById(R.id.item_work_order_picture);

        }
    }

    /**
     * Not static, so it uses the outer mContext; it reports a tapped picture by its URL rather
     * than by its position.
     */
    public class WorkPictureAdapter extends RecyclerView.Adapter<WorkPictureAdapter.PictureHolder>{

        List<String> mPictureUrl;
        private ItemClickDataListener itemClickDataListener;

        public WorkPictureAdapter(List<String> pictureUrls) {
            this.mPictureUrl = pictureUrls;
        }

        @Override
        public int getItemCount() {
            return mPictureUrl.size();
        }

        @Override
        public void onBindViewHolder(PictureHolder holder, int position) {

            ImageLoadUtil.loadFromUrl(mContext, mPictureUrl.get(position), holder.mNapePicture);

            // The URL is stored under the R.string.app_name key, the same key the click handler
            // reads.
            holder.mNapePicture.setTag(R.string.app_name, mPictureUrl.get(position));

        }

        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_nape_picture, parent, false);

            // The holder keeps the listener present when it is created; changing this adapter's
            // listener later does not reach holders already made.
            PictureHolder pictureHolder = new PictureHolder(view, itemClickDataListener);

            return pictureHolder;

        }

        public void setItemClickDataListener(ItemClickDataListener<String> itemClickDataListener) {
            this.itemClickDataListener = itemClickDataListener;

        }

        class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ItemClickDataListener<String> itemClickListener;

            private final ImageView mNapePicture;

            public PictureHolder(View itemView, ItemClickDataListener<String> itemClickListener) {
                super(itemView);

                this.itemClickListener = itemClickListener;
                mNapePicture = (ImageView) itemView.findViewById(R.id.im_nape_picture);

                mNapePicture.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {

                    // The tag is a String here, unlike the Integer position tags used by the other
                    // adapters in this package.
                    itemClickListener.OnItemClick(v, (String) mNapePicture.getTag(R.string.app_name));
                }


            }
        }


    }
}
