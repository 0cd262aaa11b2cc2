package com.bytedance.ttgame.main.internal;

/**
 * Whether a headset is plugged in.
 */
public class HeadsetPluggedResult {
    public boolean isPlugged;

    public HeadsetPluggedResult(boolean isPlugged) {
        this.isPlugged = isPlugged;
    }
}
