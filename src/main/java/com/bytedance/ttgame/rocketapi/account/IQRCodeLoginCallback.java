package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

/** Outcome of confirming a QR-code sign-in. */
public interface IQRCodeLoginCallback {
    void onSuccess();

    void onFailed(GSDKError error);
}
