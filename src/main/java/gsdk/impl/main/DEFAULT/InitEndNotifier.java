/*
 * Reports the end of SDK init to the monitor-log service as one status event carrying the current
 * wall-clock time, and does nothing when that service is not registered.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Tells the monitor that SDK init has run to its end.
 */
public class InitEndNotifier {
    public static final String INIT_END_EVENT = "gsdk_init_end";

    public static void notifyInitEnd() {
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor == null) {
            return;
        }
        try {
            JSONObject metric = new JSONObject();
            metric.put("end_time", System.currentTimeMillis());
            // Status 0 with the end time in epoch milliseconds as the metric, and an empty extra
            // object.
            monitor.monitorStatusAndDuration(INIT_END_EVENT, 0, metric, new JSONObject());
        } catch (JSONException e) {
            Timber.tag("gsdk_init").e(e);
        }
    }
}
