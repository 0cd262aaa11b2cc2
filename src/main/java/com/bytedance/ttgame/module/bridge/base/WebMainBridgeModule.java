package com.bytedance.ttgame.module.bridge.base;

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

/**
 * The web pages' bridge to the main module; it answers them with the signed-in user that
 * start-up hands over.
 */
public class WebMainBridgeModule {
    public static BsdkUserInfoContext bsdkUserInfoContext;
}
