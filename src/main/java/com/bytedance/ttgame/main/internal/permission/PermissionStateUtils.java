package com.bytedance.ttgame.main.internal.permission;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's permission switches, set by the game and kept in SharedPreferences by permission id.
 */
public class PermissionStateUtils {
    private static final String SP_NAME = "gsdk_permission_state";

    /** Every switch the game has set, by permission id. */
    public static Map<Integer, Boolean> getAllPermissionsStates(Context context) {
        Map<Integer, Boolean> states = new TreeMap<>();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            states.put(Integer.valueOf(entry.getKey()), (Boolean) entry.getValue());
        }
        return states;
    }

    public static void changePermissionState(Context context, Integer permissionId, boolean enabled) {
        if (permissionId == null) {
            throw new IllegalArgumentException("permissionId is null");
        }
        prefs(context).edit().putBoolean(String.valueOf(permissionId), enabled).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
