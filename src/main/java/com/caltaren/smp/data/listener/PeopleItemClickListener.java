/*
 * Click callback that passes an index, the view, the position and the whole PeopleResultData list,
 * so the handler can look the clicked entry up itself.
 */
package com.caltaren.smp.data.listener;

import android.view.View;

import com.caltaren.smp.data.model.peoplemanager.PeopleResultData;

import java.util.List;

public interface PeopleItemClickListener {
    void OnItemClick(int index,View view, int position, List<PeopleResultData> array);
}
