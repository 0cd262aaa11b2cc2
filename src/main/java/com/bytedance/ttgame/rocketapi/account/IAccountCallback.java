package com.bytedance.ttgame.rocketapi.account;

/**
 * Callback of account operations. Both outcomes carry a value of the same type.
 */
public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
