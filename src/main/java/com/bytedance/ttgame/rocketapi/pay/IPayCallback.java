package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Result of a pay call: the payload on success, the code and message of the failure otherwise.
 */
public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(GSDKError error);
}
