package gsdk.impl.compliance.protocol;

import timber.log.Timber;

/**
 * Log of the protocol module.
 */
public class ProtocolLogger {
    public static void error(String tag, String msg, Exception e) {
        Timber.tag(tag).e(e, msg);
    }
}
