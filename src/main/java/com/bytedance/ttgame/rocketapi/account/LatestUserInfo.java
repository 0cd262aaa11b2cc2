package com.bytedance.ttgame.rocketapi.account;

/** The signed-in account as last known. */
public class LatestUserInfo {
    public long userId;
    public int userType;
    /** The bound phone, null when none. */
    public String mobile;
}
