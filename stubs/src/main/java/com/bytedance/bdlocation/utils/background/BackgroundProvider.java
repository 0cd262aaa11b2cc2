// Stand-in for the location SDK's app foreground/background source (outside code).
package com.bytedance.bdlocation.utils.background;

public interface BackgroundProvider {
    void addCallback(Callback callback);

    interface Callback {
        void onAppBackgroundSwitch(boolean isEnterBackground);
    }
}
