package com.example.mediacodecencode;

/**
 * Header of one encoded frame handed to the native stream sender (JAYNet.send): channel, stream
 * rate, frame type (0 key frame, 1 other), timestamp in ms (low 32 bits) and size in bytes.
 */
public class StreamEvent {
    public int channelnum;
    public short bit_rate;
    public short frm_type;
    public int frm_ts;
    public int frm_size;
}
