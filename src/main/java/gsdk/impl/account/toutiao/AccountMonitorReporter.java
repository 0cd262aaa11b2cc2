/*
 * Builds JSON payloads for the outcomes of account operations and hands them to the SDK monitor
 * log service. These operations include login, binding, passwords, succession codes, logout and
 * similar flows. Each report method builds up to three objects with the static build helpers: a
 * category (status, plus error_code on failure), an optional metrics object (duration) and an
 * extra object (device id plus user, error or way fields). reportMonitorEvent nests the extra
 * under the key "extra" and sends one event. Most failure reports send it twice, to a *_all event
 * and a matching *_error event, and then reportDebugMonitor sends a payload to a shared debug
 * event on two services. Every field is static, and the patch redirect field is the only one that
 * is not final.
 */
package gsdk.impl.account.toutiao;

import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so report methods keep nothing between calls; each call builds fresh
 * JSON objects and looks up the monitor services from ModuleManager at the moment it sends.
 */
public class AccountMonitorReporter {

    /**
     * Failure-kind labels; these are string values, unlike the key constants further down that
     * name JSON fields.
     */
    public static final String SWITCH_ACCOUNT_FAIL = "switch_account_fail";
    public static final String BSDK_FAIL = "bsdk_fail";
    public static final String PASSPORT_FAIL = "passport_fail";

    public static final String CHECK_FAIL = "check_fail";
    public static final String PHONECODE_FAIL = "phonecode_fail";

    public static final String SET = "set";
    public static final String MODIFY = "modify";

    public static final String BSDK_CHECK_BIND_VISITOR_SUCCESS = "bsdk_check_bind_visitor_success";
    public static final String BSDK_BIND_VISITOR_CANCEL_FAIL = "bsdk_bind_visitor_cancel_fail";
    public static final String VERIFY_ORIGIN_PHONE_FAIL = "verify_origin_phone_fail";
    public static final String PHONE_GET_AVAILABLE_FAIL = "phone_getAvalible_fail";
    public static final String PHONE_CHECK_UNUSABLE_FAIL = "phone_check_unusable_fail";
    public static final String PHONE_VERIFY_PASSWORD_FAIL = "phone_verify_password_fail";
    public static final String PASSPORT_REGISTER_LOGIN_FAIL = "passport_register_login_fail";
    public static final String LOGIN_ERROR = "login_error";

    // 公共 key
    public static final String ERROR_CODE = "error_code";
    /**
     * Written by each error builder; a null message makes org.json drop the key instead of storing
     * null, so the extra then carries no error_msg at all.
     */
    public static final String ERROR_MSG = "error_msg";
    /**
     * Only buildDetailErrorJson writes the two detail keys, so they appear only in payloads from
     * reportAuthLoginBsdkFail.
     */
    public static final String DETAIL_ERROR_CODE = "detail_error_code";
    public static final String DETAIL_ERROR_MSG = "detail_error_msg";
    /**
     * Added only when the caller's failPath is non-empty; callers that pass "" or null get no
     * fail_path key.
     */
    public static final String FAIL_PATH = "fail_path";
    /**
     * Goes into the category object: 0 for success and step reports, 1 for failure reports;
     * reportReleaseGuestSuccess also sends 0, but through buildStatusErrorJson with an error_code
     * of 0.
     */
    public static final String STATUS = "status";
    /**
     * Only reportVisitorBsdkLoginFail writes this key, and only for a non-empty next action.
     */
    public static final String NEXT_ACTION = "next_action";
    /**
     * Written unconditionally by buildUserLoginWayJson and several report methods, only when
     * non-empty by buildErrorLoginWayJson and buildErrorUserJson, and only when non-null by
     * buildLoginWayJson.
     */
    public static final String LOGIN_WAY = "login_way";
    public static final String SWITCH_LOGIN = "switch_login";
    public static final String AUTH_LOGIN = "auth_login";
    /**
     * Written by the auth-bind and bind-phone reports: a true change flag is stored as 0 and a
     * false one as 1, the same mapping in all four writers.
     */
    public static final String CHANGE_BIND = "change_bind";
    public static final String BIND_WAY = "bind_way";
    /**
     * Lives in the metrics object built by buildDurationJson, never in the extra, and is left out
     * entirely for negative durations.
     */
    public static final String DURATION = "duration";

    // 公共 event
    public static final String VISITOR_LOGIN_BSDK_STATUS_ALL = "visitor_login_bsdk_status_all";
    /**
     * Each *_ALL event receives both outcomes, told apart by status in the category, while the
     * paired *_ERROR event receives only failures, with the same extra object as its ALL send.
     */
    public static final String AUTH_LOGIN_BSDK_STATUS_ALL = "auth_login_bsdk_status_all";
    public static final String AUTH_BIND_BSDK_STATUS_ALL = "auth_bind_bsdk_status_all";
    public static final String PHONE_CODE_LOGIN_BSDK_STATUS_ALL = "phone_code_login_bsdk_status_all";
    public static final String PHONE_PASSWORD_LOGIN_BSDK_STATUS_ALL = "phone_password_login_bsdk_status_all";
    public static final String AUTO_LOGIN_BSDK_STATUS_ALL = "auto_login_bsdk_status_all";
    public static final String SET_PASSWORD_STATUS_ALL = "set_password_status_all";
    public static final String CHANGE_PASSWORD_STATUS_ALL = "change_password_status_all";
    public static final String BIND_PHONE_STATUS_ALL = "bind_phone_status_all";
    public static final String LAST_ACCOUNT_STATUS_ALL = "last_account_status_all";
    public static final String CONNECT_ACCOUNT_STATUS_ALL = "connect_account_status_all";
    public static final String AUTH_VISITOR_BIND_ALL = "auth_visitor_bind_all";
    public static final String QUERY_DEVICE_INFO_ALL = "query_device_info_all";
    /**
     * Key under which the three password-set step reports store their passwordType argument.
     */
    public static final String PASSWORD_TYPE = "password_type";
    public static final String PASSWORD = "password";
    public static final String VERIFY_CODE = "verify_code";

    // 公共 error event
    public static final String VISITOR_LOGIN_BSDK_STATUS_ERROR = "visitor_login_bsdk_status_error";
    public static final String AUTO_LOGIN_BSDK_STATUS_ERROR = "auto_login_bsdk_status_error";
    public static final String AUTH_LOGIN_BSDK_STATUS_ERROR = "auth_login_bsdk_status_error";
    public static final String AUTH_BIND_BSDK_STATUS_ERROR = "auth_bind_bsdk_status_error";
    public static final String PHONE_CODE_LOGIN_BSDK_STATUS_ERROR = "phone_code_login_bsdk_status_error";
    public static final String PHONE_PASSWORD_LOGIN_BSDK_STATUS_ERROR = "phone_password_login_bsdk_status_error";
    public static final String SET_PASSWORD_STATUS_ERROR = "set_password_status_error";
    public static final String CHANGE_PASSWORD_STATUS_ERROR = "change_password_status_error";
    public static final String BIND_PHONE_STATUS_ERROR = "bind_phone_status_error";
    public static final String LAST_ACCOUNT_STATUS_ERROR = "last_account_status_error";
    public static final String CONNECT_ACCOUNT_STATUS_ERROR = "connect_account_status_error";
    public static final String AUTH_VISITOR_BIND_ERROR = "auth_visitor_bind_error";
    public static final String QUERY_DEVICE_INFO_ERROR = "query_device_info_error";

    /**
     * The three password_set_* names have no ERROR twin and are only sent as status-0 step events.
     */
    public static final String PHONE_ONEKEY_LOGIN_STATUS_ALL = "phone_onekey_login_status_all";
    public static final String PHONE_ONEKEY_LOGIN_STATUS_ERROR = "phone_onekey_login_status_error";
    public static final String CHECK_DY_CAN_ONEKEY_ALL = "check_dy_can_onekey_all";
    public static final String CHECK_DY_CAN_ONEKEY_ERROR = "check_dy_can_onekey_error";
    public static final String PASSWORD_SET_START = "password_set_start";
    public static final String PASSWORD_SET_GET_VERIFY_CODE = "password_set_getVerifycode";
    public static final String PASSWORD_SET_SURE = "password_set_sure";
    public static final String ACCOUNT_LOGOFF_ALL = "account_logoff_all";
    public static final String ACCOUNT_LOGOFF_ERROR = "account_logoff_error";
    public static final String CHECK_OPEN_FRIEND_CHAIN_PERMISSION_ALL = "check_open_friend_chain_permission_all";
    public static final String CHECK_OPEN_FRIEND_CHAIN_PERMISSION_ERROR =
        "check_open_friend_chain_permission_error";
    public static final String FORGET_PASSWORD_STATUS_ALL = "forget_password_status_all";
    public static final String FORGET_PASSWORD_STATUS_ERROR = "forget_password_status_error";
    public static final String AUTH_LOGIN_PASSPORT_STATUS_ALL = "auth_login_passport_status_all";
    public static final String AUTH_LOGIN_PASSPORT_STATUS_ERROR = "auth_login_passport_status_error";
    public static final String PHONE_LOGIN_PASSPORT_STATUS_ALL = "phone_login_passport_status_all";
    public static final String PHONE_LOGIN_PASSPORT_STATUS_ERROR = "phone_login_passport_status_error";
    public static final String AUTO_LOGIN_PASSPORT_STATUS_ALL = "auto_login_passport_status_all";
    public static final String AUTO_LOGIN_PASSPORT_STATUS_ERROR = "auto_login_passport_status_error";
    public static final String BIND_THIRD_STATUS_ALL = "bind_third_status_all";
    public static final String BIND_THIRD_STATUS_ERROR = "bind_third_status_error";
    public static final String UNBIND_THIRD_STATUS_ALL = "unbind_third_status_all";
    public static final String UNBIND_THIRD_STATUS_ERROR = "unbind_third_status_error";
    public static final String PHONE_BIND_VISTOR_STATUS_ALL = "phone_bind_vistor_status_all";
    public static final String PHONE_BIND_VISTOR_STATUS_ERROR = "phone_bind_vistor_status_error";
    public static final String PHONE_ONEKEY_GET_MOBILE_STATUS_ALL = "phone_onekey_get_mobile_status_all";
    public static final String PHONE_ONEKEY_GET_MOBILE_STATUS_ERROR = "phone_onekey_get_mobile_status_error";
    public static final String LOGOUT_DEVICE_STATUS_ALL = "logout_device_status_all";
    public static final String LOGOUT_DEVICE_STATUS_ERROR = "logout_device_status_error";
    public static final String RELEASE_GUEST_ALL = "release_guest_all";
    public static final String RELEASE_GUEST_ERROR = "release_guest_error";

