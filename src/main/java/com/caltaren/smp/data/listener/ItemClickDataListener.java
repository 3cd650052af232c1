/*
 * Click callback that receives the clicked view together with its data item of type T.
 */
package com.caltaren.smp.data.listener;

import android.view.View;

public interface ItemClickDataListener<T> {
    void OnItemClick(View view, T data);
}
