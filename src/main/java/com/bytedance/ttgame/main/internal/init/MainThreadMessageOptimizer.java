package com.bytedance.ttgame.main.internal.init;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches how long start-up keeps the main thread busy. It does not reorder messages: it records
 * the moments the main thread runs out of messages as time stamps of the launch.
 */
public class MainThreadMessageOptimizer {
    private static final MainThreadMessageOptimizer INSTANCE = new MainThreadMessageOptimizer();

    private MainThreadMessageOptimizer() {
    }

    public static MainThreadMessageOptimizer getInstance() {
        return INSTANCE;
    }

    /**
     * Records the next {@code times} moments the main thread goes idle as time stamps
     * "main_thread_idle_1" .. "main_thread_idle_<times>".
     */
    public void start(final int times) {
        if (times <= 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            final int[] seen = {0};
            Looper.myQueue().addIdleHandler(() -> {
                seen[0]++;
                BaseModuleIniter.INSTANCE.updateTimeStamp("main_thread_idle_" + seen[0]);
                return seen[0] < times;
            });
        });
    }
}
