/*
 * Declares one call, init, that readies the local database.
 */
package com.bytedance.ttgame.module.database.api;

/**
 * Local database.
 */
public interface IDatabaseService {
    void init();
}
