package com.bytedance.ttgame.module.gpm.impl;

import com.bytedance.ttgame.module.gpm.api.IGPMService;
import com.ss.android.common.monitor.MonitorClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Performance monitor: sends every report it receives (rate successes and failures, costs and
 * plain reports) to the monitor server as an event named after the report's event, with
 * category {"kind", "type"}, metric {"cost"} (cost reports only) and the report's data as extra.
 */
public class GPMService implements IGPMService {
    @Override
    public void monitorRateSuccess(String event, String type, Map<String, Object> extraData) {
        send("rate_success", event, type, null, extraData);
    }

    @Override
    public void monitorRateFailed(String event, String type, Map<String, Object> extraData) {
        send("rate_failed", event, type, null, extraData);
    }

    @Override
    public void monitorCost(String event, String type, long cost, Map<String, Object> extraData) {
        send("cost", event, type, cost, extraData);
    }

    @Override
    public void monitorReport(String event, String type, Map<String, Object> extraData) {
        send("report", event, type, null, extraData);
    }

    private void send(String kind, String event, String type, Long cost, Map<String, Object> extraData) {
        JSONObject category = new JSONObject();
        JSONObject metric = new JSONObject();
        try {
            category.put("kind", kind);
            category.put("type", type);
            if (cost != null) {
                metric.put("cost", cost.longValue());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("report " + event + " cannot be sent", e);
        }
        MonitorClient.monitorEvent(event, category, metric,
                extraData == null ? new JSONObject() : new JSONObject(extraData));
    }
}
