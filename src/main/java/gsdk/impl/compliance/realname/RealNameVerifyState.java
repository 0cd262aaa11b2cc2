package gsdk.impl.compliance.realname;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

/**
 * The kept real-name state. Whether the user is verified and the holder's age are stored in the
 * app's preferences; whether the user closed the verification page unfinished lasts for this
 * launch only.
 */
public class RealNameVerifyState {
    private static final String SP_NAME = "gsdk_realname";
    private static final String KEY_VERIFIED = "verified";
    private static final String KEY_AGE = "age";

    private static volatile boolean verifyClosed;

    public static void setVerifyClosed(boolean closed) {
        verifyClosed = closed;
    }

    public static boolean isVerifyClosed() {
        return verifyClosed;
    }

    /** Keeps a passed verification of a holder of this age. */
    public static void setVerified(int age) {
        verifyClosed = false;
        prefs().edit().putBoolean(KEY_VERIFIED, true).putInt(KEY_AGE, age).apply();
    }

    public static boolean isVerified() {
        return prefs().getBoolean(KEY_VERIFIED, false);
    }

    /** The verified holder's age, 0 when not verified. */
    public static int getAge() {
        return prefs().getInt(KEY_AGE, 0);
    }

    private static SharedPreferences prefs() {
        return ModuleManager.INSTANCE.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
