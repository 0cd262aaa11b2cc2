package com.bytedance.ttgame.core.scheduler;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a start-up task on its own thread while the caller goes on, and lets the caller wait for
 * it later.
 */
public class RaceExecutor {

    /** Starts the task on a new thread; the returned latch opens when the task has ended. */
    public static CountDownLatch start(Runnable task) {
        CountDownLatch latch = new CountDownLatch(1);
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } finally {
                latch.countDown();
            }
        }, "gsdk-race");
        thread.start();
        return latch;
    }

    /** Blocks until the task behind the latch has ended. */
    public static void wait(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
