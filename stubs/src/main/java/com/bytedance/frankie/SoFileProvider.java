// Stand-in for the patch library's native-library locator (outside code, not served by a
// registry).
package com.bytedance.frankie;

import java.io.File;

public interface SoFileProvider {
    /** The file holding the native library, or null when the host has none for it. */
    File provide(String fullSoName, String fileName);
}
