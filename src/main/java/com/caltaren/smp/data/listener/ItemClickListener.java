/*
 * Click callback that receives the clicked view and its integer position.
 */
package com.caltaren.smp.data.listener;

import android.view.View;

public interface ItemClickListener {
    void OnItemClick(View v, int position);
}
