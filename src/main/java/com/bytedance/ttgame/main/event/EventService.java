/*
 * Passes each event name and its params unchanged to TeaAgent.onEvent.
 */
package com.bytedance.ttgame.main.event;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

/**
 * Sends events to the event log.
 */
public class EventService implements IEventService {
    @Override
    public void onEvent(String eventName, JSONObject params) {
        TeaAgent.onEvent(eventName, params);
    }
}
