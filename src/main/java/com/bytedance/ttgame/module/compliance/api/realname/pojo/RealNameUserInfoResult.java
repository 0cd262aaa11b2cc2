package com.bytedance.ttgame.module.compliance.api.realname.pojo;

/**
 * Outcome of a successful real-name verification: the verified holder's age and whether that is
 * an adult (18 or older).
 */
public class RealNameUserInfoResult {
    public int age;
    public boolean isAdult;
}
