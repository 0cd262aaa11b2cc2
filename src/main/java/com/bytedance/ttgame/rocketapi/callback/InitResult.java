package com.bytedance.ttgame.rocketapi.callback;

/**
 * Payload of a successful init: the device id and a result code.
 */
public class InitResult {
    public String did;
    public int code;
}
