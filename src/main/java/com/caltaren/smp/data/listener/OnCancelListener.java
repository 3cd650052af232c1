/*
 * No-argument callback invoked when a cancel action happens.
 */
package com.caltaren.smp.data.listener;

public interface OnCancelListener {
    void onCancel();

}
