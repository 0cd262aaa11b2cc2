package com.bytedance.ttgame.channel.debugflag;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.main.internal.OpenDebugUtilKt;

/**
 * Keeps the debug switches of the SDK in the shared preferences that start-up reads
 * ({@link #PREFS_NAME}). They take effect on the next start of the app; debug also at once.
 */
public class DebugFlagManager {

    public static final String PREFS_NAME = "shared_prefs_doraemon";
    /** BOE (test environment) switch; read by start-up for the network factory. */
    public static final String KEY_BOE_FLAG_OPEN = "boe_flag_open";
    /** BOE channel header; start-up reads "prod" when none is kept. */
    public static final String KEY_BOE_HEADER = "boe_header";
    public static final String KEY_SANDBOX_FLAG_OPEN = "sandbox_flag_open";
    public static final String KEY_DEBUG_FLAG_OPEN = "debug_flag_open";
    public static final String KEY_RN_DEBUG_FLAG_OPEN = "rn_debug_flag_open";

    private static final DebugFlagManager INSTANCE = new DebugFlagManager();

    private DebugFlagManager() {
    }

    public static DebugFlagManager get() {
        return INSTANCE;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void startDebug(Context context) {
        putFlag(context, KEY_DEBUG_FLAG_OPEN, true);
        applyDebug(context, true);
    }

    public void stopDebug(Context context) {
        putFlag(context, KEY_DEBUG_FLAG_OPEN, false);
        applyDebug(context, false);
    }

    // Once start-up has a config, debug is switched in it (and in the log's console level) too.
    private void applyDebug(Context context, boolean open) {
        SdkConfig config = SdkCoreData.getInstance().getSdkConfig();
        if (config != null) {
            config.mIsDebug = open;
            OpenDebugUtilKt.openDebug(context);
        }
    }

    /**
     * Opens or closes BOE. The channel is kept as the BOE header while BOE is open; closing BOE
     * or an empty channel drops it, so start-up uses "prod".
     */
    public void setBoeflag(Context context, boolean open, String boeChannel) {
        SharedPreferences.Editor editor = prefs(context).edit().putBoolean(KEY_BOE_FLAG_OPEN, open);
        if (open && !TextUtils.isEmpty(boeChannel)) {
            editor.putString(KEY_BOE_HEADER, boeChannel);
        } else {
            editor.remove(KEY_BOE_HEADER);
        }
        // commit: the flags are usually followed by a restart of the app
        editor.commit();
    }

    public void startSandBox(Context context) {
        putFlag(context, KEY_SANDBOX_FLAG_OPEN, true);
    }

    public void stopSandBox(Context context) {
        putFlag(context, KEY_SANDBOX_FLAG_OPEN, false);
    }

    public void startRnDebug(Context context) {
        putFlag(context, KEY_RN_DEBUG_FLAG_OPEN, true);
    }

    public void stopRnDebug(Context context) {
        putFlag(context, KEY_RN_DEBUG_FLAG_OPEN, false);
    }

    private void putFlag(Context context, String key, boolean open) {
        prefs(context).edit().putBoolean(key, open).commit();
    }
}
