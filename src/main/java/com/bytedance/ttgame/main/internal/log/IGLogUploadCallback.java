package com.bytedance.ttgame.main.internal.log;

/**
 * Result of a log upload.
 */
public interface IGLogUploadCallback {
    void onSuccess();

    void onFailed(String reason);
}
