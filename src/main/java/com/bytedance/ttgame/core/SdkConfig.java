package com.bytedance.ttgame.core;

import org.json.JSONObject;

/**
 * SDK configuration as read from the game's config file. The config parser fills the fields.
 */
public class SdkConfig {
    public boolean mIsDebug;
    public boolean mIsBoe;
    public boolean mIsSandBox;
    /** The whole config as read, for keys that have no field of their own. */
    public JSONObject rawConfig;
    public boolean openLaunchTrace;
    public boolean isNeedPrivacyProtection;
    public boolean isPrivate;
    public String screenOrientation;
    public boolean deviceRegisterOptimization;
    public boolean gsdkInitOptimization;
    public String channel;
    public String appId;
    public String mainActivityName;
    public String launchActivityName;
    public boolean hasSplash;
    public long splashInterval;
    public String updateVersionCode;
    public String channelOp;
    public String loginChannelOp;
    public String payChannelOp;

    public String getChannelOp() {
        return channelOp;
    }

    public String getLoginChannelOp() {
        return loginChannelOp;
    }

    public String getPayChannelOp() {
        return payChannelOp;
    }
}
