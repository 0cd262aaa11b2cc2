/*
 * Gives every channel-job test a freshly started channel: before each test a new channel is
 * attached and initialised through StartUpTest.start. Setup fails unless the first init answer is
 * a success. Subclasses call the channel through sdk and run posted main-looper work with idle.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.rocketapi.callback.InitResult;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts a channel as a game does (attach, then init) before each test of the channel's jobs. */
public abstract class ChannelJobTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected BaseCnChannel sdk;

    @Before
    public void startChannel() {
        List<Object> results = new ArrayList<>();
        sdk = StartUpTest.start(app, null, results);
        // start has already waited until results holds an answer, so index 0 exists; the message
        // shows the GSDKError when init failed instead.
        assertTrue("init: " + results, results.get(0) instanceof InitResult);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
