// Stand-in for the location SDK's default foreground/background source (outside code): it is told
// of switches by ActivityLifecycleUtil.
package com.bytedance.bdlocation.utils.background;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultBackgroundProvider implements BackgroundProvider {
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    void dispatch(boolean isEnterBackground) {
        for (Callback callback : callbacks) {
            callback.onAppBackgroundSwitch(isEnterBackground);
        }
    }
}
