package com.bytedance.ttgame.module.bridge.base;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import gsdk.impl.webview.DEFAULT.GalleryUtils;

/**
 * The web pages' bridge to the main module; it answers them with the signed-in user that
 * start-up hands over, and opens the image gallery a page asks for.
 */
public class WebMainBridgeModule {
    public static BsdkUserInfoContext bsdkUserInfoContext;

    /**
     * The page asks to show images: {"images": [image URL, ...], "index": the one shown first}.
     * The gallery opens on them from the page's activity.
     */
    public void openGallery(WebView webView, JSONObject params) {
        JSONArray urls = params.optJSONArray("images");
        ArrayList<Uri> images = new ArrayList<>();
        for (int i = 0; urls != null && i < urls.length(); i++) {
            images.add(Uri.parse(urls.optString(i)));
        }
        GalleryUtils.openGallery((Activity) webView.getContext(), images, params.optInt("index", 0));
    }
}
