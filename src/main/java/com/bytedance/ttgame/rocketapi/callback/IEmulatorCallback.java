package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of the emulator check.
 */
public interface IEmulatorCallback<T> {
    void onSuccess(T result, String message);

    void onFailed(GSDKError error);
}
