package com.bytedance.ttgame.channel.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the game info (role, server ...) the game sets, for the reports of the user's permission
 * choices. The latest info is kept in memory and in shared preferences, so it outlives a restart.
 */
public class PermissionUserActionHelper {

    private static final String PREFS_NAME = "gsdk_permission_user_action";
    private static final String KEY_GAME_INFO = "game_info";

    private static JSONObject gameInfo;

    private PermissionUserActionHelper() {
    }

    public static synchronized void setGameInfo(Context context, JSONObject info) {
        gameInfo = info;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_GAME_INFO, info == null ? null : info.toString())
                .apply();
    }

    /** @return the game info last set (in this run or an earlier one), or null when none was set */
    public static synchronized JSONObject getGameInfo(Context context) {
        if (gameInfo == null) {
            String kept = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_GAME_INFO, null);
            if (kept != null) {
                try {
                    gameInfo = new JSONObject(kept);
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return gameInfo;
    }
}
