/*
 * Stand-in for Tencent's iLive SDK (AVRootView). Not the real SDK: a plain FrameLayout holding the
 * room's video pictures as AVVideoViews. View 0 fills the layout and shows the host; views 1 to 3
 * are the small pictures of co-hosts, stacked down one side.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class AVRootView extends FrameLayout {
    /**
     * setGravity value that puts the small pictures along the right edge; any other value puts
     * them along the left edge.
     */
    private static final int GRAVITY_RIGHT = 2;
    private static final int VIEW_COUNT = 4;

    private final AVVideoView[] videoViews = new AVVideoView[VIEW_COUNT];
    private int subGravity = GRAVITY_RIGHT;
    private int subMarginX = 0;
    private int subMarginY = 0;
    private int subWidth;
    private int subHeight;
    private onSubViewCreatedListener subCreatedListener;

    /**
     * Called once the small pictures exist.
     */
    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        subWidth = (int) (90 * density);
        subHeight = (int) (160 * density);
        for (int i = 0; i < VIEW_COUNT; i++) {
            videoViews[i] = new AVVideoView(context);
            addView(videoViews[i], i == 0
                    ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LayoutParams(subWidth, subHeight, Gravity.TOP | Gravity.LEFT));
        }
        placeSubViews();
    }

    public void setGravity(int gravity) {
        subGravity = gravity;
        placeSubViews();
    }

    public void setSubMarginY(int marginY) {
        subMarginY = marginY;
        placeSubViews();
    }

    public void setSubWidth(int width) {
        subWidth = width;
        placeSubViews();
    }

    public void setSubHeight(int height) {
        subHeight = height;
        placeSubViews();
    }

    /**
     * Background drawable by resource id.
     */
    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Picture index: 0 the main picture, 1 to 3 the small ones; null for any other index.
     */
    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < VIEW_COUNT ? videoViews[index] : null;
    }

    /**
     * Exchanges what two pictures show, for example a co-host into the main picture.
     */
    public void swapVideoView(int first, int second) {
        AVVideoView a = getViewByIndex(first);
        AVVideoView b = getViewByIndex(second);
        if (a == null || b == null) {
            return;
        }
        String shown = a.getIdentifier();
        a.setIdentifier(b.getIdentifier());
        b.setIdentifier(shown);
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        subCreatedListener = listener;
        if (listener != null && isAttachedToWindow()) {
            listener.onSubViewCreated();
        }
    }

    /**
     * Called by the stand-in's live manager: shows the given members, the first in the main
     * picture and the rest in the small ones; unused pictures show nobody.
     */
    public void renderMembers(List<String> identifiers) {
        for (int i = 0; i < VIEW_COUNT; i++) {
            videoViews[i].setIdentifier(i < identifiers.size() ? identifiers.get(i) : null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (subCreatedListener != null) {
            subCreatedListener.onSubViewCreated();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::placeSubViews);
    }

    /**
     * Small picture i sits subMarginY + (i - 1) * subHeight from the top, against the left or
     * right edge.
     */
    private void placeSubViews() {
        for (int i = 1; i < VIEW_COUNT; i++) {
            LayoutParams lp = (LayoutParams) videoViews[i].getLayoutParams();
            lp.width = subWidth;
            lp.height = subHeight;
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = subGravity == GRAVITY_RIGHT ? Math.max(0, getWidth() - subWidth - subMarginX) : subMarginX;
            lp.topMargin = subMarginY + (i - 1) * subHeight;
            videoViews[i].setLayoutParams(lp);
        }
    }
}
