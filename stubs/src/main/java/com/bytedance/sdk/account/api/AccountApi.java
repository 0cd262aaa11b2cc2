// Stand-in for the sign-in client library and the sign-in server behind it (outside code). The
// server is in memory and keeps its accounts, sessions, codes and role uploads for the process.
// Every call answers {"code", "message", "data"} (code 0 = success) from what it was sent: a
// visitor account for the device, an account for the phone whose SMS code checks, an account for
// the platform user an auth code was granted for. Methods marked "other side" stand for the
// people and devices around the server (the phone that receives the SMS, the third-party app that
// grants an auth code, the device showing a QR code) and are not called by the SDK.
package com.bytedance.sdk.account.api;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountApi {
    public static final int TYPE_GUEST = 1;
    public static final int TYPE_PHONE = 2;
    public static final int PLATFORM_TOUTIAO = 3;
    public static final int PLATFORM_DOUYIN = 4;
    /** The extra of a third-party app's answer that holds the auth code it granted. */
    public static final String EXTRA_AUTH_CODE = "auth_code";

    public static final int ERROR_PARAM = 1001;
    public static final int ERROR_SESSION = 1101;
    public static final int ERROR_CODE_WRONG = 1202;
    public static final int ERROR_PHONE_TAKEN = 1301;
    public static final int ERROR_AUTH_CODE = 1401;
    public static final int ERROR_LOGIN_CODE = 1501;
    public static final int ERROR_QR_CODE = 1601;
    public static final int ERROR_NO_GUEST = 1701;
    public static final int ERROR_TEMPLATE = 1801;
    public static final int ERROR_NOT_LINKED = 1901;

    private static final class User {
        long id;
        int type;
        String mobile;
        String platformUid;
        final String openId = UUID.randomUUID().toString().replace("-", "");
    }

    private final Random random = new Random();
    private long nextUserId = 10000001L;
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, Long> guestByDevice = new HashMap<>();
    private final Map<String, Long> byPlatformUid = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, Long> loginCodes = new HashMap<>();
    private final Map<String, Long> qrCodes = new HashMap<>();
    private final List<JSONObject> roleUploads = new ArrayList<>();

    /** The request that opens the platform's app to authorize this game; it answers with EXTRA_AUTH_CODE. */
    public Intent authorizeIntent(int platform) {
        String pkg = platform == PLATFORM_DOUYIN ? "com.ss.android.ugc.aweme" : "com.ss.android.article.news";
        return new Intent("com.bytedance.sdk.account.AUTHORIZE").setPackage(pkg);
    }

    public synchronized JSONObject visitorLogin(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return error(ERROR_PARAM, "device id missing");
        }
        Long id = guestByDevice.get(deviceId);
        boolean isNew = id == null;
        if (isNew) {
            id = newUser(TYPE_GUEST).id;
            guestByDevice.put(deviceId, id);
        }
        return signedIn(users.get(id), isNew);
    }

    /** Signs in again with a session token kept from an earlier sign-in. */
    public synchronized JSONObject tokenLogin(String token) {
        User user = sessionUser(token);
        return user == null ? error(ERROR_SESSION, "session expired") : ok(userData(user, token, false));
    }

    public synchronized JSONObject authCodeLogin(int platform, String authCode) {
        String platformUid = authCodes.remove(platform + ":" + authCode);
        if (platformUid == null) {
            return error(ERROR_AUTH_CODE, "auth code invalid");
        }
        Long id = byPlatformUid.get(platform + ":" + platformUid);
        boolean isNew = id == null;
        if (isNew) {
            User user = newUser(platform);
            user.platformUid = platformUid;
            id = user.id;
            byPlatformUid.put(platform + ":" + platformUid, id);
        }
        return signedIn(users.get(id), isNew);
    }

    public synchronized JSONObject sendCode(String phone, int templateId) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error(ERROR_PARAM, "phone number invalid");
        }
        if (templateId <= 0) {
            return error(ERROR_TEMPLATE, "sms template " + templateId + " unknown");
        }
        smsCodes.put(phone, String.format(Locale.ROOT, "%04d", random.nextInt(10000)));
        return ok(new JSONObject());
    }

    /** Checks the code last sent to the phone (once) and answers a ticket for that phone. */
    public synchronized JSONObject verifyCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return error(ERROR_CODE_WRONG, "verification code wrong");
        }
        smsCodes.remove(phone);
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, phone);
        return ok(put(new JSONObject(), "ticket", ticket));
    }

    public synchronized JSONObject phoneCodeLogin(String phone, String code) {
        JSONObject verified = verifyCode(phone, code);
        if (verified.optInt("code") != 0) {
            return verified;
        }
        tickets.remove(verified.optJSONObject("data").optString("ticket"));
        User user = userByMobile(phone);
        boolean isNew = user == null;
        if (isNew) {
            user = newUser(TYPE_PHONE);
            user.mobile = phone;
        }
        return signedIn(user, isNew);
    }

    /** Binds the phone a verify ticket was issued for to the session's account, replacing its phone. */
    public synchronized JSONObject changeBind(String token, String ticket) {
        User user = sessionUser(token);
        if (user == null) {
            return error(ERROR_SESSION, "session expired");
        }
        String phone = ticket == null ? null : tickets.remove(ticket);
        if (phone == null) {
            return error(ERROR_PARAM, "ticket invalid");
        }
        User owner = userByMobile(phone);
        if (owner != null && owner != user) {
            return error(ERROR_PHONE_TAKEN, "phone bound to another account");
        }
        user.mobile = phone;
        return ok(userData(user, token, false));
    }

    public synchronized JSONObject unlink(String token, int platform) {
        User user = sessionUser(token);
        if (user == null) {
            return error(ERROR_SESSION, "session expired");
        }
        if (platform != TYPE_PHONE || user.mobile == null) {
            return error(ERROR_NOT_LINKED, "nothing linked on platform " + platform);
        }
        user.mobile = null;
        return ok(userData(user, token, false));
    }

    public synchronized JSONObject userInfo(String token) {
        User user = sessionUser(token);
        return user == null ? error(ERROR_SESSION, "session expired") : ok(userData(user, token, false));
    }

    public synchronized JSONObject logout(String token) {
        return sessions.remove(token) == null ? error(ERROR_SESSION, "session expired") : ok(new JSONObject());
    }

    /** Frees the device's visitor account: the next visitor sign-in on the device makes a new one. */
    public synchronized JSONObject releaseGuest(String deviceId) {
        Long id = deviceId == null ? null : guestByDevice.remove(deviceId);
        return id == null ? error(ERROR_NO_GUEST, "no visitor account on this device")
                : ok(put(new JSONObject(), "user_id", id));
    }

    /** Gives a session for the account a login code was made for (once). */
    public synchronized JSONObject exchangeToken(String loginCode) {
        Long id = loginCode == null ? null : loginCodes.remove(loginCode);
        if (id == null) {
            return error(ERROR_LOGIN_CODE, "login code invalid");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, id);
        return ok(put(put(new JSONObject(), "token", token), "user_id", id));
    }

    /** The session's account confirms the sign-in waiting behind a QR code. */
    public synchronized JSONObject confirmQRCode(String token, String qrCode) {
        User user = sessionUser(token);
        if (user == null) {
            return error(ERROR_SESSION, "session expired");
        }
        if (qrCode == null || !qrCodes.containsKey(qrCode) || qrCodes.get(qrCode) != null) {
            return error(ERROR_QR_CODE, "qr code invalid or used");
        }
        qrCodes.put(qrCode, user.id);
        return ok(new JSONObject());
    }

    public synchronized JSONObject uploadRole(String token, String action, JSONObject role) {
        User user = sessionUser(token);
        if (user == null) {
            return error(ERROR_SESSION, "session expired");
        }
        roleUploads.add(put(put(put(new JSONObject(), "user_id", user.id), "action", action), "role", role));
        return ok(new JSONObject());
    }

    // ---- other side ----

    /** The phone's inbox: the code last sent to it, null when none is waiting. */
    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The platform's app authorizes this game for one of its users and grants an auth code. */
    public synchronized String grantAuthCode(int platform, String platformUid) {
        String code = UUID.randomUUID().toString();
        authCodes.put(platform + ":" + code, platformUid);
        return code;
    }

    /** The player's signed-in device makes a login code for a cloud-game session. */
    public synchronized String createLoginCode(String token) {
        User user = sessionUser(token);
        if (user == null) {
            return null;
        }
        String code = UUID.randomUUID().toString();
        loginCodes.put(code, user.id);
        return code;
    }

    /** Another device shows a QR code waiting for a signed-in account to confirm it. */
    public synchronized String createQRCode() {
        String qrCode = UUID.randomUUID().toString();
        qrCodes.put(qrCode, null);
        return qrCode;
    }

    /** The account that confirmed the QR code, null while none has. */
    public synchronized Long qrCodeUser(String qrCode) {
        return qrCodes.get(qrCode);
    }

    public synchronized List<JSONObject> getRoleUploads() {
        return new ArrayList<>(roleUploads);
    }

    // ---- server internals ----

    private User newUser(int type) {
        User user = new User();
        user.id = nextUserId++;
        user.type = type;
        users.put(user.id, user);
        return user;
    }

    private User sessionUser(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    private User userByMobile(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject signedIn(User user, boolean isNew) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.id);
        return ok(userData(user, token, isNew));
    }

    private static JSONObject userData(User user, String token, boolean isNew) {
        JSONArray links = new JSONArray();
        if (user.mobile != null) {
            links.put(TYPE_PHONE);
        }
        if (user.platformUid != null) {
            links.put(user.type);
        }
        JSONObject data = new JSONObject();
        put(data, "user_id", user.id);
        put(data, "token", token);
        put(data, "user_type", user.type);
        put(data, "mobile", user.mobile);
        put(data, "open_id", user.openId);
        put(data, "platform_uid", user.platformUid);
        put(data, "link_infos", links);
        return put(data, "is_new", isNew);
    }

    private static JSONObject ok(JSONObject data) {
        return put(put(put(new JSONObject(), "code", 0), "message", "success"), "data", data);
    }

    private static JSONObject error(int code, String message) {
        return put(put(new JSONObject(), "code", code), "message", message);
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
