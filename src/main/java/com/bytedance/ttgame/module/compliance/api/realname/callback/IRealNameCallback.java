package com.bytedance.ttgame.module.compliance.api.realname.callback;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Outcome of the real-name page.
 */
public interface IRealNameCallback {
    void onResult(GSDKError error);
}
