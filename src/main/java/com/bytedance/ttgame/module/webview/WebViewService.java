package com.bytedance.ttgame.module.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.bytedance.ttgame.core.init.MainActivityTaskLifecycleCallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

import gsdk.impl.webview.DEFAULT.WebViewActivity;

/**
 * The web-view module's service: in-SDK web pages, the signed-in user they are shown for, and the
 * notch check.
 */
public class WebViewService implements IWebViewService {
    // The signed-in user the web pages are shown for; null until the channel sets it.
    private volatile BsdkUserInfoContext userInfoContext;

    @Override
    public void setUserInfoContext(BsdkUserInfoContext userInfoContext) {
        this.userInfoContext = userInfoContext;
    }

    /**
     * Whether the screen has a notch: 1 when the current activity's window has a display cutout,
     * 0 when it has none (always 0 below API 28, which has no cutout API), -1 when it cannot be
     * told (no resumed activity, or its window is not attached yet).
     */
    @Override
    public int isConcaveDevice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        Activity activity = MainActivityTaskLifecycleCallback.getResumedActivity();
        if (activity == null) {
            activity = MainActivityTaskLifecycleCallback.getMainActivity();
        }
        if (activity == null || activity.getWindow() == null) {
            return -1;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            return -1;
        }
        return insets.getDisplayCutout() != null ? 1 : 0;
    }

    /** Opens url in the module's web page with title above it. */
    @Override
    public void showWebView(Activity activity, String title, String url) {
        Context context = activity != null ? activity : ModuleManager.INSTANCE.getAppContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
