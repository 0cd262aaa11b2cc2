package com.bytedance.ttgame.rocketapi.account;

/** The player's answer to the exit prompt. */
public interface IExitCallback {
    void onExit();

    void onCancel();
}
