package gsdk.impl.account.toutiao;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.link.LinkInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the signed-in account, in memory and in the shared preferences {@link #PREFS_NAME}:
 * {@link #KEY_USER_ID} (String) and {@link #KEY_USER_TYPE} (int), with the session token, phone,
 * open id and platform user id beside them. No user id means nobody is signed in.
 */
public class UserAccountManager {
    public static final String PREFS_NAME = "gsdk_account_user";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_PLATFORM_UID = "platform_uid";
    /** Link platform code of a phone. */
    public static final int PLATFORM_PHONE = 2;

    private static final UserAccountManager INSTANCE = new UserAccountManager();

    private volatile TTUserInfo current;

    public static UserAccountManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in account, null when nobody is signed in. */
    public TTUserInfo getUserInfo() {
        return current;
    }

    /** The signed-in account, or an empty one (user id 0) when nobody is signed in. */
    public TTUserInfo currentAccount() {
        TTUserInfo user = current;
        return user != null ? user : new TTUserInfo();
    }

    /**
     * Takes up the account kept from an earlier run, if any.
     *
     * @throws ClassCastException when a key was kept with another type
     */
    public void restore(Context context) {
        current = null;
        SharedPreferences prefs = prefs(context);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (userId == null) {
            return;
        }
        TTUserInfo user = new TTUserInfo();
        user.setUserId(Long.parseLong(userId));
        user.setUserType(prefs.getInt(KEY_USER_TYPE, 0));
        user.setToken(prefs.getString(KEY_TOKEN, null));
        user.setMobile(prefs.getString(KEY_MOBILE, null));
        user.setOpenId(prefs.getString(KEY_OPEN_ID, null));
        user.setPlatformUid(prefs.getString(KEY_PLATFORM_UID, null));
        List<LinkInfo> links = new ArrayList<>();
        if (user.getMobile() != null) {
            links.add(new LinkInfo(PLATFORM_PHONE));
        }
        if (user.getPlatformUid() != null) {
            links.add(new LinkInfo(user.getUserType()));
        }
        user.setLinkInfos(links);
        current = user;
    }

    /** Makes the server's account the signed-in one and keeps it. */
    public TTUserInfo signIn(JSONObject data) {
        TTUserInfo user = new TTUserInfo();
        user.setUserId(data.optLong("user_id"));
        user.setToken(data.optString("token"));
        user.setUserType(data.optInt("user_type"));
        user.setOpenId(data.optString("open_id"));
        user.setPlatformUid(optString(data, "platform_uid"));
        current = user;
        return update(data);
    }

    /** Takes the phone and links of the server's answer into the signed-in account and keeps it. */
    public TTUserInfo update(JSONObject data) {
        TTUserInfo user = current;
        if (user == null) {
            return null;
        }
        user.setMobile(optString(data, "mobile"));
        List<LinkInfo> links = new ArrayList<>();
        JSONArray codes = data.optJSONArray("link_infos");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            links.add(new LinkInfo(codes.optInt(i)));
        }
        user.setLinkInfos(links);
        prefs(ModuleManager.INSTANCE.getAppContext()).edit()
                .putString(KEY_USER_ID, String.valueOf(user.getUserId()))
                .putInt(KEY_USER_TYPE, user.getUserType())
                .putString(KEY_TOKEN, user.getToken())
                .putString(KEY_MOBILE, user.getMobile())
                .putString(KEY_OPEN_ID, user.getOpenId())
                .putString(KEY_PLATFORM_UID, user.getPlatformUid())
                .apply();
        return user;
    }

    /** Forgets the signed-in account. */
    public void signOut() {
        current = null;
        prefs(ModuleManager.INSTANCE.getAppContext()).edit().clear().apply();
    }

    /** The outcome of a sign-in server answer: its code and message. */
    public static GSDKError errorOf(JSONObject response) {
        return new GSDKError(response.optInt("code", -1), response.optString("message"));
    }

    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
