/*
 * LifecycleService implements this: init registers activity callbacks on the application, and
 * getMainActivity then gives a weak reference to the activity whose class matches the config's
 * mainActivityName.
 */
package com.bytedance.ttgame.main.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import com.bytedance.ttgame.core.SdkConfig;
import java.lang.ref.WeakReference;

/**
 * Tracks activity lifecycles and the game's main activity.
 */
public interface ILifecycleService {
    void init(Context context, SdkConfig sdkConfig, boolean reRegister);

    void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback);

    void afterSdkInitialized();

    WeakReference<Activity> getMainActivity();
}
