/*
 * Two process-wide static integers, readable and writable from any class without synchronization.
 */
package com.example.mediacodecencode;

public class CBdata {
    public static int videoEnable = -1;
    public static int seedBitrate = 0;

}
