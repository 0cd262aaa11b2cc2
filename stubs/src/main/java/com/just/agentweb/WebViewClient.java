// Stand-in for AgentWeb's WebViewClient (outside code, not served by a registry): Android's own.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
