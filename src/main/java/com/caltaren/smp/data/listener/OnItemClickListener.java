/*
 * Row callback with two events: a click with view and position, and a delete by position.
 */
package com.caltaren.smp.data.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onDeleteClick(int position);
}
