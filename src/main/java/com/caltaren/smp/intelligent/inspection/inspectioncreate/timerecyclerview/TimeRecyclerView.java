package com.caltaren.smp.intelligent.inspection.inspectioncreate.timerecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.caltaren.smp.widget.ItemDecoration.ItemRemoveRecyclerView;

/**
 * The list of chosen patrol times: swipe a row left to uncover its delete button, then tap it
 * (onDeleteClick). It is the app's swipe-to-delete list unchanged; item_inspection_create_time
 * wraps its delete text in the tv_item_delete view that list looks for.
 */
public class TimeRecyclerView extends ItemRemoveRecyclerView {

    public TimeRecyclerView(Context context) {
        super(context);
    }

    public TimeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
