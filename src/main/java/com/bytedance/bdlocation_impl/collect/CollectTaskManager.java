package com.bytedance.bdlocation_impl.collect;

import android.os.Handler;

import com.bytedance.bdlocation.client.LocationOption;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the timed tasks of the running collections (one per request), so they can be cancelled
 * together when the app goes to the background.
 */
public class CollectTaskManager {
    private static final CollectTaskManager INSTANCE = new CollectTaskManager();

    private final Map<LocationOption, Runnable> tasks = new HashMap<>();
    private final Map<LocationOption, Handler> handlers = new HashMap<>();

    public static CollectTaskManager getInstance() {
        return INSTANCE;
    }

    /** Runs task on handler after delayMs, unless it is finished or stopped before. */
    public synchronized void schedule(LocationOption request, Handler handler, Runnable task, long delayMs) {
        finish(request);
        tasks.put(request, task);
        handlers.put(request, handler);
        handler.postDelayed(task, delayMs);
    }

    /** Drops the task of the request. */
    public synchronized void finish(LocationOption request) {
        Runnable task = tasks.remove(request);
        Handler handler = handlers.remove(request);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public synchronized void stopCollect() {
        for (Map.Entry<LocationOption, Runnable> entry : tasks.entrySet()) {
            handlers.get(entry.getKey()).removeCallbacks(entry.getValue());
        }
        tasks.clear();
        handlers.clear();
    }
}
