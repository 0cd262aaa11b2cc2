package com.bytedance.ttgame.channel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.core.SdkConfig;

/**
 * Applies the debug switches kept by {@link DebugFlagManager} onto the SDK config at start-up.
 */
public class DebugSdkUtils {

    private DebugSdkUtils() {
    }

    /**
     * Sets the config's debug, BOE and sandbox flags from the kept switches. A switch that was
     * never set leaves the config's own value.
     */
    public static void setEnvironment(SdkConfig sdkConfig, Context context) {
        if (sdkConfig == null) {
            return;
        }
        SharedPreferences prefs = DebugFlagManager.prefs(context);
        if (prefs.contains(DebugFlagManager.KEY_DEBUG_FLAG_OPEN)) {
            sdkConfig.mIsDebug = prefs.getBoolean(DebugFlagManager.KEY_DEBUG_FLAG_OPEN, false);
        }
        if (prefs.contains(DebugFlagManager.KEY_BOE_FLAG_OPEN)) {
            sdkConfig.mIsBoe = prefs.getBoolean(DebugFlagManager.KEY_BOE_FLAG_OPEN, false);
        }
        if (prefs.contains(DebugFlagManager.KEY_SANDBOX_FLAG_OPEN)) {
            sdkConfig.mIsSandBox = prefs.getBoolean(DebugFlagManager.KEY_SANDBOX_FLAG_OPEN, false);
        }
    }
}
