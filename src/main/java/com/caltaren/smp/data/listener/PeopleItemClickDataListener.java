/*
 * Click callback that carries an extra index ahead of the view and the data item of type T.
 */
package com.caltaren.smp.data.listener;

import android.view.View;

public interface PeopleItemClickDataListener<T> {
    void OnItemClick(int index,View view, T data);

}
