package com.bytedance.ttgame.main.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.log.IGLogService;

import java.lang.ref.WeakReference;

/**
 * Watches the application's activities to know the game's main activity (the one whose class
 * is the config's mainActivityName) while it exists.
 */
public class LifecycleService implements ILifecycleService, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "gsdk_lifecycle";

    private volatile Application application;
    private volatile String mainActivityName;
    private volatile WeakReference<Activity> mainActivity;

    /**
     * Registers this service's callbacks on the application of context. A repeat call for the
     * same application only takes the new config, unless reRegister is set.
     */
    @Override
    public void init(Context context, SdkConfig sdkConfig, boolean reRegister) {
        mainActivityName = sdkConfig == null ? null : sdkConfig.mainActivityName;
        // During attachBaseContext the application context is still null: context is the application.
        Application app = (Application) (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        synchronized (this) {
            if (app == application && !reRegister) {
                return;
            }
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            application = app;
            mainActivity = null;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        Application app = application;
        if (app == null) {
            app = (Application) ModuleManager.INSTANCE.getAppContext();
        }
        app.registerActivityLifecycleCallbacks(callback);
    }

    /** Notes in the SDK log that init is done and whether the main activity exists yet. */
    @Override
    public void afterSdkInitialized() {
        IGLogService log = ModuleManager.INSTANCE.getService(IGLogService.class);
        if (log != null) {
            WeakReference<Activity> ref = mainActivity;
            log.i(TAG, "sdk initialized, main activity " + (ref != null && ref.get() != null ? "created" : "not created yet"));
        }
    }

    /** The main activity once created and until destroyed; null otherwise. */
    @Override
    public WeakReference<Activity> getMainActivity() {
        return mainActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getClass().getName().equals(mainActivityName)) {
            mainActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        WeakReference<Activity> ref = mainActivity;
        if (ref != null && ref.get() == activity) {
            mainActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
