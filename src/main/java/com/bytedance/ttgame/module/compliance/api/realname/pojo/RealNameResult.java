package com.bytedance.ttgame.module.compliance.api.realname.pojo;

/**
 * The kept real-name state: whether this user is verified, the verified holder's age, and whether
 * the user closed the verification page without finishing it.
 */
public class RealNameResult {
    public boolean isVerified;
    public int age;
    public boolean isVerifyClosed;
}
