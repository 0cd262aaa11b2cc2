package gsdk.impl.webview.DEFAULT;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bytedance.sdk.bridge.js.JsBridgeManager;
import com.bytedance.ttgame.module.bridge.base.WebMainBridgeModule;
import com.bytedance.ttgame.module.webview.R;

/**
 * The module's web page: the title above a WebView that loads the url, both from the intent. The
 * page reaches the SDK through the JS bridge.
 */
public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gsdk_webview_activity);
        TextView title = findViewById(R.id.webview_title);
        WebView webView = findViewById(R.id.webview);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay in this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page's bridge calls (window.JsBridge) reach the web pages' bridge module.
        JsBridgeManager.delegateJavaScriptInterface(webView);
        JsBridgeManager.registerJsBridgeWithWebView(new WebMainBridgeModule(), webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
