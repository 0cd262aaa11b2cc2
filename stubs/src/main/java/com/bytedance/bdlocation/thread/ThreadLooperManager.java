// Stand-in for the location SDK's worker threads (outside code, not served by a registry).
package com.bytedance.bdlocation.thread;

import android.os.HandlerThread;
import android.os.Looper;

public final class ThreadLooperManager {
    private static HandlerThread scheduler;
    private static HandlerThread location;

    private ThreadLooperManager() {
    }

    /** The worker that runs the SDK's scheduled tasks. */
    public static synchronized Looper getSchedulerWorker() {
        if (scheduler == null) {
            scheduler = new HandlerThread("bdlocation-scheduler");
            scheduler.start();
        }
        return scheduler.getLooper();
    }

    /** The worker that receives location fixes and BLE scans, so a scheduler task may wait for them. */
    public static synchronized Looper getLocationWorker() {
        if (location == null) {
            location = new HandlerThread("bdlocation-location");
            location.start();
        }
        return location.getLooper();
    }
}
