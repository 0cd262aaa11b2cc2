package com.bytedance.ttgame.module.gpm.api;

import java.util.Map;

/**
 * Performance monitor: rates, costs and reports.
 */
public interface IGPMService {
    void monitorRateSuccess(String event, String type, Map<String, Object> extraData);

    void monitorRateFailed(String event, String type, Map<String, Object> extraData);

    void monitorCost(String event, String type, long cost, Map<String, Object> extraData);

    void monitorReport(String event, String type, Map<String, Object> extraData);
}
