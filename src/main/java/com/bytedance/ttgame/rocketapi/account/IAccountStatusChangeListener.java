package com.bytedance.ttgame.rocketapi.account;

/** Hears every sign-in and sign-out of the account module. */
public interface IAccountStatusChangeListener {
    void onLogin(UserInfoResult user);

    /** The account that signed out (also when its session expired). */
    void onLogout(UserInfoResult user);
}
