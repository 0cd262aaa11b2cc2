// Stand-in for the React Native page container (outside code: the page renderer is not rebuilt).
// The SDK's routes "//gmrn" and "//rnpage" open it; it shows the route it was opened with.
package com.bytedance.react.framework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GReactNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView route = new TextView(this);
        route.setText(getIntent().getDataString());
        setContentView(route);
    }
}
