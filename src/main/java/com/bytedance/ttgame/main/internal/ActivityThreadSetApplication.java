package com.bytedance.ttgame.main.internal;

import android.app.Application;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * While an Application is still attaching, the process's ActivityThread may not yet hold it as
 * its initial application, so code that asks the ActivityThread for the application gets null.
 */
public class ActivityThreadSetApplication {
    private static final String TAG = "ActivityThreadSetApp";

    /**
     * Sets the ActivityThread's initial application to this one when it is still null. Does
     * nothing when it is already set, and only logs when the field cannot be reached.
     */
    public static void fixActivityThreadApplicationNotInitialize(Application application) {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            if (activityThread == null) {
                return;
            }
            Field field = activityThreadClass.getDeclaredField("mInitialApplication");
            field.setAccessible(true);
            if (field.get(activityThread) == null) {
                field.set(activityThread, application);
            }
        } catch (Throwable t) {
            Log.w(TAG, "cannot set the ActivityThread's application: " + t);
        }
    }
}
