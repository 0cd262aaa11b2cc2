/*
 * CloudService implements this; fetchValue answers from its last fetched or cached settings.
 */
package com.bytedance.ttgame.module.cloud.api;

/**
 * Cloud (remote) settings.
 */
public interface ICloudService {
    void init();

    boolean compareAndSetRequestState(int expect, int update);

    void loadCloudInfo();

    Object fetchValue(String key);
}
