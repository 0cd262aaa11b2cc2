/*
 * CoreModuleIniter obtains the implementation through ModuleManager at start-up.
 */
package com.bytedance.ttgame.main.event;

import org.json.JSONObject;

/**
 * Sends game events.
 */
public interface IEventService {
    void onEvent(String eventName, JSONObject params);
}
