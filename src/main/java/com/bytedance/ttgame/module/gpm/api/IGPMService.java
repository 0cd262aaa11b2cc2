package com.bytedance.ttgame.module.gpm.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

/**
 * Performance monitor: rates, costs and reports. A public module API, so the game can get it with
 * getComponent and report its own performance.
 */
public interface IGPMService extends IModuleApi {
    void monitorRateSuccess(String event, String type, Map<String, Object> extraData);

    void monitorRateFailed(String event, String type, Map<String, Object> extraData);

    void monitorCost(String event, String type, long cost, Map<String, Object> extraData);

    void monitorReport(String event, String type, Map<String, Object> extraData);
}
