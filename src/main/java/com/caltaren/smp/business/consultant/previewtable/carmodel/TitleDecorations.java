package com.caltaren.smp.business.consultant.previewtable.carmodel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltaren.smp.R;
import com.caltaren.smp.data.model.consultant.cartype.BGroupList;

import java.util.List;

/**
 * Draws a brand header above the first model of each brand in the car-model list. The list's last
 * entry is the custom-input row, a BGroupList with a null brand, which gets no header.
 */
public class TitleDecorations extends RecyclerView.ItemDecoration {

    private List<BGroupList> mData;
    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    private int mTitleHeight;
    private int mTextPadding;

    /**
     * @param data   the caller's list, read at draw time
     * @param textPx header text size in pixels
     */
    public TitleDecorations(Context context, List<BGroupList> data, int textPx) {
        this.mData = data;
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (30 * density + 0.5f);
        mTextPadding = (int) (15 * density + 0.5f);
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(context.getResources().getColor(R.color.light_gray));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(context.getResources().getColor(R.color.deep_gary));
        mTextPaint.setTextSize(textPx);
    }

    /**
     * A row starts a group when it has a brand and it is the first row or its brand differs from
     * the row before.
     */
    private boolean isGroupStart(int position) {
        if (position < 0 || position >= mData.size()) {
            return false;
        }
        String brand = mData.get(position).getBrand();
        if (brand == null) {
            return false;
        }
        return position == 0 || !brand.equals(mData.get(position - 1).getBrand());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, isGroupStart(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isGroupStart(position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - mTitleHeight;
            c.drawRect(left, top, right, bottom, mBackgroundPaint);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float baseline = top + (mTitleHeight - metrics.bottom - metrics.top) / 2;
            c.drawText(mData.get(position).getBrand(), left + mTextPadding, baseline, mTextPaint);
        }
    }
}
