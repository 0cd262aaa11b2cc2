package com.bytedance.ttgame.module.compliance.api.realname;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of a real-name verification.
 */
public interface IRealNameCallback<T> {
    void onSuccess(T result);

    void onFailed(GSDKError error);
}
