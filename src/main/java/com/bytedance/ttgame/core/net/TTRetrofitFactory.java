package com.bytedance.ttgame.core.net;

import android.text.TextUtils;

import com.bytedance.ttnet.TTNetClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's way to its servers. init keeps the app's package, version code and BOE settings; every
 * request then carries a User-Agent naming the app, and the BOE header when the BOE flag is on.
 * The network client applies the registered common-params hook to each request.
 */
public class TTRetrofitFactory {
    /** Header that sends a request to the named BOE (test) environment. */
    public static final String BOE_HEADER_NAME = "x-boe-env";

    private static volatile String packageName;
    private static volatile String versionCode;
    private static volatile boolean boeFlagOpen;
    private static volatile String boeHeader;

    public static void init(String packageName, String versionCode, boolean boeFlagOpen, String boeHeader) {
        TTRetrofitFactory.packageName = packageName;
        TTRetrofitFactory.versionCode = versionCode;
        TTRetrofitFactory.boeFlagOpen = boeFlagOpen;
        TTRetrofitFactory.boeHeader = boeHeader;
    }

    /** GET; returns the response body. */
    public static String get(String url) throws IOException {
        return TTNetClient.get(url, headers());
    }

    /** Form POST; returns the response body. */
    public static String post(String url, Map<String, String> params) throws IOException {
        return TTNetClient.post(url, params, headers());
    }

    private static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(packageName)) {
            headers.put("User-Agent", packageName + "/" + versionCode);
        }
        if (boeFlagOpen && !TextUtils.isEmpty(boeHeader)) {
            headers.put(BOE_HEADER_NAME, boeHeader);
        }
        return headers;
    }
}
