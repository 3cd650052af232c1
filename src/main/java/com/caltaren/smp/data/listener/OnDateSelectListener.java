/*
 * Callback that receives a selected date as a single String.
 */
package com.caltaren.smp.data.listener;

public interface OnDateSelectListener {
    void onDateSet(String date);
}
