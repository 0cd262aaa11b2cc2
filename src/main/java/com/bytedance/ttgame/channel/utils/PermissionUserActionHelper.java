package com.bytedance.ttgame.channel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.event.IEventService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the game info (role, server ...) the game sets, for the reports of the user's permission
 * choices. The latest info is kept in memory and in shared preferences, so it outlives a restart.
 */
public class PermissionUserActionHelper {

    /** Event of the user's choices on the SDK's permission requests. */
    public static final String EVENT_PERMISSION_USER_ACTION = "gsdk_permission_user_action";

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

    /**
     * Sends the user's choices ("permissions": permission to granted true/false) with the game
     * info last set ("game_info", left out when none was set). An interrupted request (no
     * permissions answered) sends nothing, and so does a build without an event service.
     */
    public static void reportUserAction(Context context, String[] permissions, int[] grantResults) {
        IEventService eventService = ModuleManager.INSTANCE.getService(IEventService.class);
        if (eventService == null || permissions.length == 0) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            JSONObject choices = new JSONObject();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                choices.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            params.put("permissions", choices);
            params.put("game_info", getGameInfo(context));
        } catch (JSONException e) {
            // only a null permission name is refused
            return;
        }
        eventService.onEvent(EVENT_PERMISSION_USER_ACTION, params);
    }
}
