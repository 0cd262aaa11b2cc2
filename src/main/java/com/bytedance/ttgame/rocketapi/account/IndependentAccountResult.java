package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/** Outcome of binding a phone to the account. */
public class IndependentAccountResult {
    public GSDKError gsdkError;
    /** The phone now bound. */
    public String mobile;
}
