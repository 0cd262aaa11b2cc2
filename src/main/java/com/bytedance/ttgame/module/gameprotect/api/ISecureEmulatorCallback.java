package com.bytedance.ttgame.module.gameprotect.api;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of the secure module's emulator check.
 */
public interface ISecureEmulatorCallback {
    void OnSuccess(boolean isEmulator, String errorMessage);

    void OnFailed(GSDKError error);
}
