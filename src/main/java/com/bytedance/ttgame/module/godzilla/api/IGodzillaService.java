package com.bytedance.ttgame.module.godzilla.api;

/**
 * Runtime crash guard.
 */
public interface IGodzillaService {
    void start();
}
