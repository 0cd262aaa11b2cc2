package com.bytedance.ttgame.rocketapi.callback;

/**
 * Receives the URL of a deep link that opened the game.
 */
public interface DeepLinkUrlCallback {
    void onResult(String url);
}
