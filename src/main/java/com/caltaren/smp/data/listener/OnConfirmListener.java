/*
 * No-argument callback invoked when a confirm action happens.
 */
package com.caltaren.smp.data.listener;

public interface OnConfirmListener {
    void onConfirm();

}
