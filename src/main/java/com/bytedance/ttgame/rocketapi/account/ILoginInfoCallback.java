package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/** Answers the signed-in account's latest info. */
public interface ILoginInfoCallback {
    void onSuccess(LatestUserInfo info);

    void onFailed(GSDKError error);
}
