/*
 * Reports SDK init: an InitResult with device id and code, or a GSDKError.
 */
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of SDK init.
 */
public interface InitCallback {
    void onSuccess(InitResult result);

    void onFailed(GSDKError error);
}
