package com.bytedance.ttgame.framework.module.callback;

/**
 * Generic result callback. Both outcomes carry a value of the same type.
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
