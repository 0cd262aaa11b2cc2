// Stand-in for the monitor and log-upload client SDK (outside code, not served by a registry).
// Its server is in memory and keeps what it received: every monitor record, and every log upload
// it accepted. It refuses an upload with no lines or with an end before its start.
package com.ss.android.common.monitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class MonitorClient {
    private static final Object LOCK = new Object();
    private static final List<JSONObject> receivedMonitors = new ArrayList<>();
    private static final List<JSONObject> receivedLogUploads = new ArrayList<>();

    private MonitorClient() {
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        JSONObject record = record("event", serviceName);
        put(record, "category", copy(category));
        put(record, "metric", copy(metric));
        put(record, "extra", copy(extra));
        keep(receivedMonitors, record);
    }

    public static void monitorCommonLog(String logType, JSONObject params) {
        JSONObject record = record("common_log", logType);
        put(record, "params", copy(params));
        keep(receivedMonitors, record);
    }

    public static void monitorStatusAndDuration(String serviceName, int status, JSONObject metric, JSONObject category) {
        JSONObject record = record("status_and_duration", serviceName);
        put(record, "status", status);
        put(record, "metric", copy(metric));
        put(record, "category", copy(category));
        keep(receivedMonitors, record);
    }

    /**
     * Uploads log lines of the span [startTime, endTime] (milliseconds since the epoch).
     *
     * @return null when the server accepted the upload, otherwise why it refused it
     */
    public static String uploadLog(long startTime, long endTime, String reason, List<String> lines) {
        if (endTime < startTime) {
            return "end time " + endTime + " is before start time " + startTime;
        }
        if (lines == null || lines.isEmpty()) {
            return "no log lines between " + startTime + " and " + endTime;
        }
        JSONObject record = new JSONObject();
        put(record, "start_time", startTime);
        put(record, "end_time", endTime);
        put(record, "reason", reason);
        put(record, "lines", new JSONArray(lines));
        put(record, "time", System.currentTimeMillis());
        keep(receivedLogUploads, record);
        return null;
    }

    /** Monitor records received, oldest first: type ("event", "common_log", "status_and_duration"), name, payloads, time. */
    public static List<JSONObject> getReceivedMonitors() {
        synchronized (LOCK) {
            return new ArrayList<>(receivedMonitors);
        }
    }

    /** Log uploads accepted, oldest first: start_time, end_time, reason, lines, time. */
    public static List<JSONObject> getReceivedLogUploads() {
        synchronized (LOCK) {
            return new ArrayList<>(receivedLogUploads);
        }
    }

    private static JSONObject record(String type, String name) {
        JSONObject record = new JSONObject();
        put(record, "type", type);
        put(record, "name", name);
        put(record, "time", System.currentTimeMillis());
        return record;
    }

    private static JSONObject copy(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad value for " + key, e);
        }
    }

    private static void keep(List<JSONObject> list, JSONObject record) {
        synchronized (LOCK) {
            list.add(record);
        }
    }
}
