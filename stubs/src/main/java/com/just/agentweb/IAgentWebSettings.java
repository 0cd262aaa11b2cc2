// Stand-in for AgentWeb's web-settings hook (outside code, not served by a registry): it sets up
// the WebView's settings when AgentWeb creates the WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
