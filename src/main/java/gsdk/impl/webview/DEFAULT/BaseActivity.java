/*
 * Common base activity of the web-view module; onCreate only calls through to AppCompatActivity.
 */
package gsdk.impl.webview.DEFAULT;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the web-view module's activities.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
