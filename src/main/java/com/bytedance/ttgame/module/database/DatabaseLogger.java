package com.bytedance.ttgame.module.database;

import timber.log.Timber;

/**
 * Debug log of the database module.
 */
public class DatabaseLogger {

    public static void d(String tag, String message) {
        Timber.tag(tag).d(message);
    }
}
