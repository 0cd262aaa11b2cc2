package com.bytedance.ttgame.rocketapi.account;

/**
 * The signed-in user as other modules see it: user id and user type.
 */
public class BsdkUserInfoContext {
    private final String userId;
    private final int userType;

    public BsdkUserInfoContext(String userId, int userType) {
        this.userId = userId;
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }
}
