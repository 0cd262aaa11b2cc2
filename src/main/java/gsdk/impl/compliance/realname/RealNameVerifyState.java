package gsdk.impl.compliance.realname;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext;
import com.bytedance.ttgame.rocketapi.account.IAccountService;

/**
 * The kept real-name state. Whether the signed-in user is verified and the holder's age are
 * stored in the app's preferences under that user's id; whether the user closed the verification
 * page unfinished lasts for this launch only.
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
        prefs().edit().putBoolean(userKey(KEY_VERIFIED), true).putInt(userKey(KEY_AGE), age).apply();
    }

    public static boolean isVerified() {
        return prefs().getBoolean(userKey(KEY_VERIFIED), false);
    }

    /** The verified holder's age, 0 when not verified. */
    public static int getAge() {
        return prefs().getInt(userKey(KEY_AGE), 0);
    }

    /** The key of this name for the signed-in user (user id "" while nobody is signed in). */
    private static String userKey(String name) {
        IAccountService account = ModuleManager.INSTANCE.getService(IAccountService.class);
        BsdkUserInfoContext user = account == null ? null : account.fetchBsdkUserInfoContext();
        return name + "_" + (user == null ? "" : user.getUserId());
    }

    private static SharedPreferences prefs() {
        return ModuleManager.INSTANCE.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
