package com.example.mediacodecencode;

/**
 * What the pushing device offers, for the native DevInitAll: its number of channels and the
 * picture size of its stream. The native library reads the fields.
 */
public class DEV_ATTRIBUTE {
    public int channelnum;
    public int width;
    public int height;
}
