package com.bytedance.ttgame.library.boot_manager;

/**
 * Records which start-up triggers have fired. Each trigger is one bit (1, 8, 32 ...); the mask
 * holds every trigger seen so far in this process.
 */
public class BootManager {
    private static final BootManager INSTANCE = new BootManager();

    private int triggers;

    private BootManager() {
    }

    public static BootManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onTrigger(int trigger) {
        triggers |= trigger;
    }

    /** The bit mask of all triggers fired so far. */
    public synchronized int getTriggers() {
        return triggers;
    }
}
