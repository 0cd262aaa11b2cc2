package com.bytedance.ttgame.main.internal.cache;

/**
 * Key-value cache. Most values live in a named repo; optBoolean reads the default one.
 */
public interface ICacheService {
    Integer getInt(String repo, String key, int defaultValue);

    void putInt(String repo, String key, int value);

    String getString(String repo, String key, String defaultValue);

    void putString(String repo, String key, String value);

    boolean optBoolean(String key, boolean defaultValue);

    boolean contains(String repo, String key);
}
