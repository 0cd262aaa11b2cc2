/*
 * Sends info and error messages to Timber under the caller's tag, with no exception attached.
 */
package gsdk.impl.compliance.realname;

import timber.log.Timber;

/**
 * Log of the real-name module.
 */
public class AccountManager {
    public static void info(String tag, String msg) {
        Timber.tag(tag).i(msg);
    }

    public static void error(String tag, String msg) {
        Timber.tag(tag).e(msg);
    }
}
