// Stand-in for AgentWeb (com.just.agentweb, outside code, not served by a registry), over
// Android's own WebView: the builder creates a WebView in the given parent with the given settings
// and client, and go(url) loads the url. Indicator, client helper and security type are accepted
// and have no effect here.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The builder chain runs with, setAgentWebParent, useDefaultIndicator, the setters,
 * createAgentWeb, ready, then go. In this stub, createAgentWeb adds the bare WebView straight into
 * the given parent, with no wrapping layout and no progress indicator, unlike AgentWeb, which
 * wraps the WebView in its own layout with an indicator.
 */
public class AgentWeb {
    private final WebCreator webCreator;

    private AgentWeb(WebCreator webCreator) {
        this.webCreator = webCreator;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public enum SecurityType {
        STRICT_CHECK
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private IAgentWebSettings settings;
        private android.webkit.WebViewClient client;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return new IndicatorBuilder(this);
        }
    }

    public static class IndicatorBuilder {
        private final AgentBuilder builder;

        IndicatorBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(builder);
        }
    }

    public static class CommonBuilder {
        private final AgentBuilder builder;

        CommonBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            builder.settings = settings;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            builder.client = client;
            return this;
        }

        public CommonBuilder closeWebViewClientHelper() {
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(builder.activity);
            if (builder.settings != null) {
                builder.settings.toSetting(webView);
            }
            if (builder.client != null) {
                webView.setWebViewClient(builder.client);
            }
            builder.parent.addView(webView, builder.layoutParams);
            return new PreAgentWeb(new AgentWeb(new WebCreator(webView)));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) {
                agentWeb.webCreator.getWebView().loadUrl(url);
            }
            return agentWeb;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }
}
