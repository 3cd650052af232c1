package com.dramerio.play.listener;

/**
 * Recorded segments of one camera: times[i] and states[i] describe segment i, in seconds since
 * the epoch; day is the queried day in the same unit.
 */
public interface OnUluHistoryListener {
    void OnHistoryList(String deviceId, int channel, int rate, int day, int[] times, int[] states);
}
