package com.bytedance.ttgame.module.gpm.impl;

import com.bytedance.ttgame.module.gpm.api.IGPMService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Performance monitor: keeps every report it receives (rate successes and failures, costs and
 * plain reports), oldest first.
 */
public class GPMService implements IGPMService {
    private final List<JSONObject> reports = new ArrayList<>();

    @Override
    public void monitorRateSuccess(String event, String type, Map<String, Object> extraData) {
        keep("rate_success", event, type, null, extraData);
    }

    @Override
    public void monitorRateFailed(String event, String type, Map<String, Object> extraData) {
        keep("rate_failed", event, type, null, extraData);
    }

    @Override
    public void monitorCost(String event, String type, long cost, Map<String, Object> extraData) {
        keep("cost", event, type, cost, extraData);
    }

    @Override
    public void monitorReport(String event, String type, Map<String, Object> extraData) {
        keep("report", event, type, null, extraData);
    }

    /** The reports received: kind, event, type, cost (cost reports only), data, time. */
    public List<JSONObject> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private void keep(String kind, String event, String type, Long cost, Map<String, Object> extraData) {
        JSONObject report = new JSONObject();
        try {
            report.put("kind", kind);
            report.put("event", event);
            report.put("type", type);
            if (cost != null) {
                report.put("cost", cost.longValue());
            }
            report.put("data", extraData == null ? new JSONObject() : new JSONObject(extraData));
            report.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalArgumentException("report " + event + " cannot be kept", e);
        }
        synchronized (reports) {
            reports.add(report);
        }
    }
}
