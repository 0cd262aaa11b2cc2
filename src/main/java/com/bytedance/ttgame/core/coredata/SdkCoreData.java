package com.bytedance.ttgame.core.coredata;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

import org.json.JSONObject;

/**
 * Holds the parsed SDK config and the application context for the rest of the SDK.
 */
public class SdkCoreData {
    /** The application context; start-up sets it in init (when it reads the config) and again in performInit. */
    public static Context appContext;

    private static final SdkCoreData INSTANCE = new SdkCoreData();

    private volatile SdkConfig sdkConfig;
    private volatile JSONObject channelConfig;

    private SdkCoreData() {
    }

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SdkConfig config, JSONObject channelConfig) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        this.sdkConfig = config;
        this.channelConfig = channelConfig;
    }

    public boolean isDebug() {
        SdkConfig config = sdkConfig;
        return config != null && config.mIsDebug;
    }

    public void setConfig(SdkConfig config) {
        this.sdkConfig = config;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }
}
