package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/** Outcome of exchanging a login code: the session token and its account. */
public class ExchangeTokenResponse {
    public GSDKError gsdkError;
    public String token;
    public long userId;
}
