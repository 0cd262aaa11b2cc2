package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * ABI facts: the device's preferred ABI and the ABI the host app runs with.
 */
public class AbiUtils {

    /** The device's preferred ABI, for example "arm64-v8a". */
    public static String getCpuAbi() {
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return Build.CPU_ABI;
    }

    /**
     * The ABI the app's native libraries were installed for, read from the name of its native
     * library directory ("arm64", "arm", "x86", "x86_64"); the device's preferred ABI when that
     * name says nothing.
     */
    public static String getHostAbi(Context context) {
        String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        String dirName = nativeLibraryDir == null ? "" : new File(nativeLibraryDir).getName();
        switch (dirName) {
            case "arm64":
                return "arm64-v8a";
            case "arm":
                return "armeabi-v7a";
            case "x86":
                return "x86";
            case "x86_64":
                return "x86_64";
            default:
                return getCpuAbi();
        }
    }
}
