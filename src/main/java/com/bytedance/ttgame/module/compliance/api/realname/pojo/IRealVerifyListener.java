package com.bytedance.ttgame.module.compliance.api.realname.pojo;

/**
 * Answer of IRealNameService.hasVerified: whether this user has passed real-name verification.
 */
public interface IRealVerifyListener {
    void onResult(boolean isVerified);
}
