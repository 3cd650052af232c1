/*
 * Stand-in for Tencent's livesdk (ILVChangeRoleRes). Not the real SDK: a plain replacement that
 * keeps only what the app uses.
 */
package com.tencent.livesdk;

/**
 * Result of a role change in a room: the role the user now has.
 */
public class ILVChangeRoleRes {
    private final String role;

    ILVChangeRoleRes(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }
}
