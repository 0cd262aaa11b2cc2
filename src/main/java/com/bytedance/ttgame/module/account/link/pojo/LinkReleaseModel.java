package com.bytedance.ttgame.module.account.link.pojo;

/**
 * A request to release (unlink) the account linked on one platform.
 */
public class LinkReleaseModel {
    public final int platformCode;
    public final boolean force;

    public LinkReleaseModel(int platformCode, boolean force) {
        this.platformCode = platformCode;
        this.force = force;
    }
}
