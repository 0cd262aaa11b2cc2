// Stand-in for an obfuscated internal class of the device-registration client (outside code, not
// served by a registry). f() gives the channel that registration was started with, the value the
// web-view app info asks it for.
package com.ss.android.deviceregister.base;

import com.ss.android.deviceregister.DeviceRegisterManager;

public class u {
    public static String f() {
        return DeviceRegisterManager.getChannel();
    }
}
