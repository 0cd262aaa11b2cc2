/*
 * Immutable pair of code and message from an SDK call; isSuccess checks only for code 0, and
 * toString shows both fields, with a null message shown as "null".
 */
package com.bytedance.ttgame.base;

/**
 * Result code and message of an SDK call. Code 0 means success.
 */
public class GSDKError {
    private final int code;
    private final String message;

    public GSDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "GSDKError{code=" + code + ", message=" + message + "}";
    }
}
