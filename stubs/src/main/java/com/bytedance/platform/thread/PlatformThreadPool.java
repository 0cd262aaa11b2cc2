// Stand-in for the platform's shared thread pools (outside code, not served by a registry).
package com.bytedance.platform.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlatformThreadPool {
    private static volatile ThreadPoolExecutor primary;
    private static volatile ThreadPoolExecutor secondary;

    private PlatformThreadPool() {
    }

    public static ThreadPoolExecutor getPrimaryExecutor() {
        if (primary == null) {
            synchronized (PlatformThreadPool.class) {
                if (primary == null) {
                    primary = create("platform-primary", 4);
                }
            }
        }
        return primary;
    }

    public static ThreadPoolExecutor getSecondaryExecutor() {
        if (secondary == null) {
            synchronized (PlatformThreadPool.class) {
                if (secondary == null) {
                    secondary = create("platform-secondary", 2);
                }
            }
        }
        return secondary;
    }

    private static ThreadPoolExecutor create(String name, int threads) {
        AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), runnable -> {
                    Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