    /**
     * Extra key holding the unbind type in both unbind-bsdk reports.
     */
    public static final String UNBIND_WAY = "unbind_way";
    public static final String UNBIND_BSDK_STATUS_ALL = "unbind_bsdk_status_all";
    public static final String UNBIND_BSDK_STATUS_ERROR = "auth_bind_bsdk_status_error";

    /**
     * Succession-code events; the create, query and change reporters read the current user
     * themselves, while the login reporters take the user id as an argument on success and send
     * none on failure.
     */
    public static final String SUCCESSION_CODE_CREATE_ALL = "succession_code_create_all";
    public static final String SUCCESSION_CODE_CREATE_ERROR = "succession_code_create_error";
    public static final String SUCCESSION_CODE_LOGIN_ALL = "succession_code_login_all";
    public static final String SUCCESSION_CODE_LOGIN_ERROR = "succession_code_login_error";
    public static final String SUCCESSION_CODE_QUERY_ALL = "succession_code_query_all";
    public static final String SUCCESSION_CODE_QUERY_ERROR = "succession_code_query_error";
    public static final String SUCCESSION_CODE_CHANGE_ALL = "succession_code_change_all";
    public static final String SUCCESSION_CODE_CHANGE_ERROR = "succession_code_change_error";

    // 邮箱
    public static final String EMAIL_LOGIN_ALL = "email_login_all";
    public static final String EMAIL_LOGIN_ERROR = "email_login_error";
    public static final String EMAIL_SEND_CODE_ALL = "email_send_code_all";
    public static final String EMAIL_SEND_CODE_ERROR = "email_send_code_error";
    public static final String EMAIL_SET_PASSWORD_ALL = "email_set_password_all";
    public static final String EMAIL_SET_PASSWORD_ERROR = "email_set_password_error";

    // token过期
    public static final String LOGOUT_TOKEN_EXPIRED_ALL = "logout_token_expired_all";
    public static final String LOGOUT_TOKEN_EXPIRED_ERROR = "logout_token_expired_error";

    // ext
    public static final String EXTRA = "extra";
    /**
     * Holds the int connectType from both connect-account reports.
     */
    public static final String CONNECT_TYPE = "connect_type";
    public static final String PLATFORM_ID = "platform_id";
    public static final String HAS_PERMISSION = "has_permission";

    /**
     * One event name shared by every debug copy; it is private, so only reportDebugMonitor sends
     * under it.
     */
    private static final String GAME_DEBUG_MONITOR = "game_debug_monitor";

    public static final String PASSPORT_FAIL_GET_PHONE = "passport_fail_get_phone";
    public static final String PASSPORT_FAIL_LOGIN = "passport_fail_login";

    /**
     * Every extra builder except buildStatusJson, buildStatusErrorJson and buildDurationJson
     * writes this key, asking IMainInternalService for the device id on each call, so a payload
     * built twice looks the id up twice.
     */
    public static final String DEVICE_ID = "device_id";

    /**
     * Passed with the method's key string to every PatchProxy.proxy call in this class; a non-null
     * proxy answer makes void methods return early and makes builders return the patched result
     * instead of their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends one extra object, unwrapped, under the game_debug_monitor event to two services: first
     * the main internal service, then the SDK monitor log service. Unlike reportMonitorEvent it
     * passes no category or metrics, so status and duration never reach the debug copy. A null
     * extra is handed on as is.
     */
    public static void reportDebugMonitor(JSONObject extra) {
        // When the patch proxy returns a result, a patched body has already handled the call and
        // the original body is skipped; every method below opens with the same guard keyed by its
        // own string.
        if (PatchProxy.proxy(new Object[]{extra}, null, changeQuickRedirect, true, "7fb671ae9a076e8fb6e384be0339de14") != null) {
            return;
        }

        // Nothing here catches exceptions, so a failure in the first service call stops the second
        // one and propagates to the report method.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).monitorCommonLog(GAME_DEBUG_MONITOR, extra);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog(GAME_DEBUG_MONITOR, extra);
    }

    /**
     * Reports a successful succession-code creation for the current user, read from
     * UserAccountManager at report time. Example: duration 850 and stored user 42 send category
     * {"status":0}, metrics {"duration":850} and extra {"extra":{"device_id":…,"user_id":42}}.
     */
    public static void reportSuccessionCodeCreate(long duration) {
        if (PatchProxy.proxy(new Object[] { duration }, null, changeQuickRedirect, true, "26de26c9cb80b26f4547556cb586bfd5") != null) {
            return;
        }

        TTUserInfo userInfo = UserAccountManager.getInstance().getUserInfo();
        // -1 marks a missing user info, distinct from the 0 that other reports pass to
        // buildUserJson when they have no user id.
        long userId = userInfo == null ? -1 : userInfo.getUserId();

        // Arguments follow reportMonitorEvent's order: event name, category, metrics, extra;
        // success reports fill all four.
        reportMonitorEvent(
                SUCCESSION_CODE_CREATE_ALL,
                buildStatusJson(0),
                buildDurationJson(duration),
                buildUserJson(userId)
        );
        // The debug copy comes from a second buildUserJson call, so the device id is fetched again
        // rather than reused.
        reportDebugMonitor(buildUserJson(userId));
    }

