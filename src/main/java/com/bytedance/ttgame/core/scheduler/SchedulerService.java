/*
 * Holds one process-wide instance, built when the class loads, whose constructor creates all five
 * executors up front. Callers pick a cached pool by index or take the shared single-thread
 * scheduled executor.
 */
package com.bytedance.ttgame.core.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's background executors: four pools chosen by index (0..3) and one scheduled executor.
 * Their threads are daemon threads, so they do not keep the process alive.
 */
public class SchedulerService {
    private static final int EXECUTOR_COUNT = 4;
    private static final SchedulerService INSTANCE = new SchedulerService();

    private final ExecutorService[] executors = new ExecutorService[EXECUTOR_COUNT];
    private final ScheduledExecutorService scheduledExecutor;

    private SchedulerService() {
        for (int i = 0; i < EXECUTOR_COUNT; i++) {
            // Cached pools start a new thread when none is idle and reuse idle ones, so tasks on
            // one index do not queue behind each other.
            executors[i] = Executors.newCachedThreadPool(threadFactory("gsdk-executor-" + i));
        }
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor(threadFactory("gsdk-scheduled"));
    }

    public static SchedulerService getInstance() {
        return INSTANCE;
    }

    /** The executor with the given index, 0 to 3. */
    public ExecutorService getExecutor(int index) {
        // An out-of-range index fails fast instead of wrapping; for example, 4 throws.
        if (index < 0 || index >= EXECUTOR_COUNT) {
            throw new IllegalArgumentException("no executor " + index);
        }
        return executors[index];
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    private static ThreadFactory threadFactory(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            // Each factory has its own counter, so threads are named like gsdk-executor-2-1, then
            // gsdk-executor-2-2.
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
