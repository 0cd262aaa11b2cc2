package com.bytedance.ttgame.module.monitor.impl.commonmonitor;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.monitor.api.commonmonitor.ICommonMonitorService;
import com.ss.android.common.monitor.MonitorClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

/**
 * Common monitor. It keeps header entries (for example the patch version "gm_patch_version") and
 * sends every common log to the monitor with the headers known at that time under "header".
 * startTrace opens the launch trace once, with a "gsdk_launch_trace" log carrying its start time.
 */
public class CommonMonitorService implements ICommonMonitorService {
    public static final String LAUNCH_TRACE_LOG = "gsdk_launch_trace";
    /** Header of the patch version; without an entry of its own, the config service's is sent. */
    public static final String PATCH_VERSION_HEADER = "gm_patch_version";

    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private final AtomicLong traceStartTime = new AtomicLong(0);

    @Override
    public void startTrace() {
        long now = System.currentTimeMillis();
        if (!traceStartTime.compareAndSet(0, now)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("start_time", now);
        } catch (JSONException e) {
            Timber.tag("gsdk_monitor").e(e);
            return;
        }
        monitorCommonLog(LAUNCH_TRACE_LOG, params);
    }

    @Override
    public void addHeaderInfo(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
    }

    @Override
    public void monitorCommonLog(String logType, JSONObject params) {
        try {
            JSONObject log = params == null ? new JSONObject() : new JSONObject(params.toString());
            JSONObject header = new JSONObject(headers);
            IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
            if (config != null && !header.has(PATCH_VERSION_HEADER)) {
                header.putOpt(PATCH_VERSION_HEADER, config.getGMPatchVersion());
            }
            log.put("header", header);
            MonitorClient.monitorCommonLog(logType, log);
        } catch (JSONException e) {
            Timber.tag("gsdk_monitor").e(e);
        }
    }
}
