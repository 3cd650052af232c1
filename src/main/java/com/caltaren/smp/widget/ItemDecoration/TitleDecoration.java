package com.caltaren.smp.widget.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltaren.smp.R;
import com.caltaren.smp.data.model.workshop.BGroup;

import java.util.List;

/**
 * Group headers for a flat list of people sorted by group: a strip with the group name is drawn
 * above every row whose getGroupName() differs from the row before it, and the header of the
 * group at the top of the screen stays pinned until the next group's header pushes it away.
 * The list is read live, so it must be the same list, in the same order, as the adapter's.
 */
public class TitleDecoration extends RecyclerView.ItemDecoration {

    private final List<BGroup> mData;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private final int mTitleHeight;
    private final int mPaddingLeft;

    /**
     * @param textSize size of the group name, in pixels; the header is a bit over twice as tall
     */
    public TitleDecoration(Context context, List<BGroup> data, int textSize) {
        this.mData = data;
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.widget_group_title_text));
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.widget_group_title_bg));
        mTitleHeight = (int) (textSize * 2.2f);
        mPaddingLeft = (int) (context.getResources().getDisplayMetrics().density * 15);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isGroupStart(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isGroupStart(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                drawTitle(c, left, right, bottom - mTitleHeight, groupName(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION || mData == null || position >= mData.size()) {
            return;
        }
        int top = parent.getPaddingTop();
        // When the last row of this group is leaving the top, the pinned header moves up with it
        // so the next group's header can take its place.
        if (position + 1 < mData.size() && isGroupStart(position + 1)
                && first.getBottom() < top + mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        drawTitle(c, left, right, top, groupName(position));
    }

    private void drawTitle(Canvas c, int left, int right, int top, String title) {
        c.drawRect(left, top, right, top + mTitleHeight, mBgPaint);
        String text = title == null ? "" : title;
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        float baseline = top + mTitleHeight / 2f + mTextBounds.height() / 2f;
        c.drawText(text, left + mPaddingLeft, baseline, mTextPaint);
    }

    private boolean isGroupStart(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        String current = groupName(position);
        String previous = groupName(position - 1);
        return current == null ? previous != null : !current.equals(previous);
    }

    private String groupName(int position) {
        BGroup group = mData.get(position);
        return group == null ? null : group.getGroupName();
    }
}
