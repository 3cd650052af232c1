package com.example.mediacodecencode;

/**
 * Requests the native stream layer passes on while a device pushes: switch the video on or off
 * and change the bitrate (the values CBdata keeps).
 */
public interface LiveListener {
    void onVideoEnable(int enable);

    void onSeedBitrate(int bitrate);
}
