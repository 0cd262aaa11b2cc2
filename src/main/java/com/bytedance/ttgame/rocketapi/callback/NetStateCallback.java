package com.bytedance.ttgame.rocketapi.callback;

/**
 * Receives changes of the network state.
 */
public interface NetStateCallback {
    /**
     * @param netState the state as NetStateManager.getCurrentNetState gives it
     */
    void onNetStateChanged(int netState);
}
