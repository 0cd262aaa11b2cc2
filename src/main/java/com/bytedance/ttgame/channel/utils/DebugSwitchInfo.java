/*
 * Reads back the BOE, sandbox and RN debug switches from DebugFlagManager's shared preferences,
 * giving false for any switch never written.
 */
package com.bytedance.ttgame.channel.utils;

import android.content.Context;

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;

/**
 * Reads back the debug switches kept by {@link DebugFlagManager}. A switch never set is off.
 */
public class DebugSwitchInfo {

    private DebugSwitchInfo() {
    }

    public static boolean isBoeFlagOpen(Context context) {
        // The kept switch is applied to the config only at start-up, so after setBoeflag this can
        // differ from SdkConfig.mIsBoe until the app restarts.
        return DebugFlagManager.prefs(context).getBoolean(DebugFlagManager.KEY_BOE_FLAG_OPEN, false);
    }

    public static boolean isSandBoxFlagOpen(Context context) {
        return DebugFlagManager.prefs(context).getBoolean(DebugFlagManager.KEY_SANDBOX_FLAG_OPEN, false);
    }

    public static boolean isRnDebugFlagOpen(Context context) {
        return DebugFlagManager.prefs(context).getBoolean(DebugFlagManager.KEY_RN_DEBUG_FLAG_OPEN, false);
    }
}
