package com.bytedance.ttgame.module.compliance.api.antiaddiction;

/**
 * Anti-addiction (play time) compliance.
 */
public interface IAntiAddictionService {
    void init();
}
