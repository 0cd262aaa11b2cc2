package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts a channel as a game does (attach, then init) before each test of the channel's jobs. */
public abstract class ChannelJobTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected BaseCnChannel sdk;

    @Before
    public void startChannel() throws InterruptedException {
        sdk = new BaseCnChannel();
        sdk.initAfterAttachBaseContext(app);
        List<Object> results = new ArrayList<>();
        sdk.init(app, new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                results.add(result);
            }

            @Override
            public void onFailed(GSDKError error) {
                results.add(error);
            }
        });
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("init: " + results, !results.isEmpty() && results.get(0) instanceof InitResult);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest event of that name the event server received, null when none. */
    protected static JSONObject lastEvent(String name) {
        List<JSONObject> events = TeaAgent.getReceivedEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (name.equals(events.get(i).optString("event"))) {
                return events.get(i);
            }
        }
        return null;
    }
}
