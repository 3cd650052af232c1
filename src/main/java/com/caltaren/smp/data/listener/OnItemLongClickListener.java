/*
 * Long-click callback that receives the view and its integer position.
 */
package com.caltaren.smp.data.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void OnItemLongClick(View v, int position);
}
