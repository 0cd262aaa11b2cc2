/*
 * Tests the IWebViewService that ModuleManager provides after SDK startup. Given an activity, it
 * starts a WebViewActivity that shows the given title and loads the given URL. Given a null
 * activity, it starts the page through the application with FLAG_ACTIVITY_NEW_TASK.
 */
package com.bytedance.ttgame.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.ttgame.channel.StartUpTest;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gsdk.impl.webview.DEFAULT.WebViewActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebViewServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showWebViewOpensThePageUnderItsTitle() {
        StartUpTest.start(app, null, new ArrayList<>());
        IWebViewService service = ModuleManager.INSTANCE.getService(IWebViewService.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        service.showWebView(game, "Customer service", "https://example.com/service");
        // The intent recorded on game is built into a real activity, so its title and web view can
        // be checked.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("Customer service", ((TextView) web.findViewById(R.id.webview_title)).getText().toString());
        assertEquals("https://example.com/service", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // A caller without an activity gets the page in a new task of the app.
        service.showWebView(null, "Help", "https://example.com/help");
        // The start made without an activity is recorded on the application, not on game.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // A bit test, because other flags may be set as well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
