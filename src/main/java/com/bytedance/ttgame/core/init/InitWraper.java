package com.bytedance.ttgame.core.init;

/**
 * The two halves of init: the channel (account) init and the device id. Init succeeds when both
 * have succeeded.
 */
public class InitWraper {
    public volatile boolean isChannelInitSuccess;
    public volatile boolean isDidInitSuccess;
}
