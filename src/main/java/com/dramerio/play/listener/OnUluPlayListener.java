package com.dramerio.play.listener;

/**
 * Play-state events of one camera stream. Codes seen by the app: 501 buffering started, 502
 * buffering finished (the picture shows).
 */
public interface OnUluPlayListener {
    void OnPlayState(String deviceId, int channel, int type, int code, String msg);

    void OnStatusMsg(int code, String msg);
}
