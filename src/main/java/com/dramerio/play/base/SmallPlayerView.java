/*
 * Floating player layout that stacks three children in the order they are added: a centered
 * SurfaceView, a full-size snapshot ImageView, and a close button at the top right. The snapshot
 * and the close button start hidden. The snapshot shows the bitmap passed to updateBackground, or
 * a default image from assets when none is set. setSurfaceListener ties the surface lifecycle to a
 * FloatPlayListener and shows the close button once the surface exists. Callers control the
 * snapshot and close clicks through the views returned by getSnapImageView and getClose.
 */
package com.dramerio.play.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramerio.play.support.DPUtils;

import java.io.IOException;
import java.io.InputStream;

public class SmallPlayerView extends RelativeLayout {

    private RelativeLayout mClose = null;
    private ImageView mImgSnap = null;
    public SurfaceView mSurface = null;

    private Context mContext = null;
    private Bitmap mBitmap = null;

    public interface FloatPlayListener {
        void OnCreated(Surface surfaceView);

        void OnDestroyed();
    }

    public SmallPlayerView(Context context) {
        super(context);
        initViews(context);
    }

    public SmallPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The order matters: later children draw above earlier ones, so the snapshot can cover the
     * surface and the close button sits above both.
     */
    private void initViews(Context context) {
        mContext = context;
        addSurface();
        addSnap();
        addClose();
    }

    private void addSurface() {
        mSurface = new SurfaceView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(mSurface, params);
    }

    private void addSnap() {
        int x = DPUtils.dip2px(mContext, 70);
        int y = DPUtils.dip2px(mContext, 124);
        mImgSnap = new ImageView(mContext);
        mImgSnap.setScaleType(ImageView.ScaleType.FIT_XY);
        mImgSnap.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // This runs before any bitmap can be set, so it always loads the default asset.
        updateView();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(mImgSnap, params);
        mImgSnap.setVisibility(GONE);
    }

    private void addClose() {
        // Converts dp to pixels: 25 for the square container, 20 for the icon, and 5 for the top
        // and right margins.
        int x = DPUtils.dip2px(mContext, 25);
        int y = DPUtils.dip2px(mContext, 20);
        int o = DPUtils.dip2px(mContext, 5);
        mClose = new RelativeLayout(mContext);
        mClose.setLayoutParams(new LayoutParams(x, x));
        ImageView img = new ImageView(mContext);
        img.setLayoutParams(new LayoutParams(y, y));
        // If the asset cannot be opened the stream stays null, and the guarded close below only
        // closes a stream that was opened.
        InputStream immm = null;
        try {
            immm = mContext.getAssets().open("player_v3_float_play_zoom_out.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        img.setImageBitmap(BitmapFactory.decodeStream(immm));
        if (immm != null) {
            try {
                immm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mClose.addView(img);
        mClose.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, o, o, 0);
        addView(mClose, params);
    }

    private void updateView() {
        InputStream is = null;
        // A null mBitmap falls back to the default snapshot asset, and so does a null passed to
        // updateBackground. The asset is reopened and decoded on every such call.
        if (mBitmap == null) {
            try {
                is = mContext.getAssets().open("player_v3_float_play_default_snap.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            mImgSnap.setImageBitmap(BitmapFactory.decodeStream(is));
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            mImgSnap.setImageBitmap(mBitmap);
        }
    }

    public View getClose() {
        return mClose;
    }

    public ImageView getSnapImageView() {
        return mImgSnap;
    }

    /**
     * Each call adds another holder callback rather than replacing the previous one. The listener
     * receives the raw Surface on creation, and the close button becomes visible at that point.
     */
    public void setSurfaceListener(final FloatPlayListener listener) {
        mSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                listener.OnCreated(holder.getSurface());
                mClose.setVisibility(VISIBLE);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                listener.OnDestroyed();
            }
        });
    }

    public void updateBackground(Bitmap value) {
        mBitmap = value;
        updateView();
    }
}
