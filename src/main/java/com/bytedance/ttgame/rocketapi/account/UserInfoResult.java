package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/** The account an account call ended with (on failure: the error, and ids 0). */
public class UserInfoResult {
    public GSDKError gsdkError;
    public long userId;
    public String token;
    /** 1 visitor, 2 phone, 3 Toutiao, 4 Douyin. */
    public int userType;
    /** The bound phone, null when none. */
    public String mobile;
}
