package com.bytedance.ttgame.core.init;

/**
 * Result of the device-id step of init: the device id on success, a code and message on failure.
 */
public class SdkEngineCallback {
    public String did;
    public int code;
    public String message;
}
