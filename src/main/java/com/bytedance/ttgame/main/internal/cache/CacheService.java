package com.bytedance.ttgame.main.internal.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

/**
 * Cache on SharedPreferences: each repo is one preferences file. optBoolean reads the remote
 * config repo, where remote settings are kept.
 */
public class CacheService implements ICacheService {
    public static final String DEFAULT_REPO = "_gsdk_remote_config_repo";

    private volatile Context context;

    /** Sets the context the repos are opened with; until then the registry's app context is used. */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Integer getInt(String repo, String key, int defaultValue) {
        return repo(repo).getInt(key, defaultValue);
    }

    @Override
    public void putInt(String repo, String key, int value) {
        repo(repo).edit().putInt(key, value).apply();
    }

    @Override
    public String getString(String repo, String key, String defaultValue) {
        return repo(repo).getString(key, defaultValue);
    }

    @Override
    public void putString(String repo, String key, String value) {
        repo(repo).edit().putString(key, value).apply();
    }

    /** A stored boolean, or a stored "true"/"false" or "1"/"0" string or a number (non-zero is true). */
    @Override
    public boolean optBoolean(String key, boolean defaultValue) {
        Object value = repo(DEFAULT_REPO).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return defaultValue;
    }

    @Override
    public boolean contains(String repo, String key) {
        return repo(repo).contains(key);
    }

    private SharedPreferences repo(String repo) {
        Context ctx = context != null ? context : ModuleManager.INSTANCE.getAppContext();
        return ctx.getSharedPreferences(repo, Context.MODE_PRIVATE);
    }
}
