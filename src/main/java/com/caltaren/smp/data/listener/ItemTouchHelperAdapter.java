/*
 * Callback reporting that an item moved from one position to another.
 */
package com.caltaren.smp.data.listener;

public interface ItemTouchHelperAdapter
{
    void onItemMove(int fromPosition, int toPosition);

}
