package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/** Outcome of freeing the device's visitor account. */
public class ReleaseResult {
    public GSDKError gsdkError;
}
