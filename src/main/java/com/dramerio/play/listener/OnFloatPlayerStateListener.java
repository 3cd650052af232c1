package com.dramerio.play.listener;

/**
 * Called about once a second while the floating player window is shown.
 */
public interface OnFloatPlayerStateListener {
    void update();
}
