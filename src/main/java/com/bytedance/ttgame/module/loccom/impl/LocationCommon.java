package com.bytedance.ttgame.module.loccom.impl;

import android.app.Application;

/**
 * Hand-over from start-up to the location module. For now it only keeps the application for the
 * location module.
 */
public class LocationCommon {
    private static volatile Application application;

    public static void reportLocation(Application app) {
        application = app;
    }
}
