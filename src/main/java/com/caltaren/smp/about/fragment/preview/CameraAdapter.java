/*
 * Pager adapter that shows one zoomable PhotoView per URL, loading each image with Picasso. Taps
 * and long presses on a page are forwarded with that page's position to the two listeners given
 * through the setters. Both listeners must be set before the user touches a page, since the
 * callbacks call them without a null check. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged destroys and rebuilds every page.
 */
package com.caltaren.smp.about.fragment.preview;

import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.caltaren.smp.data.listener.ItemClickListener;
import com.caltaren.smp.data.listener.OnItemLongClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CameraAdapter extends PagerAdapter {

    public static final String TAG = CameraAdapter.class.getSimpleName();
    private AppCompatActivity activity;
    private List<String> imageUrls;
    private ItemClickListener mItemClickListener;
    private OnItemLongClickListener mLongClickListener;

    /**
     * Keeps the caller's list itself, so getCount and instantiateItem see later changes to it.
     */
    public CameraAdapter(List<String> imageUrls, AppCompatActivity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the PhotoView that instantiateItem added; the page key is that same view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone on notifyDataSetChanged, so each page is recreated with a fresh
        // view.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = imageUrls.get(position);
        PhotoView photoView = new PhotoView(activity);
        // Picasso loads asynchronously, so the page is added to the container before its image
        // arrives.
        Picasso.with(activity).load(url).into(photoView);
        container.addView(photoView);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                mItemClickListener.OnItemClick(view, position);
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mLongClickListener.OnItemLongClick(view, position);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }
}
