package com.bytedance.ttgame.module.account.link;

/**
 * One account linked to the signed-in account, by platform code.
 */
public class LinkInfo {
    public int platformCode;

    public LinkInfo(int platformCode) {
        this.platformCode = platformCode;
    }
}
