/*
 * Contract of in-SDK web pages: the user they are for, a notch check, and opening a URL under a
 * title.
 */
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

/**
 * In-SDK web pages.
 */
public interface IWebViewService {
    void setUserInfoContext(BsdkUserInfoContext userInfoContext);

    int isConcaveDevice();

    void showWebView(Activity activity, String title, String url);
}
