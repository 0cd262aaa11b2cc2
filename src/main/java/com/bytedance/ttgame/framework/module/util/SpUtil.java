package com.bytedance.ttgame.framework.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key-value settings, kept in one SharedPreferences file, "gsdk_sp".
 */
public class SpUtil {
    private static final String SP_NAME = "gsdk_sp";

    /** The stored string, or null when the key is not set. */
    public static String getSharedPreferences(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    public static boolean getSharedPreferences(String key, Context context, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setSharedPreferences(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferences(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
