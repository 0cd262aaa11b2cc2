// Stand-in for the event-log (applog) client SDK (outside code, not served by a registry).
// init starts device registration for the app id and channel; onEvent sends an event to the
// in-memory log server, which keeps every event it received with the ids it came with.
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.deviceregister.DeviceRegisterManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class TeaAgent {
    private static final Object LOCK = new Object();
    private static final List<JSONObject> receivedEvents = new ArrayList<>();
    private static volatile String appId;
    private static volatile String channel;

    private TeaAgent() {
    }

    public static void init(Context context, String appId, String channel) {
        TeaAgent.appId = appId;
        TeaAgent.channel = channel;
        DeviceRegisterManager.init(context, appId, channel);
    }

    public static String getServerDeviceId() {
        return DeviceRegisterManager.getDeviceId();
    }

    public static String getInstallId() {
        return DeviceRegisterManager.getInstallId();
    }

    /** Sends one event; the server keeps a copy of params as they are now. */
    public static void onEvent(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params == null ? new JSONObject() : new JSONObject(params.toString()));
            record.put("app_id", appId);
            record.put("channel", channel);
            record.put("device_id", DeviceRegisterManager.getDeviceId());
            record.put("install_id", DeviceRegisterManager.getInstallId());
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalArgumentException("event " + event + " cannot be sent", e);
        }
        synchronized (LOCK) {
            receivedEvents.add(record);
        }
    }

    /** What the log server received, oldest first: event, params, app_id, channel, device_id, install_id, time. */
    public static List<JSONObject> getReceivedEvents() {
        synchronized (LOCK) {
            return new ArrayList<>(receivedEvents);
        }
    }

    static String getAppId() {
        return appId;
    }

    static String getChannel() {
        return channel;
    }
}
