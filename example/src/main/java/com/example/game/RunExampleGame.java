package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the example game under Robolectric: `mvn -B test -Dtest=RunExampleGame`. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class RunExampleGame {
    @Test
    public void start() throws InterruptedException {
        Robolectric.buildActivity(GameActivity.class).setup();
        // Device registration answers on a background thread, and init reports on the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