    /**
     * Failure twin of reportSuccessionCodeCreate: one error extra, with user_id added, goes to the
     * create ALL event with status 1, then to the create ERROR event, then to the debug monitor.
     * The same errorCode fills both the category error_code and the extra error_code.
     */
    public static void reportSuccessionCodeCreateError(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { errorCode, errorMsg }, null, changeQuickRedirect, true, "efaa43b4970ef8071008b4be34c21ac0") != null) {
            return;
        }

        TTUserInfo userInfo = UserAccountManager.getInstance().getUserInfo();
        long userId = userInfo == null ? -1 : userInfo.getUserId();

        // The empty fail path keeps fail_path out of this extra.
        JSONObject errorJson = buildErrorJson(errorCode, errorMsg, "");
        // A JSONException from adding user_id is only printed; the reports still go out without
        // that key.
        try {
            errorJson.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Two separate buildStatusErrorJson calls give each event its own category object, while
        // the extra object is shared by both events and the debug copy.
        reportMonitorEvent(
                SUCCESSION_CODE_CREATE_ALL,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
        );
        // Second send under the ERROR name, so the failure shows up in both the overall and the
        // error-only event streams.
        reportMonitorEvent(
                SUCCESSION_CODE_CREATE_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
        );
        reportDebugMonitor(errorJson);
    }

    /**
     * Unlike the create, query and change reporters, takes the user id from the caller instead of
     * reading UserAccountManager.
     */
    public static void reportSuccessionCodeLogin(long userId, long duration) {
        if (PatchProxy.proxy(new Object[] { userId, duration }, null, changeQuickRedirect, true, "1010af3cb87749dab288f666f0710c65") != null) {
            return;
        }

        reportMonitorEvent(
                SUCCESSION_CODE_LOGIN_ALL,
                buildStatusJson(0),
                buildDurationJson(duration),
                buildUserJson(userId)
        );
        reportDebugMonitor(buildUserJson(userId));
    }

    /**
     * No user lookup here, so the extra carries only error_code, error_msg and device_id.
     */
    public static void reportSuccessionCodeLoginError(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { errorCode, errorMsg }, null, changeQuickRedirect, true, "64954a53b31d7aca4997a90be0cdbbc7") != null) {
            return;
        }

        JSONObject errorJson = buildErrorJson(errorCode, errorMsg, "");

        reportMonitorEvent(
                SUCCESSION_CODE_LOGIN_ALL,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
        );
        reportMonitorEvent(
                SUCCESSION_CODE_LOGIN_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
        );
        reportDebugMonitor(errorJson);
    }

    /**
     * Same shape as reportSuccessionCodeCreate but under the query event; a missing user again
     * yields user_id -1.
     */
    public static void reportSuccessionCodeQuery(long duration) {
        if (PatchProxy.proxy(new Object[] { duration }, null, changeQuickRedirect, true, "d1e260607541f03187e340b5508fd5fb") != null) {
            return;
        }

        TTUserInfo userInfo = UserAccountManager.getInstance().getUserInfo();
        long userId = userInfo == null ? -1 : userInfo.getUserId();

        reportMonitorEvent(
                SUCCESSION_CODE_QUERY_ALL,
                buildStatusJson(0),
                buildDurationJson(duration),
                buildUserJson(userId)
        );
        reportDebugMonitor(buildUserJson(userId));
    }

    /**
     * Mirrors reportSuccessionCodeCreateError for the query events, including the current-user
     * lookup and the -1 fallback.
     */
    public static void reportSuccessionCodeQueryError(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { errorCode, errorMsg }, null, changeQuickRedirect, true, "6d61f43d2e1953c26235bd6552b2f713") != null) {
            return;
        }

        TTUserInfo userInfo = UserAccountManager.getInstance().getUserInfo();
        long userId = userInfo == null ? -1 : userInfo.getUserId();

        JSONObject errorJson = buildErrorJson(errorCode, errorMsg, "");
        try {
            errorJson.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reportMonitorEvent(
                SUCCESSION_CODE_QUERY_ALL,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
        );
        reportMonitorEvent(
                SUCCESSION_CODE_QUERY_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
        );
        reportDebugMonitor(errorJson);
    }

    /**
     * Same shape as reportSuccessionCodeCreate under the change event, with the same -1 fallback
     * for a missing user.
     */
    public static void reportSuccessionCodeChange(long duration) {
        if (PatchProxy.proxy(new Object[] { duration }, null, changeQuickRedirect, true, "de61af251325e0a1086fdeabec1bfe3c") != null) {
            return;
        }

        TTUserInfo userInfo = UserAccountManager.getInstance().getUserInfo();
        long userId = userInfo == null ? -1 : userInfo.getUserId();

        reportMonitorEvent(
                SUCCESSION_CODE_CHANGE_ALL,
                buildStatusJson(0),
                buildDurationJson(duration),
                buildUserJson(userId)
        );
        reportDebugMonitor(buildUserJson(userId));
    }

    /**
     * Mirrors reportSuccessionCodeCreateError for the change events; user_id is added to the
     * shared error extra before the sends.
     */
    public static void reportSuccessionCodeChangeError(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { errorCode, errorMsg }, null, changeQuickRedirect, true, "4f935cc6d0b5c859c7ca49999874313c") != null) {
            return;
        }

        TTUserInfo userInfo = UserAccountManager.getInstance().getUserInfo();
        long userId = userInfo == null ? -1 : userInfo.getUserId();

        JSONObject errorJson = buildErrorJson(errorCode, errorMsg, "");
        try {
            errorJson.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reportMonitorEvent(
                SUCCESSION_CODE_CHANGE_ALL,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
        );
        reportMonitorEvent(
                SUCCESSION_CODE_CHANGE_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
        );
        reportDebugMonitor(errorJson);
    }

    /**
     * Reports a visitor login failure; gcode serves as both the category error_code and the extra
     * error_code. Example: gcode 1001, message "timeout" and nextAction "retry" give extra
     * {error_code:1001, error_msg:"timeout", device_id:…, next_action:"retry"}.
     */
    public static void reportVisitorBsdkLoginFail(int gcode, String errorMsg, String nextAction) {
        if (PatchProxy.proxy(new Object[] { gcode, errorMsg, nextAction }, null, changeQuickRedirect, true, "f5f45eb3106fcb16810b9dbf4762b74f") != null) {
            return;
        }

        // Declared outside the try so the debug report after the catch still runs; if building the
        // extra throws before assignment, reportDebugMonitor receives null.
        JSONObject jsonObject = null;
        try {
            jsonObject = buildErrorJson(gcode, errorMsg, "");
            // TextUtils.isEmpty treats null and "" alike, so either one leaves next_action out.
            if (!TextUtils.isEmpty(nextAction)) {
                jsonObject.put(NEXT_ACTION, nextAction);
            }

            reportMonitorEvent(
                VISITOR_LOGIN_BSDK_STATUS_ALL,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );

            reportMonitorEvent(
                VISITOR_LOGIN_BSDK_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );
        } catch (Exception e) {
            // Any exception from building or sending is printed and swallowed, so a failing
            // monitor service never reaches the caller; the debug report below still runs.
            e.printStackTrace();
        }

        reportDebugMonitor(jsonObject);
    }

    /**
     * Success twin of the visitor failure: status 0, duration metrics and a user extra with the
     * given uid; the debug copy rebuilds the same user extra.
     */
    public static void reportVisitorBsdkLoginSuccess(long uid, long duration) {
        if (PatchProxy.proxy(new Object[] { uid, duration }, null, changeQuickRedirect, true, "ce0e708391fbb0f7201f936dc1388381") != null) {
            return;
        }

        reportMonitorEvent(
            VISITOR_LOGIN_BSDK_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(uid)
        );
        reportDebugMonitor(buildUserJson(uid));
    }

    /**
     * Adds login_way and user_id to the error extra built from gcode, errorMsg and failPath; a
     * null loginWay leaves login_way absent, because org.json drops keys put with null.
     */
    public static void reportAutoLoginBsdkFail(int gcode, String errorMsg, long uid, String loginWay, String failPath) {
        if (PatchProxy.proxy(new Object[] { gcode, errorMsg, uid, loginWay, failPath }, null, changeQuickRedirect, true, "98cd9e0b5ead69217bdd7dbd2ce0743e") != null) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = buildErrorJson(gcode, errorMsg, failPath);
            jsonObject.put(LOGIN_WAY, loginWay);
            // user_id comes from the caller here, not from UserAccountManager.
            jsonObject.put("user_id", uid);

            reportMonitorEvent(
                AUTO_LOGIN_BSDK_STATUS_ALL,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );

            reportMonitorEvent(
                AUTO_LOGIN_BSDK_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        reportDebugMonitor(jsonObject);
    }

    /**
     * uid is a boxed Long handed to buildUserLoginWayJson unchanged, so a null uid or a null
     * loginWay leaves that key out instead of failing.
     */
    public static void reportAutoLoginBsdkSuccess(Long uid, String loginWay, long duration) {
        if (PatchProxy.proxy(new Object[] { uid, loginWay, duration }, null, changeQuickRedirect, true, "09e56398672f0bf793df083172359b25") != null) {
            return;
        }

        reportMonitorEvent(
            AUTO_LOGIN_BSDK_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserLoginWayJson(uid, loginWay)
        );
        reportDebugMonitor(buildUserLoginWayJson(uid, loginWay));
    }

    /**
     * Uses two code systems: the int gcode goes into the category, while the string errorCode and
     * the detail code and message go into the extra through buildDetailErrorJson. Example: gcode
     * 3, errorCode "e12" and detailErrorCode "d7" give category {status:1, error_code:3} and extra
     * error_code "e12", detail_error_code "d7".
     */
    public static void reportAuthLoginBsdkFail(int gcode, String errorCode, String errorMsg, String detailErrorCode, String detailErrorMsg, String loginWay, String failPath) {
        if (PatchProxy.proxy(new Object[] { gcode, errorCode, errorMsg, detailErrorCode, detailErrorMsg, loginWay, failPath }, null, changeQuickRedirect, true, "399b907c2dccf65aaf14b4efc72a86fa") != null) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = buildDetailErrorJson(errorCode, errorMsg, detailErrorCode, detailErrorMsg, failPath);
            jsonObject.put(LOGIN_WAY, loginWay);

            reportMonitorEvent(
                AUTH_LOGIN_BSDK_STATUS_ALL,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );

            reportMonitorEvent(
                AUTH_LOGIN_BSDK_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        reportDebugMonitor(jsonObject);
    }

    /**
     * Same as reportAuthLoginBsdkFail without the detail fields; the extra comes from
     * buildErrorPathJson, so its error_code is the caller's string while the category holds the
     * int gcode.
     */
    public static void reportAuthLoginBsdkFailBasic(int gcode, String errorCode, String errorMsg, String loginWay, String failPath) {
        if (PatchProxy.proxy(new Object[] { gcode, errorCode, errorMsg, loginWay, failPath }, null, changeQuickRedirect, true, "aca3e6914fb4de2e3700495e73bbf04b") != null) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = buildErrorPathJson(errorCode, errorMsg, failPath);
            jsonObject.put(LOGIN_WAY, loginWay);

            reportMonitorEvent(
                AUTH_LOGIN_BSDK_STATUS_ALL,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );

            reportMonitorEvent(
                AUTH_LOGIN_BSDK_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        reportDebugMonitor(jsonObject);
    }

    /**
     * uid is a Long unboxed for buildUserJson(long), so a null uid throws inside the try, the
     * event is not sent and the debug report receives null. Otherwise the extra carries user_id,
     * change_bind and bind_way along with the duration metrics.
     */
    public static void reportAuthBindBsdkSuccess(Long uid, String bindWay, boolean isChange, long duration) {
        if (PatchProxy.proxy(new Object[] { uid, bindWay, new Byte(isChange ? (byte) 1 : (byte) 0), duration }, null, changeQuickRedirect, true, "52f9fe5341051712ec1c39bdf58a598a") != null) {
            return;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = buildUserJson(uid);
            // A true isChange is written as 0 and a false one as 1, the same mapping as every
            // other change_bind writer here.
            if (isChange) {
                jsonObject.put(CHANGE_BIND, 0);
            } else {
                jsonObject.put(CHANGE_BIND, 1);
            }

            jsonObject.put(BIND_WAY, bindWay);

            reportMonitorEvent(
                AUTH_BIND_BSDK_STATUS_ALL,
                buildStatusJson(0),
                buildDurationJson(duration),
                jsonObject
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

        reportDebugMonitor(jsonObject);
    }

    /**
     * Same Long unboxing as reportAuthBindBsdkSuccess: a null uid skips the event and sends null
     * to the debug monitor. The unbind type is stored under unbind_way.
     */
    public static void reportUnbindBsdkSuccess(Long uid, String type, long duration) {
        if (PatchProxy.proxy(new Object[] { uid, type, duration }, null, changeQuickRedirect, true, "0e79ddcd80d7171dfd65171bad8e88dd") != null) {
            return;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = buildUserJson(uid);
            jsonObject.put(UNBIND_WAY, type);

            reportMonitorEvent(
                    UNBIND_BSDK_STATUS_ALL,
                    buildStatusJson(0),
                    buildDurationJson(duration),
                    jsonObject
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

        reportDebugMonitor(jsonObject);
    }

    /**
     * The error extra gets user_id, change_bind (same 0/1 mapping as the success report) and
     * bind_way, then goes to the ALL and ERROR bind events and the debug monitor; gcode fills both
     * codes.
     */
    public static void reportAuthBindBsdkFail(int gcode, String errorMsg, String failPath, long uid,
                                              String bindWay, boolean isChange) {
        if (PatchProxy.proxy(new Object[] { gcode, errorMsg, failPath, uid, bindWay, new Byte(isChange ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, "bc19f04a01691844e4d8356f6daab4ad") != null) {
            return;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = buildErrorJson(gcode, errorMsg, failPath);
            jsonObject.put("user_id", uid);
            if (isChange) {
                jsonObject.put(CHANGE_BIND, 0);
            } else {
                jsonObject.put(CHANGE_BIND, 1);
            }
            jsonObject.put(BIND_WAY, bindWay);

            reportMonitorEvent(
                AUTH_BIND_BSDK_STATUS_ALL,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );

            reportMonitorEvent(
                AUTH_BIND_BSDK_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

        reportDebugMonitor(jsonObject);
    }

    /**
     * Follows reportAuthBindBsdkFail without change_bind; unbindWay is stored under unbind_way and
     * the error event name comes from UNBIND_BSDK_STATUS_ERROR.
     */
    public static void reportUnbindBsdkFail(int gcode, String errorMsg, String failPath, long uid,
                                              String unbindWay) {
        if (PatchProxy.proxy(new Object[] { gcode, errorMsg, failPath, uid, unbindWay }, null, changeQuickRedirect, true, "0bd0494d938673e82befff053fefe6d4") != null) {
            return;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = buildErrorJson(gcode, errorMsg, failPath);
            jsonObject.put("user_id", uid);

            jsonObject.put(UNBIND_WAY, unbindWay);

            reportMonitorEvent(
                UNBIND_BSDK_STATUS_ALL,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );

            reportMonitorEvent(
                UNBIND_BSDK_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                jsonObject
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

        reportDebugMonitor(jsonObject);
    }

    /**
     * Builds the error extra three times, once per send, so each event and the debug copy get
     * separate objects and separate device id lookups. Nothing here catches exceptions, so a
     * failing service call reaches the caller and skips the later sends.
     */
    public static void reportPhoneCodeLoginBsdkFail(int gcode, String errorCode, String errorMsg, String failPath) {
        if (PatchProxy.proxy(new Object[] { gcode, errorCode, errorMsg, failPath }, null, changeQuickRedirect, true, "5e3429f8d8a241c08c1852e69b87649a") != null) {
            return;
        }

        // The category carries the int gcode while the extra carries the string errorCode.
        reportMonitorEvent(
            PHONE_CODE_LOGIN_BSDK_STATUS_ALL,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorPathJson(errorCode, errorMsg, failPath)
        );

        reportMonitorEvent(
            PHONE_CODE_LOGIN_BSDK_STATUS_ERROR,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorPathJson(errorCode, errorMsg, failPath)
        );

        reportDebugMonitor(buildErrorPathJson(errorCode, errorMsg, failPath));
    }

    /**
     * Success twin of the phone-code failure: status 0, duration metrics and a user extra for uid.
     */
    public static void reportPhoneCodeLoginBsdkSuccess(long uid, long duration) {
        if (PatchProxy.proxy(new Object[] { uid, duration }, null, changeQuickRedirect, true, "494c4fc3bcac081c80b08fab6dd5b01b") != null) {
            return;
        }

        reportMonitorEvent(
            PHONE_CODE_LOGIN_BSDK_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(uid)
        );
        reportDebugMonitor(buildUserJson(uid));
    }

    /**
     * Same shape as reportPhoneCodeLoginBsdkFail under the phone-password events, again with three
     * separately built extras and no exception guard.
     */
    public static void reportPhonePasswordLoginBsdkFail(int gcode, String errorCode, String errorMsg, String failPath) {
        if (PatchProxy.proxy(new Object[] { gcode, errorCode, errorMsg, failPath }, null, changeQuickRedirect, true, "c435cbe0148f4bf1039c7200680cab83") != null) {
            return;
        }

        reportMonitorEvent(
            PHONE_PASSWORD_LOGIN_BSDK_STATUS_ALL,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorPathJson(errorCode, errorMsg, failPath)
        );

        reportMonitorEvent(
            PHONE_PASSWORD_LOGIN_BSDK_STATUS_ERROR,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorPathJson(errorCode, errorMsg, failPath)
        );

        reportDebugMonitor(buildErrorPathJson(errorCode, errorMsg, failPath));
    }

    /**
     * Success report for setting a password: status 0, duration metrics and a user extra for uid.
     */
    public static void reportSetPasswordSuccess(long uid, long duration) {
        if (PatchProxy.proxy(new Object[] { uid, duration }, null, changeQuickRedirect, true, "d07aff25647de55cdc23069e34847345") != null) {
            return;
        }

        reportMonitorEvent(
            SET_PASSWORD_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(uid)
        );
        reportDebugMonitor(buildUserJson(uid));
    }

    /**
     * gcode fills the category and errorCode the extra. All three sends sit inside the try, so if
     * adding user_id throws a JSONException, every report is skipped, the debug copy included.
     */
    public static void reportSetPasswordFail(long uid, int gcode, int errorCode, String errorMsg, String failPath) {
        if (PatchProxy.proxy(new Object[] { uid, gcode, errorCode, errorMsg, failPath }, null, changeQuickRedirect, true, "e7360ac111931bd4988bbe746d9a7cf3") != null) {
            return;
        }
        try {
            JSONObject errorJson = buildErrorJson(errorCode, errorMsg, failPath);
            errorJson.put("user_id", uid);

            reportMonitorEvent(
                    SET_PASSWORD_STATUS_ALL,
                    buildStatusErrorJson(1, gcode),
                    null,
                    errorJson
            );
            reportMonitorEvent(
                    SET_PASSWORD_STATUS_ERROR,
                    buildStatusErrorJson(1, gcode),
                    null,
                    errorJson
            );
            reportDebugMonitor(errorJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success report for changing a password, same shape as reportSetPasswordSuccess under the
     * change event.
     */
    public static void reportChangePasswordSuccess(long uid, long duration) {
        if (PatchProxy.proxy(new Object[] { uid, duration }, null, changeQuickRedirect, true, "2e6f9378b2d92173c88863044dc96868") != null) {
            return;
        }

        reportMonitorEvent(
            CHANGE_PASSWORD_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(uid)
        );

        reportDebugMonitor(buildUserJson(uid));
    }

    /**
     * Mirrors reportSetPasswordFail for the change-password events, with the same all-or-nothing
     * try around the sends.
     */
    public static void reportChangePasswordFail(long uid, int gcode, int errorCode, String errorMsg, String failPath) {
        if (PatchProxy.proxy(new Object[] { uid, gcode, errorCode, errorMsg, failPath }, null, changeQuickRedirect, true, "1c70409207660d328b28b37aaa3181c7") != null) {
            return;
        }

        try {
            JSONObject errorJson = buildErrorJson(errorCode, errorMsg, failPath);
            errorJson.put("user_id", uid);

            reportMonitorEvent(
                    CHANGE_PASSWORD_STATUS_ALL,
                    buildStatusErrorJson(1, gcode),
                    null,
                    errorJson
            );
            reportMonitorEvent(
                    CHANGE_PASSWORD_STATUS_ERROR,
                    buildStatusErrorJson(1, gcode),
                    null,
                    errorJson
            );
            reportDebugMonitor(errorJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event extra carries change_bind, but the debug copy is a fresh buildUserJson(uid)
     * without it.
     */
    public static void reportBindPhoneSuccess(long uid, boolean isChanged, long duration) {
        if (PatchProxy.proxy(new Object[] { uid, new Byte(isChanged ? (byte) 1 : (byte) 0), duration }, null, changeQuickRedirect, true, "d5c7e66a3f88377d36d780da7c384cd1") != null) {
            return;
        }

        try {
            JSONObject jsonObject = buildUserJson(uid);
            if (isChanged) {
                jsonObject.put(CHANGE_BIND, 0);
            } else {
                jsonObject.put(CHANGE_BIND, 1);
            }

            reportMonitorEvent(
                BIND_PHONE_STATUS_ALL,
                buildStatusJson(0),
                buildDurationJson(duration),
                jsonObject
            );
            reportDebugMonitor(buildUserJson(uid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The change flag uses the same 0/1 mapping; here the debug copy is the full error extra,
     * change_bind and user_id included.
     */
    public static void reportBindPhoneFail(long uid,  boolean isChanged, int gcode, int errorCode, String errorMsg, String failPath) {
        if (PatchProxy.proxy(new Object[] { uid, new Byte(isChanged ? (byte) 1 : (byte) 0), gcode, errorCode, errorMsg, failPath }, null, changeQuickRedirect, true, "9a6a591dc7c1d970b9f11562b1096299") != null) {
            return;
        }

        try {
            JSONObject errorJson = buildErrorJson(errorCode, errorMsg, failPath);
            errorJson.put("user_id", uid);
            if (isChanged) {
                errorJson.put(CHANGE_BIND, 0);
            } else {
                errorJson.put(CHANGE_BIND, 1);
            }
            reportMonitorEvent(
                    BIND_PHONE_STATUS_ALL,
                    buildStatusErrorJson(1, gcode),
                    null,
                    errorJson
            );
            reportMonitorEvent(
                    BIND_PHONE_STATUS_ERROR,
                    buildStatusErrorJson(1, gcode),
                    null,
                    errorJson
            );
            reportDebugMonitor(errorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For bind-phone failures without a user: errorCode fills both the category and the extra, and
     * no user_id is written.
     */
    public static void reportBindPhoneFailNoUser(int errorCode, String errorMsg, String failPath) {
        if (PatchProxy.proxy(new Object[] { errorCode, errorMsg, failPath }, null, changeQuickRedirect, true, "4d46fe21784059f3581ef725d121f437") != null) {
            return;
        }

        try {
            JSONObject errorJson = buildErrorJson(errorCode, errorMsg, failPath);
            reportMonitorEvent(
                BIND_PHONE_STATUS_ALL,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
            );
            reportMonitorEvent(
                BIND_PHONE_STATUS_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
            );
            reportDebugMonitor(errorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loginType is stored under login_way without a check, so a null loginType simply leaves the
     * key out.
     */
    public static void reportLastAccountSuccess(long uid, String loginType, long duration) {
        if (PatchProxy.proxy(new Object[] { uid, loginType, duration }, null, changeQuickRedirect, true, "9275cb0060f2df0e0ef3ab5bf6837e07") != null) {
            return;
        }

        try {
            JSONObject jsonObject = buildUserJson(uid);
            jsonObject.put(LOGIN_WAY, loginType);
            reportMonitorEvent(
                LAST_ACCOUNT_STATUS_ALL,
                buildStatusJson(0),
                buildDurationJson(duration),
                jsonObject
            );
            reportDebugMonitor(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * errorCode serves as both the category and the extra code, and user_id is added before the
     * sends.
     */
    public static void reportLastAccountFail(long uid, int errorCode, String errorMsg, String failPath) {
        if (PatchProxy.proxy(new Object[] { uid, errorCode, errorMsg, failPath }, null, changeQuickRedirect, true, "780f5c5a8461bbf7ecf0694fcfdf4c33") != null) {
            return;
        }

        try {
            JSONObject errorJson = buildErrorJson(errorCode, errorMsg, failPath);
            errorJson.put("user_id", uid);
            reportMonitorEvent(
                LAST_ACCOUNT_STATUS_ALL,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
            );
            reportMonitorEvent(
                LAST_ACCOUNT_STATUS_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
            );
            reportDebugMonitor(errorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records both accounts: sourceUid as user_id and toUserId as to_user_id, plus connect_type;
     * errorCode doubles as the category code.
     */
    public static void reportConnectAccountFail(long sourceUid, long toUserId, int errorCode, String errorMsg, int connectType) {
        if (PatchProxy.proxy(new Object[] { sourceUid, toUserId, errorCode, errorMsg, connectType }, null, changeQuickRedirect, true, "6f4405790ad335ae12d0fa45166efb4d") != null) {
            return;
        }

        try {
            JSONObject errorJson = buildErrorJson(errorCode, errorMsg, "");
            errorJson.put("user_id", sourceUid);
            errorJson.put("to_user_id", toUserId);
            errorJson.put(CONNECT_TYPE, connectType);
            reportMonitorEvent(
                CONNECT_ACCOUNT_STATUS_ALL,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
            );
            reportMonitorEvent(
                CONNECT_ACCOUNT_STATUS_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                errorJson
            );
            reportDebugMonitor(errorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success twin of the connect failure: the user extra for sourceUid gains to_user_id and
     * connect_type before sending with duration metrics.
     */
    public static void reportConnectAccountSuccess(long sourceUid, long toUserId, int connectType, long duration) {
        if (PatchProxy.proxy(new Object[] { sourceUid, toUserId, connectType, duration }, null, changeQuickRedirect, true, "9fbd6012485ccb6a96f3627d703f7476") != null) {
            return;
        }

        try {
            JSONObject jsonObject = buildUserJson(sourceUid);
            jsonObject.put("to_user_id", toUserId);
            jsonObject.put(CONNECT_TYPE, connectType);
            reportMonitorEvent(
                CONNECT_ACCOUNT_STATUS_ALL,
                buildStatusJson(0),
                buildDurationJson(duration),
                jsonObject
            );
            reportDebugMonitor(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The user extra is built before the try, so only the bind_way insertion and the sends are
     * guarded; a JSONException there skips both the event and the debug copy.
     */
    public static void reportAuthVisitorBindSuccess(long userId, String bindWay, long duration) {
        if (PatchProxy.proxy(new Object[] { userId, bindWay, duration }, null, changeQuickRedirect, true, "20a021e1dc6a7035ca09cab3154fa289") != null) {
            return;
        }

        JSONObject jsonObject = buildUserJson(userId);

        try {
            jsonObject.put(BIND_WAY, bindWay);
            reportMonitorEvent(
                AUTH_VISITOR_BIND_ALL,
                buildStatusJson(0),
                buildDurationJson(duration),
                jsonObject
            );
            reportDebugMonitor(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * gcode goes to the category and errorCode to the extra, with bind_way added; no user id is
     * written.
     */
    public static void reportAuthVisitorBindFail(int gcode, int errorCode, String errorMsg, String bindWay) {
        if (PatchProxy.proxy(new Object[] { gcode, errorCode, errorMsg, bindWay }, null, changeQuickRedirect, true, "f5c07918858be30944c9387ed1e499c9") != null) {
            return;
        }

        try {
            JSONObject errorJson = buildErrorJson(errorCode, errorMsg, "");
            errorJson.put(BIND_WAY, bindWay);

            reportMonitorEvent(
                AUTH_VISITOR_BIND_ALL,
                buildStatusErrorJson(1, gcode),
                null,
                errorJson
            );
            reportMonitorEvent(
                AUTH_VISITOR_BIND_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                errorJson
            );
            reportDebugMonitor(errorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * errorCode serves as both codes; failPath is kept only when non-empty.
     */
    public static void reportPhoneOnekeyLoginFail(int errorCode, String errorMsg, String failPath) {
        if (PatchProxy.proxy(new Object[] { errorCode, errorMsg, failPath }, null, changeQuickRedirect, true, "6497b8b832077d2f55cd2d715d2cc9b9") != null) {
            return;
        }
        try {
            JSONObject errorJson = buildErrorJson(errorCode, errorMsg, failPath);

            reportMonitorEvent(
                    PHONE_ONEKEY_LOGIN_STATUS_ALL,
                    buildStatusErrorJson(1, errorCode),
                    null,
                    errorJson
            );
            reportMonitorEvent(
                    PHONE_ONEKEY_LOGIN_STATUS_ERROR,
                    buildStatusErrorJson(1, errorCode),
                    null,
                    errorJson
            );

            reportDebugMonitor(errorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wrapped in a catch-all try, so unlike the unguarded reporters a service failure is printed
     * instead of reaching the caller.
     */
    public static void reportPhoneOnekeyLoginSuccess(long userId, long duration) {
        if (PatchProxy.proxy(new Object[] { userId, duration }, null, changeQuickRedirect, true, "ca5189cf123fe5b49bef0ef4ac64be27") != null) {
            return;
        }
        try {
            reportMonitorEvent(
                    PHONE_ONEKEY_LOGIN_STATUS_ALL,
                    buildStatusJson(0),
                    buildDurationJson(duration),
                    buildUserJson(userId)
            );
            reportDebugMonitor(buildUserJson(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A step marker rather than an outcome: status is always 0, and buildDurationJson(0) yields
     * {"duration":0} because zero passes the non-negative check.
     */
    public static void reportPasswordSetStart(long userId, String passwordType) {
        if (PatchProxy.proxy(new Object[] { userId, passwordType }, null, changeQuickRedirect, true, "69a445ad82b4ed51c1d89e52bb962b05") != null) {
            return;
        }

        JSONObject jsonObject = buildUserJson(userId);

        try {
            jsonObject.put(PASSWORD_TYPE, passwordType);
            reportMonitorEvent(
                PASSWORD_SET_START,
                buildStatusJson(0),
                buildDurationJson(0),
                jsonObject
            );
            reportDebugMonitor(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as reportPasswordSetStart, sent under the verify-code step event.
     */
    public static void reportPasswordSetGetVerifyCode(long userId, String passwordType) {
        if (PatchProxy.proxy(new Object[] { userId, passwordType }, null, changeQuickRedirect, true, "dab3f3bc30e66cf3e67553bf58085493") != null) {
            return;
        }

        JSONObject jsonObject = buildUserJson(userId);

        try {
            jsonObject.put(PASSWORD_TYPE, passwordType);
            reportMonitorEvent(
                PASSWORD_SET_GET_VERIFY_CODE,
                buildStatusJson(0),
                buildDurationJson(0),
                jsonObject
            );
            reportDebugMonitor(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as reportPasswordSetStart, sent under the confirm step event.
     */
    public static void reportPasswordSetSure(long userId, String passwordType) {
        if (PatchProxy.proxy(new Object[] { userId, passwordType }, null, changeQuickRedirect, true, "d9e7e55e845db9a62fb067dbfe1c1452") != null) {
            return;
        }

        JSONObject jsonObject = buildUserJson(userId);

        try {
            jsonObject.put(PASSWORD_TYPE, passwordType);
            reportMonitorEvent(
                PASSWORD_SET_SURE,
                buildStatusJson(0),
                buildDurationJson(0),
                jsonObject
            );
            reportDebugMonitor(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds three separate buildErrorLoginWayJson extras, where loginWay is written only when
     * non-empty; gcode fills the category and errorCode the extra.
     */
    public static void reportAuthLoginPassportFail(int gcode, int errorCode, String errorMsg, String loginWay) {
        if (PatchProxy.proxy(new Object[] { gcode, errorCode, errorMsg, loginWay }, null, changeQuickRedirect, true, "3c9acd3f99ca9d18930a5844e9217d4d") != null) {
            return;
        }

        reportMonitorEvent(
            AUTH_LOGIN_PASSPORT_STATUS_ALL,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorLoginWayJson(errorCode, errorMsg, loginWay)
        );
        reportMonitorEvent(
                AUTH_LOGIN_PASSPORT_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                buildErrorLoginWayJson(errorCode, errorMsg, loginWay)
        );

        reportDebugMonitor(buildErrorLoginWayJson(errorCode, errorMsg, loginWay));
    }

    /**
     * The event extra has device_id and login_way but no user id; the debug copy is
     * buildUserJson(0), so it carries user_id 0 and no login way.
     */
    public static void reportAuthLoginPassportSuccess(long duration, String loginWay) {
        if (PatchProxy.proxy(new Object[] { duration, loginWay }, null, changeQuickRedirect, true, "0ddf0fbb4313f113bc5ff96b4363ed3d") != null) {
            return;
        }

        reportMonitorEvent(
            AUTH_LOGIN_PASSPORT_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildLoginWayJson(loginWay)
        );
        reportDebugMonitor(buildUserJson(0));
    }

    /**
     * Same shape as reportAuthLoginPassportFail under the phone-login passport events.
     */
    public static void reportPhoneLoginPassportFail(int gcode, int errorCode, String errorMsg, String loginWay) {
        if (PatchProxy.proxy(new Object[] { gcode, errorCode, errorMsg, loginWay }, null, changeQuickRedirect, true, "bcac3d2d979aa8c51d511da382f066af") != null) {
            return;
        }

        reportMonitorEvent(
            PHONE_LOGIN_PASSPORT_STATUS_ALL,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorLoginWayJson(errorCode, errorMsg, loginWay)
        );
        reportMonitorEvent(
                PHONE_LOGIN_PASSPORT_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                buildErrorLoginWayJson(errorCode, errorMsg, loginWay)
        );

        reportDebugMonitor(buildErrorLoginWayJson(errorCode, errorMsg, loginWay));
    }

    /**
     * Same shape as reportAuthLoginPassportSuccess under the phone-login passport event.
     */
    public static void reportPhoneLoginPassportSuccess(long duration, String loginWay) {
        if (PatchProxy.proxy(new Object[] { duration, loginWay }, null, changeQuickRedirect, true, "9d870bb2a5de741345f75bf19c2ed741") != null) {
            return;
        }

        reportMonitorEvent(
            PHONE_LOGIN_PASSPORT_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildLoginWayJson(loginWay)
        );
        reportDebugMonitor(buildUserJson(0));
    }

    /**
     * errorCode fills both codes; the events get user_id and login_way through buildErrorUserJson,
     * but the debug copy is the plain error extra without them.
     */
    public static void reportAutoLoginPassportFail(int errorCode, String errorMsg, long userId, String loginWay) {
        if (PatchProxy.proxy(new Object[] { errorCode, errorMsg, userId, loginWay }, null, changeQuickRedirect, true, "b73e349e65d770784fd6d5414fc8c8ce") != null) {
            return;
        }

        reportMonitorEvent(
            AUTO_LOGIN_PASSPORT_STATUS_ALL,
            buildStatusErrorJson(1, errorCode),
            null,
            buildErrorUserJson(errorCode, errorMsg, userId, loginWay)
        );

        reportMonitorEvent(
                AUTO_LOGIN_PASSPORT_STATUS_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                buildErrorUserJson(errorCode, errorMsg, userId, loginWay)
        );

        reportDebugMonitor(buildErrorJson(errorCode, errorMsg, ""));
    }

    /**
     * The event extra carries the caller's userId, while the debug copy carries user_id 0.
     */
    public static void reportAutoLoginPassportSuccess(long duration, long userId) {
        if (PatchProxy.proxy(new Object[] { duration, userId }, null, changeQuickRedirect, true, "9d59d1a383be3acad532faffa91150e7") != null) {
            return;
        }

        reportMonitorEvent(
            AUTO_LOGIN_PASSPORT_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(userId)
        );
        reportDebugMonitor(buildUserJson(0));
    }

    /**
     * Passes null as the login way, which the empty check in buildErrorUserJson turns into no
     * login_way key; gcode fills the category and errorCode the extra.
     */
    public static void reportBindThirdFail(int gcode, int errorCode, String errorMsg, long userId) {
        if (PatchProxy.proxy(new Object[] { gcode, errorCode, errorMsg, userId }, null, changeQuickRedirect, true, "a3998eb5c436a8ca4f3a18bf4ac9e092") != null) {
            return;
        }

        reportMonitorEvent(
            BIND_THIRD_STATUS_ALL,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorUserJson(errorCode, errorMsg, userId, null)
        );
        reportMonitorEvent(
                BIND_THIRD_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                buildErrorUserJson(errorCode, errorMsg, userId, null)
        );

        reportDebugMonitor(buildErrorJson(errorCode, errorMsg, ""));
    }

    /**
     * Success twin of reportBindThirdFail: user extra for userId with duration metrics, debug copy
     * with user_id 0.
     */
    public static void reportBindThirdSuccess(long duration, long userId) {
        if (PatchProxy.proxy(new Object[] { duration, userId }, null, changeQuickRedirect, true, "4ea0ea5d7a7b8433937b9c99da4e935e") != null) {
            return;
        }

        reportMonitorEvent(
            BIND_THIRD_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(userId)
        );
        reportDebugMonitor(buildUserJson(0));
    }

    /**
     * Same shape as reportBindThirdFail under the unbind events; here errorCode fills both the
     * category and the extra.
     */
    public static void reportUnbindThirdFail(int gcode, int errorCode, String errorMsg, long userId) {
        if (PatchProxy.proxy(new Object[] { gcode, errorCode, errorMsg, userId }, null, changeQuickRedirect, true, "1308804b9fa892b2447f169eec722973") != null) {
            return;
        }

        reportMonitorEvent(
            UNBIND_THIRD_STATUS_ALL,
            buildStatusErrorJson(1, errorCode),
            null,
            buildErrorUserJson(errorCode, errorMsg, userId, null)
        );
        reportMonitorEvent(
                UNBIND_THIRD_STATUS_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                buildErrorUserJson(errorCode, errorMsg, userId, null)
        );

        reportDebugMonitor(buildErrorJson(errorCode, errorMsg, ""));
    }

    /**
     * Success twin of reportUnbindThirdFail, with the same user_id 0 debug copy as the bind-third
     * success.
     */
    public static void reportUnbindThirdSuccess(long duration, long userId) {
        if (PatchProxy.proxy(new Object[] { duration, userId }, null, changeQuickRedirect, true, "8b7fa8a792f87762bfb8e85bc2fffb54") != null) {
            return;
        }

        reportMonitorEvent(
            UNBIND_THIRD_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(userId)
        );
        reportDebugMonitor(buildUserJson(0));
    }


    /**
     * No user and no fail path: each send builds its own buildErrorJson with an empty path, gcode
     * in the category and errorCode in the extra.
     */
    public static void reportPhoneBindVisitorFail(int gcode, int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { gcode, errorCode, errorMsg }, null, changeQuickRedirect, true, "2e496030751aa3fc0921a00e539c7e26") != null) {
            return;
        }

        reportMonitorEvent(
            PHONE_BIND_VISTOR_STATUS_ALL,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorJson(errorCode, errorMsg, "")
        );
        reportMonitorEvent(
                PHONE_BIND_VISTOR_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                buildErrorJson(errorCode, errorMsg, "")
        );

        reportDebugMonitor(buildErrorJson(errorCode, errorMsg, ""));
    }

    /**
     * Takes no user id, so the event extra is buildUserJson(0) with user_id 0.
     */
    public static void reportPhoneBindVisitorSuccess(long duration) {
        if (PatchProxy.proxy(new Object[] { duration }, null, changeQuickRedirect, true, "3e589b87eac3dc122c98583c9e1d89d7") != null) {
            return;
        }

        reportMonitorEvent(
            PHONE_BIND_VISTOR_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(0)
        );
        reportDebugMonitor(buildUserJson(0));
    }

    /**
     * A single code fills both the category and the extra.
     */
    public static void reportPhoneOnekeyGetMobileFail(int code, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { code, errorMsg }, null, changeQuickRedirect, true, "e7b7ebf76182f12eead5bdb4a3eacf08") != null) {
            return;
        }

        reportMonitorEvent(
            PHONE_ONEKEY_GET_MOBILE_STATUS_ALL,
            buildStatusErrorJson(1, code),
            null,
            buildErrorJson(code, errorMsg, "")
        );
        reportMonitorEvent(
                PHONE_ONEKEY_GET_MOBILE_STATUS_ERROR,
                buildStatusErrorJson(1, code),
                null,
                buildErrorJson(code, errorMsg, "")
        );

        reportDebugMonitor(buildErrorJson(code, errorMsg, ""));
    }

    /**
     * Takes no user id, so the event extra holds device_id with user_id 0.
     */
    public static void reportPhoneOnekeyGetMobileSuccess(long duration) {
        if (PatchProxy.proxy(new Object[] { duration }, null, changeQuickRedirect, true, "10043d8cd0e7b88f50455adcf094bc40") != null) {
            return;
        }

        reportMonitorEvent(
            PHONE_ONEKEY_GET_MOBILE_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(0)
        );
        reportDebugMonitor(buildUserJson(0));
    }

    /**
     * gcode is used for both codes, with userId in the event extras; the debug copy leaves the
     * user id out.
     */
    public static void reportLogoutDeviceFail(int gcode, String errorMsg, long userId) {
        if (PatchProxy.proxy(new Object[] { gcode, errorMsg, userId }, null, changeQuickRedirect, true, "11c38a542a925be70e4dd35e7f09d7c6") != null) {
            return;
        }

        reportMonitorEvent(
            LOGOUT_DEVICE_STATUS_ALL,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorUserJson(gcode, errorMsg, userId, null)
        );

        reportMonitorEvent(
                LOGOUT_DEVICE_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                buildErrorUserJson(gcode, errorMsg, userId, null)
        );

        reportDebugMonitor(buildErrorJson(gcode, errorMsg, ""));
    }

    /**
     * Success twin of reportLogoutDeviceFail: user extra for userId with duration metrics.
     */
    public static void reportLogoutDeviceSuccess(long duration, long userId) {
        if (PatchProxy.proxy(new Object[] { duration, userId }, null, changeQuickRedirect, true, "a168b81bd54d63980e0edc717ff61d83") != null) {
            return;
        }

        reportMonitorEvent(
            LOGOUT_DEVICE_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(userId)
        );
        reportDebugMonitor(buildUserJson(0));
    }

    /**
     * gcode fills both codes; no user id or fail path is written.
     */
    public static void reportForgetPasswordFail(int gcode, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { gcode, errorMsg }, null, changeQuickRedirect, true, "9a6e16ca4060903610a35446a699fc21") != null) {
            return;
        }

        reportMonitorEvent(
            FORGET_PASSWORD_STATUS_ALL,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorJson(gcode, errorMsg, "")
        );
        reportMonitorEvent(
                FORGET_PASSWORD_STATUS_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                buildErrorJson(gcode, errorMsg, "")
        );

        reportDebugMonitor(buildErrorJson(gcode, errorMsg, ""));
    }

    /**
     * Takes no user id, so the extra carries user_id 0 next to the duration metrics.
     */
    public static void reportForgetPasswordSuccess(long duration) {
        if (PatchProxy.proxy(new Object[] { duration }, null, changeQuickRedirect, true, "df5de15b5ebaddf5418e6196ad8733cf") != null) {
            return;
        }

        reportMonitorEvent(
            FORGET_PASSWORD_STATUS_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(0)
        );
        reportDebugMonitor(buildUserJson(0));
    }

    /**
     * The flag is stored as a JSON boolean under a literal key in the event extra only; the debug
     * copy is a fresh user extra without it.
     */
    public static void reportCheckDyCanOnekeySuccess(long duration, boolean canAwemeQuickLogin) {
        if (PatchProxy.proxy(new Object[] { duration, new Byte(canAwemeQuickLogin ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, "1bf9fff214d51252dec63d7d7de2e4eb") != null) {
            return;
        }

        JSONObject userInfo = buildUserJson(0);

        // A JSONException here is only printed, and the event is still sent without the flag.
        try {
            userInfo.put("canAwemeQuickLogin", canAwemeQuickLogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reportMonitorEvent(
            CHECK_DY_CAN_ONEKEY_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            userInfo
        );
        reportDebugMonitor(buildUserJson(0));
    }

    /**
     * errorCode fills both codes; each send builds its own extra.
     */
    public static void reportCheckDyCanOnekeyFail(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { errorCode, errorMsg }, null, changeQuickRedirect, true, "6c4e26f0740ba860cf1d898695d0dc36") != null) {
            return;
        }

        reportMonitorEvent(
            CHECK_DY_CAN_ONEKEY_ALL,
            buildStatusErrorJson(1, errorCode),
            null,
            buildErrorJson(errorCode, errorMsg, "")
        );
        reportMonitorEvent(
                CHECK_DY_CAN_ONEKEY_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                buildErrorJson(errorCode, errorMsg, "")
        );
        reportDebugMonitor(buildErrorJson(errorCode, errorMsg, ""));
    }

    /**
     * gcode fills both codes; the user id reaches the two events but not the debug copy.
     */
    public static void reportAccountLogoffFail(int gcode, String errorMsg, long userId) {
        if (PatchProxy.proxy(new Object[] { gcode, errorMsg, userId }, null, changeQuickRedirect, true, "a44ed44d7acf03baa13d630b3f108b22") != null) {
            return;
        }

        reportMonitorEvent(
            ACCOUNT_LOGOFF_ALL,
            buildStatusErrorJson(1, gcode),
            null,
            buildErrorUserJson(gcode, errorMsg, userId, null)
        );

        reportMonitorEvent(
                ACCOUNT_LOGOFF_ERROR,
                buildStatusErrorJson(1, gcode),
                null,
                buildErrorUserJson(gcode, errorMsg, userId, null)
        );

        reportDebugMonitor(buildErrorJson(gcode, errorMsg, ""));
    }

    /**
     * Success twin of reportAccountLogoffFail, with user_id 0 in the debug copy.
     */
    public static void reportAccountLogoffSuccess(long duration, long userId) {
        if (PatchProxy.proxy(new Object[] { duration, userId }, null, changeQuickRedirect, true, "acadecbfe70b7578e3270df3c6b511f2") != null) {
            return;
        }

        reportMonitorEvent(
            ACCOUNT_LOGOFF_ALL,
            buildStatusJson(0),
            buildDurationJson(duration),
            buildUserJson(userId)
        );
        reportDebugMonitor(buildUserJson(0));
    }

    /**
     * Sends under the ERROR name and then the ALL name with identical contents; the extra gets an
     * empty login way, so it holds only error_code, error_msg and device_id.
     */
    public static void reportReleaseGuestFail(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { errorCode, errorMsg }, null, changeQuickRedirect, true, "58cfa2243f04d4619580cfbdc7253439") != null) {
            return;
        }

        reportMonitorEvent(
            RELEASE_GUEST_ERROR,
            buildStatusErrorJson(1, errorCode),
            null,
            buildErrorLoginWayJson(errorCode, errorMsg, "")
        );
        reportMonitorEvent(
                RELEASE_GUEST_ALL,
                buildStatusErrorJson(1, errorCode),
                null,
                buildErrorLoginWayJson(errorCode, errorMsg, "")
        );
        reportDebugMonitor(buildErrorJson(errorCode, errorMsg, ""));

    }

    /**
     * Reuses the error builders for success: category {status:0, error_code:0}, no metrics, extra
     * with error_code 0 and message "success". Only the ALL event is sent.
     */
    public static void reportReleaseGuestSuccess() {
        if (PatchProxy.proxy(new Object[] { }, null, changeQuickRedirect, true, "e94c41ebdc87a501cb7ff0fa0a23df54") != null) {
            return;
        }

        reportMonitorEvent(
            RELEASE_GUEST_ALL,
            buildStatusErrorJson(0, 0),
            null,
            buildErrorLoginWayJson(0, "success", "")
        );
        reportDebugMonitor(buildErrorJson(0, "success", ""));
    }

    /**
     * Success report for a token-expiry logout; the duration goes to metrics as in the other
     * success reports.
     */
    public static void reportLogoutTokenExpired(long duration) {
        if (PatchProxy.proxy(new Object[] { duration }, null, changeQuickRedirect, true, "52fb1987b6aecc39825b459a835de45a") != null) {
            return;
        }

        // With a null login way, the extra holds only device_id.
        reportMonitorEvent(
                LOGOUT_TOKEN_EXPIRED_ALL,
                buildStatusJson(0),
                buildDurationJson(duration),
                buildLoginWayJson(null)
        );
        reportDebugMonitor(buildLoginWayJson(null));
    }

    /**
     * One extra is shared by both events and the debug copy, and errorCode fills both codes.
     */
    public static void reportLogoutTokenExpiredFail(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[] { errorCode, errorMsg }, null, changeQuickRedirect, true, "93ae25c4bbd0411d5d5fe708fe7da949") != null) {
            return;
        }
        JSONObject jsonObject = buildErrorJson(errorCode, errorMsg, "");

        reportMonitorEvent(
                LOGOUT_TOKEN_EXPIRED_ALL,
                buildStatusErrorJson(1, errorCode),
                null,
                jsonObject
        );
        reportMonitorEvent(
                LOGOUT_TOKEN_EXPIRED_ERROR,
                buildStatusErrorJson(1, errorCode),
                null,
                jsonObject
        );
        reportDebugMonitor(jsonObject);
    }

    /**
     * Category object for successes and steps, holding only the status key.
     */
    public static JSONObject buildStatusJson(int status) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { status }, null, changeQuickRedirect, true, "2eec3727caf9452f12c8ab56626072ed");
        if (proxyResult != null) {
            // The patched result is cast directly, so a patched builder has to return a
            // JSONObject.
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(STATUS, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Category object for failures: status plus error_code. Example: (1, 2004) gives
     * {"status":1,"error_code":2004}.
     */
    public static JSONObject buildStatusErrorJson(int status, int code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { status, code }, null, changeQuickRedirect, true, "0c9a2cd0f96bf6531039cebc4fa3f11b");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(STATUS, status);
            jsonObject.put(ERROR_CODE, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Base error extra with an int code, the message and the device id, plus fail_path when
     * non-empty. Any exception is printed and the partly filled object is returned, so the
     * unpatched path never returns null. Example: (500, "busy", "") gives {error_code:500,
     * error_msg:"busy", device_id:…}.
     */
    public static JSONObject buildErrorJson(int errorCode, String errorMsg, String failPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { errorCode, errorMsg, failPath }, null, changeQuickRedirect, true, "664b49233f9ce8b0d7925b09deda92f5");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(ERROR_CODE, errorCode);
            jsonObject.put(ERROR_MSG, errorMsg);
            // Looked up on every call; a failure here leaves the object with only error_code and
            // error_msg and skips fail_path.
            jsonObject.put(DEVICE_ID, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            if (!TextUtils.isEmpty(failPath)) {
                jsonObject.put(FAIL_PATH, failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same as buildErrorJson, but the third argument becomes login_way instead of fail_path, again
     * only when non-empty.
     */
    public static JSONObject buildErrorLoginWayJson(int errorCode, String errorMsg, String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { errorCode, errorMsg, type }, null, changeQuickRedirect, true, "643316e1ac5c392512678e9430b84849");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(ERROR_CODE, errorCode);
            jsonObject.put(ERROR_MSG, errorMsg);
            jsonObject.put(DEVICE_ID, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            if (!TextUtils.isEmpty(type)) {
                jsonObject.put(LOGIN_WAY, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Error extra that always carries user_id; login_way is added only for a non-empty loginWay,
     * so callers pass null to leave it out.
     */
    public static JSONObject buildErrorUserJson(int errorCode, String errorMsg, long userId, String loginWay) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { errorCode, errorMsg, userId, loginWay }, null, changeQuickRedirect, true, "038d299e574080d49f8149f3492729bb");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(ERROR_CODE, errorCode);
            jsonObject.put(ERROR_MSG, errorMsg);
            jsonObject.put(DEVICE_ID, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            jsonObject.put("user_id", userId);
            if (!TextUtils.isEmpty(loginWay)) {
                jsonObject.put(LOGIN_WAY, loginWay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * String-code variant of buildErrorJson: error_code holds the caller's string as a JSON
     * string, so the same key may be a number or a string depending on which report sent the
     * event.
     */
    private static JSONObject buildErrorPathJson(String errorCode, String errorMsg, String failPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { errorCode, errorMsg, failPath }, null, changeQuickRedirect, true, "0f4114b5a0808c33cb9916e21c63e9ef");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(ERROR_CODE, errorCode);
            jsonObject.put(ERROR_MSG, errorMsg);
            jsonObject.put(DEVICE_ID, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            if (!TextUtils.isEmpty(failPath)) {
                jsonObject.put(FAIL_PATH, failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Adds detail_error_code and detail_error_msg to the string-code error extra; null details are
     * dropped by org.json rather than stored.
     */
    private static JSONObject buildDetailErrorJson(String errorCode, String errorMsg, String detailErrorCode,
                                                  String detailErrorMsg, String failPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { errorCode, errorMsg,
            detailErrorCode, detailErrorMsg, failPath }, null, changeQuickRedirect, true, "9e5a061802f101515d4288eb808df845");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(ERROR_CODE, errorCode);
            jsonObject.put(ERROR_MSG, errorMsg);
            jsonObject.put(DETAIL_ERROR_CODE, detailErrorCode);
            jsonObject.put(DETAIL_ERROR_MSG, detailErrorMsg);
            jsonObject.put(DEVICE_ID, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            if (!TextUtils.isEmpty(failPath)) {
                jsonObject.put(FAIL_PATH, failPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Device id plus a numeric user_id; callers pass 0 or -1 when they have no user.
     */
    public static JSONObject buildUserJson(long uid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { uid }, null, changeQuickRedirect, true, "bff454bcb65738ef9ac8db7114bccf43");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(DEVICE_ID, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            jsonObject.put("user_id", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Checks only for null, so an empty login way is still written as an empty login_way value,
     * unlike the TextUtils.isEmpty checks in the error builders.
     */
    public static JSONObject buildLoginWayJson(String loginWay) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { loginWay }, null, changeQuickRedirect, true, "941e6afb8f2dea338973898cb6123590");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(DEVICE_ID, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            if (loginWay != null) {
                jsonObject.put(LOGIN_WAY, loginWay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Writes both fields without checks; with org.json a null uid or loginWay drops that key
     * instead of storing null.
     */
    private static JSONObject buildUserLoginWayJson(Long uid, String loginWay) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { uid, loginWay }, null, changeQuickRedirect, true, "f5dc459fb3f56ceabb05fa975a77a988");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(DEVICE_ID, ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            jsonObject.put("user_id", uid);
            jsonObject.put(LOGIN_WAY, loginWay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Metrics object; a negative duration yields an empty object rather than null, so the event
     * still goes out with no duration. Example: 1200 gives {"duration":1200}, and -1 gives {}.
     */
    public static JSONObject buildDurationJson(long duration) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { duration }, null, changeQuickRedirect, true, "e0a0f2900b65f741cbdf20ab702d9b39");
        if (proxyResult != null) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject jsonObject = new JSONObject();
        // Only the sign is checked, with no upper bound or unit conversion, so the value is sent
        // in whatever unit the caller measured.
        if (duration >= 0) {
            try {
                jsonObject.put(DURATION, duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * The one path to the SDK monitor event call. category and metrics pass through untouched, and
     * the extra is nested under the extra key in a new wrapper. A null metrics object, which every
     * failure report sends, is passed on as null; a null extra leaves the wrapper empty, because
     * org.json drops a null put.
     */
    public static void reportMonitorEvent(String eventName, JSONObject category, JSONObject metrics,
                                          JSONObject extra) {
        if (PatchProxy.proxy(new Object[] { eventName, category, metrics, extra }, null, changeQuickRedirect, true, "73fa30610ff2f06e69eaf8800fac3142") != null) {
            return;
        }
        // A new wrapper on each call lets the caller's extra be shared between the ALL and ERROR
        // sends without either one gaining the extra key.
        JSONObject logExtra = new JSONObject();
        try {
            logExtra.put(EXTRA, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so an exception from the service lookup or the call propagates to the
        // report method.
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class)
                .monitorEvent(eventName, category,
                metrics,
                logExtra);
    }
}
