package com.bytedance.ttgame.main.internal;

import java.util.UUID;

/**
 * Settings of this SDK run: patch version, UI flag, BOE header and the login id of this launch.
 */
public class GameSdkConfigService implements IGameSdkConfigService {
    /** Version of this SDK build. */
    public static final String SDK_VERSION = "1.0.0";

    private volatile String gmPatchVersion;
    private volatile int uiFlag = -1;
    private volatile String boeHeader;
    private volatile String loginId;

    @Override
    public void setGMPatchVersion(String patchVersion) {
        this.gmPatchVersion = patchVersion;
    }

    /** The game's patch version set for this run, null before any. */
    @Override
    public String getGMPatchVersion() {
        return gmPatchVersion;
    }

    @Override
    public void setUiFlag(int uiFlag) {
        this.uiFlag = uiFlag;
    }

    @Override
    public int getUiFlag() {
        return uiFlag;
    }

    @Override
    public void setBoeHeader(String boeHeader) {
        this.boeHeader = boeHeader;
    }

    /** Makes a new random login id for this launch. */
    @Override
    public void setLoginId() {
        loginId = UUID.randomUUID().toString();
    }

    /** The login id of this launch, null before setLoginId. */
    public String getLoginId() {
        return loginId;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
