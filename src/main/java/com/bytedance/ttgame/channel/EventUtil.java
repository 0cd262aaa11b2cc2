/*
 * Builds a JSONObject of parameters for each event and passes the name and parameters to send.
 * send looks up IEventService through ModuleManager on every call. When no service is registered,
 * it drops the event with a warning. put wraps JSONObject.put, so a refused value is only logged
 * and the event still goes out without that key.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.event.IEventService;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Start-up events of the channel. Each method sends one event with its parameters through the
 * event service; without an event service nothing is sent.
 */
public class EventUtil {

    private static final String TAG = "gsdk_event";

    private EventUtil() {
    }

    public static void sendGsdkIntializationFail(String code, String msg) {
        JSONObject params = new JSONObject();
        // With org.json, putting a null value removes the key, so a null code or msg sends the
        // event without that field.
        put(params, "error_code", code);
        put(params, "error_msg", msg);
        send("gsdk_initialization_fail", params);
    }

    public static void sendGsdkInitialzationStart(int launchCount) {
        JSONObject params = new JSONObject();
        // The int is boxed to an Integer by put's Object parameter and stored as a number.
        put(params, "launch_count", launchCount);
        send("gsdk_initialization_start", params);
    }

    public static void sendGsdkInitAccountStart(String channel) {
        JSONObject params = new JSONObject();
        put(params, "channel", channel);
        send("gsdk_init_account_start", params);
    }

    public static void sendGsdkInitAccountEnd(String channel, boolean success) {
        JSONObject params = new JSONObject();
        put(params, "channel", channel);
        // The flag is stored as a JSON boolean, not as a string.
        put(params, "success", success);
        send("gsdk_init_account_end", params);
    }

    public static void sendGsdkInitPay(boolean success) {
        JSONObject params = new JSONObject();
        put(params, "success", success);
        send("gsdk_init_pay", params);
    }

    public static void reportGameActive() {
        // game_active carries an empty object, never null, so the service always receives
        // parameters.
        send("game_active", new JSONObject());
    }

    public static void onLaunchEvent(Activity activity) {
        JSONObject params = new JSONObject();
        // The runtime class name is used, so a subclass reports its own name; a null activity
        // leaves the key out.
        put(params, "activity", activity == null ? null : activity.getClass().getName());
        send("launch_event", params);
    }

    private static void send(String eventName, JSONObject params) {
        // Since the lookup happens per event, a service registered after the first events is used
        // from then on.
        IEventService eventService = ModuleManager.INSTANCE.getService(IEventService.class);
        if (eventService == null) {
            Timber.tag(TAG).w("no event service, %s not sent", eventName);
            return;
        }
        eventService.onEvent(eventName, params);
    }

    private static void put(JSONObject params, String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // only non-finite numbers are refused; none is passed here
            Timber.tag(TAG).e(e, "bad event param %s", key);
        }
    }
}
