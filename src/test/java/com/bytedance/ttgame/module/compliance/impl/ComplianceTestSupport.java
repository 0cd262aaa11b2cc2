package com.bytedance.ttgame.module.compliance.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.ttgame.channel.BaseCnChannel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Attaches the SDK as a game does, and opens the pages it starts. */
public final class ComplianceTestSupport {
    private ComplianceTestSupport() {
    }

    public static BaseCnChannel attach(Map<String, Object> config) {
        BaseCnChannel channel = new BaseCnChannel();
        channel.setSDKConfig(config);
        channel.initAfterAttachBaseContext(RuntimeEnvironment.getApplication());
        return channel;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Activity game() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Builds and shows the activity the given one started last. The privacy guide hands
     * "skip_exit" to its retain dialog, so that refusing there finishes the guide only instead of
     * ending the process.
     */
    public static <T extends Activity> T startedFrom(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent.putExtra("skip_exit", true)).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
