package com.bytedance.ttgame.module.compliance.impl.realname.bridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.compliance.api.realname.callback.IRealNameCallback;

import org.json.JSONObject;

import gsdk.impl.compliance.realname.AccountManager;
import gsdk.impl.compliance.realname.RealNameVerifyState;

/**
 * What the real-name page calls. The page reports the server's answer ({code, message,
 * data: {age}}) as "realNameResult": a passed verification (code 0) is kept, the callback hears
 * the code and message, and the page's activity finishes.
 */
public class RealNameBridgeModule {
    private final IRealNameCallback callback;

    public RealNameBridgeModule(IRealNameCallback callback) {
        this.callback = callback;
    }

    public void realNameResult(WebView webView, JSONObject params) {
        int code = params.optInt("code", -1);
        String message = params.optString("message");
        AccountManager.info("RealNameBridgeModule", "realNameResult: " + code + " " + message);
        if (code == 0) {
            JSONObject data = params.optJSONObject("data");
            RealNameVerifyState.setVerified(data == null ? 0 : data.optInt("age"));
        }
        if (callback != null) {
            callback.onResult(new GSDKError(code, message));
        }
        Context context = webView.getContext();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
