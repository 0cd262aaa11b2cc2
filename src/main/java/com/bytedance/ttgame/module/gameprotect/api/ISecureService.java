/*
 * Declares handing over device ids and an emulator check answered through a callback.
 */
package com.bytedance.ttgame.module.gameprotect.api;

/**
 * Game protection.
 */
public interface ISecureService {
    void setParams(String serverDeviceId, String installId);

    void isEmulatorBackUp(ISecureEmulatorCallback callback);
}
