package com.bytedance.ttgame.module.godzilla.impl;

import android.os.Looper;

import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import gsdk.impl.main.DEFAULT.ModuleInitializer;
import timber.log.Timber;

/**
 * Runtime crash guard. start (once per process) puts a handler in front of the default uncaught
 * exception handler: an exception whose class is listed in the module config's
 * "guard_exceptions" and that is thrown on a background thread ends only that thread; anything
 * else, and everything on the main thread, goes on to the previous handler. The config may turn
 * the guard off with "enable": false.
 */
public class GodzillaService implements IGodzillaService {
    private static final String MODULE_NAME = "godzilla";
    private static final String TAG = "gsdk_godzilla";

    private final AtomicBoolean started = new AtomicBoolean(false);

    @Override
    public void start() {
        JSONObject config = ModuleInitializer.INSTANCE.getModuleConfig(MODULE_NAME);
        if (!config.optBoolean("enable", true) || !started.compareAndSet(false, true)) {
            return;
        }
        final Set<String> guarded = new HashSet<>();
        JSONArray names = config.optJSONArray("guard_exceptions");
        if (names != null) {
            for (int i = 0; i < names.length(); i++) {
                guarded.add(names.optString(i));
            }
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            boolean onMainThread = thread == Looper.getMainLooper().getThread();
            if (!onMainThread && guarded.contains(throwable.getClass().getName())) {
                Timber.tag(TAG).w(throwable, "guarded crash on %s", thread.getName());
                return;
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            } else {
                // What the VM prints when no default handler is set.
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace();
            }
        });
    }
}
