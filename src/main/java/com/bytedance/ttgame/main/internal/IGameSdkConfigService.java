package com.bytedance.ttgame.main.internal;

/**
 * Runtime SDK settings: patch version, UI flag, BOE header, login id and SDK version.
 */
public interface IGameSdkConfigService {
    void setGMPatchVersion(String patchVersion);

    String getGMPatchVersion();

    void setUiFlag(int uiFlag);

    int getUiFlag();

    void setBoeHeader(String boeHeader);

    void setLoginId();

    String getSdkVersion();
}
