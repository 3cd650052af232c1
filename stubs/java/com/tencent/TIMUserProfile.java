/*
 * Stand-in for Tencent's IM SDK (TIMUserProfile). Not the real SDK: a plain replacement that keeps
 * only what the app uses. The profile of a message's sender.
 */
package com.tencent;

public class TIMUserProfile {
    private final String identifier;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
