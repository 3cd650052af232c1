/*
 * Stand-in for Tencent's AV SDK (TIMAvManager). Not the real SDK: a plain replacement that keeps
 * only what the app uses.
 */
package com.tencent.av;

public class TIMAvManager {

    private TIMAvManager() {
    }

    /**
     * What a room recording keeps.
     */
    public enum RecordType {
        VIDEO
    }
}
