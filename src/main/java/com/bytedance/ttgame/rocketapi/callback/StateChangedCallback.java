package com.bytedance.ttgame.rocketapi.callback;

/**
 * Receives changes of a device state the SDK watches: headset plugged in, or battery charging.
 */
public interface StateChangedCallback {
    /**
     * @param state true when a headset is plugged in (headset receiver) or the battery is charging
     *              (battery receiver)
     */
    void onStateChanged(boolean state);
}
