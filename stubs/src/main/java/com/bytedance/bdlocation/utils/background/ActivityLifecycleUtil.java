// Stand-in for the location SDK's activity tracker (outside code, not served by a registry). It
// counts the started activities of the configured application: the first one started is a switch
// to the foreground, the last one stopped a switch to the background.
package com.bytedance.bdlocation.utils.background;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.bdlocation.client.BDLocationConfig;

public final class ActivityLifecycleUtil {
    private static volatile DefaultBackgroundProvider provider;
    private static Application tracked;
    private static int started;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            if (activity.getApplication() == tracked && started++ == 0) {
                dispatch(false);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Activities started before tracking began are not counted.
            if (activity.getApplication() == tracked && started > 0 && --started == 0) {
                dispatch(true);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private ActivityLifecycleUtil() {
    }

    /** The provider that receives the switches from now on (one at a time). */
    public static void register(DefaultBackgroundProvider value) {
        provider = value;
    }

    /** Starts tracking the configured application's activities (once per application). */
    public static synchronized void init() {
        Context context = BDLocationConfig.getContext();
        Application app = context == null ? null : (Application) context.getApplicationContext();
        if (app == null || app == tracked) {
            return;
        }
        tracked = app;
        started = 0;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    private static void dispatch(boolean isEnterBackground) {
        DefaultBackgroundProvider current = provider;
        if (current != null) {
            current.dispatch(isEnterBackground);
        }
    }
}
