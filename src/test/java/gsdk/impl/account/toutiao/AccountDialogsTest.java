/*
 * Drives the account dialogs end to end under Robolectric. Each test signs in through the SDK held
 * by an AccountTestSupport, then opens a dialog, types into and clicks its views through the
 * static helpers. It then checks the views, toasts, callback answers, tracked events and monitor
 * records that follow. The server field is read for the SMS code sent after a send_code click, and
 * is also driven directly to prepare cases such as a phone that another account already uses.
 * shownDialog() is read after each action that opens a dialog, so the order of clicks decides
 * which dialog the next assertions inspect.
 */
package gsdk.impl.account.toutiao;

import static gsdk.impl.account.toutiao.AccountTestSupport.click;
import static gsdk.impl.account.toutiao.AccountTestSupport.monitored;
import static gsdk.impl.account.toutiao.AccountTestSupport.press;
import static gsdk.impl.account.toutiao.AccountTestSupport.shownDialog;
import static gsdk.impl.account.toutiao.AccountTestSupport.text;
import static gsdk.impl.account.toutiao.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.impl.AccountApiProvider;
import com.bytedance.ttgame.channel.StartUpTest;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.rocketapi.account.IndependentAccountResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.ui.NBDialog;
import com.bytedance.ttgame.sdk.module.ui.NBDialogManagerKt;
import com.bytedance.ttnet.server.CloudSettingsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gsdk.impl.webview.DEFAULT.WebViewActivity;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
    /**
     * Tests call the SDK and the host activity through this support object, and each test instance
     * builds its own.
     */
    private final AccountTestSupport t = new AccountTestSupport();
    /**
     * Read for the code sent to a phone after a send_code click, and called directly to set up
     * server-side state before the SDK acts.
     */
    private final AccountApi server = AccountApiProvider.get();

    /**
     * Signs in as a visitor and returns the user the callback received last. answers.last() is
     * read right after loginVistor, so the answer must already have arrived when the call returns.
     */
    private UserInfoResult signIn() {
        AccountTestSupport.Answers<UserInfoResult> answers = new AccountTestSupport.Answers<>();
        t.sdk.loginVistor(t.activity, answers);
        return answers.last();
    }

    /** Fills the shown phone dialog with the phone and the code the server sent it, and confirms. */
    private Dialog bindInPhoneDialog(String phone) {
        Dialog dialog = shownDialog();
        type(dialog, R.id.et_mobile, phone);
        click(dialog, R.id.send_code);
        // The code is read only after send_code has been clicked, so it is the code that click
        // requested.
        type(dialog, R.id.et_code, server.lastCode(phone));
        click(dialog, R.id.btn_ok);
        return dialog;
    }

    /** Serves this change-bind template id and waits until the cloud settings hold it. */
    private static void templateSetting(Object value) {
        CloudSettingsServer.INSTANCE.putSetting("10086", "change_mobile_sms_template_id", value);
        ICloudService cloud = ModuleManager.INSTANCE.getService(ICloudService.class);
        // loadCloudInfo fetches the settings again, and waitFor polls until the fetched value
        // equals the served one, so the caller never goes on with the old template id. value must
        // not be null, since value.equals is called on it.
        cloud.loadCloudInfo();
        StartUpTest.waitFor(() -> value.equals(cloud.fetchValue("change_mobile_sms_template_id")));
    }

    /**
     * Returns an integer parameter from the params object of the most recent event with this name.
     * org.json throws JSONException if params or the key is missing.
     */
    private static int lastEvent(String event, String key) throws Exception {
        return StartUpTest.lastEvent(event).getJSONObject("params").getInt(key);
    }

    /**
     * Before sign-in, openUserCenter refuses with ERROR_NOT_LOGIN. After it, a phone bind goes
     * through the center, and the center that opens again shows the bound number.
     */
    @Test
    public void userCenterBindsAPhoneAndOpensAgainShowingIt() throws Exception {
        // One callback serves the refused open and the later successful one, and its last answer
        // carries the bound mobile.
        AccountTestSupport.Answers<UserInfoResult> closed = new AccountTestSupport.Answers<>();
        assertEquals(AccountService.ERROR_NOT_LOGIN, t.sdk.openUserCenter(t.activity, closed));
        UserInfoResult user = signIn();
        // A return value of 0 means the center opened for the signed-in user.
        assertEquals(0, t.sdk.openUserCenter(t.activity, closed));
        Dialog center = shownDialog();
        assertEquals(String.valueOf(user.userId), text(center, R.id.tv_user_id));
        assertEquals(t.activity.getString(R.string.gsdk_account_not_bound), text(center, R.id.tv_mobile));

        click(center, R.id.btn_phone);
        Dialog phone = shownDialog();
        // The phone dialog opened from the center reports page level 2.
        assertEquals(2, lastEvent(EventTracker.PAGE_SHOW, "page_level"));
        type(phone, R.id.et_mobile, "13900139001");
        // Typed digits are shown grouped 3-4-4, so 13900139001 appears as 139 0013 9001.
        assertEquals("139 0013 9001", text(phone, R.id.et_mobile));
        assertEquals(View.VISIBLE, phone.findViewById(R.id.img_clear_mobile).getVisibility());
        // With a number typed but no code, confirm stays disabled.
        assertFalse(phone.findViewById(R.id.btn_ok).isEnabled());
        click(phone, R.id.send_code);
        String code = server.lastCode("13900139001");
        // After a send, the send button is disabled, so it cannot be clicked again right away.
        assertFalse(phone.findViewById(R.id.send_code).isEnabled());
        type(phone, R.id.et_code, "123");
        // Three typed digits are enough to enable confirm; the wrong code is only rejected after
        // confirm, with the verification-code error toast.
        assertTrue(phone.findViewById(R.id.btn_ok).isEnabled());
        click(phone, R.id.btn_ok);
        assertEquals(t.activity.getString(R.string.gsdk_account_verification_code_error), ShadowToast.getTextOfLatestToast());

        // The right code replaces the wrong one in the same dialog, which stayed open after the
        // failure.
        type(phone, R.id.et_code, code);
        click(phone, R.id.btn_ok);
        // A successful bind closes both the phone dialog and the center, answers the center's
        // callback with the new mobile, and then shows a fresh center.
        assertFalse(phone.isShowing() || center.isShowing());
        assertEquals("13900139001", closed.last().mobile);
        Dialog again = shownDialog();
        assertEquals("13900139001", text(again, R.id.tv_mobile));
        assertEquals(t.activity.getString(R.string.gsdk_account_phone_manage), text(again, R.id.btn_phone));
        // The monitor record names the signed-in user and has CHANGE_BIND set to 1.
        JSONObject bound = monitored("bind_phone_status_all");
        assertEquals(user.userId, bound.getLong("user_id"));
        assertEquals(1, bound.getInt(AccountMonitorReporter.CHANGE_BIND));
    }

    /**
     * Covers the bind panel's cancel path, then a bind through the panel, then the linked-phone
     * info dialog reached from the user center, whose change and unlink actions are each confirmed
     * through an alert.
     */
    @Test
    public void bindPanelThenLinkedPhoneInfoChangesAndUnlinksIt() throws Exception {
        AccountTestSupport.Answers<IndependentAccountResult> bind = new AccountTestSupport.Answers<>();
        assertEquals(AccountService.ERROR_NOT_LOGIN, t.sdk.openBindMobilePanel(t.activity, bind));
        UserInfoResult user = signIn();
        t.sdk.openBindMobilePanel(t.activity, bind);
        click(shownDialog(), R.id.img_close);
        // The cast assumes the callback's second answer is a failure carrying an
        // IndependentAccountResult; any other answer makes the cast throw ClassCastException.
        assertEquals(ChangeBindCallback.ERROR_CANCEL,
                ((IndependentAccountResult) ((AccountTestSupport.Failed) bind.got.get(1)).result).gsdkError.getCode());
        // The cancel is also reported as an ErrorReporter.EVENT event.
        assertEquals(19, lastEvent(ErrorReporter.EVENT, "event_type"));

        t.sdk.openBindMobilePanel(t.activity, bind);
        bindInPhoneDialog("13900139002");
        assertEquals("13900139002", bind.last().mobile);

        // A throwaway callback is passed because only the dialogs are inspected from here on.
        t.sdk.openUserCenter(t.activity, new AccountTestSupport.Answers<>());
        click(shownDialog(), R.id.btn_phone);
        Dialog info = shownDialog();
        assertEquals("13900139002", text(info, R.id.tv_mobile));
        assertTrue(text(info, R.id.tv_content).contains("13900139002"));
        // Changing the linked phone first asks for confirmation. The positive button then leads to
        // the phone dialog that bindInPhoneDialog fills.
        click(info, R.id.btn_change_link_mobile);
        press(AlertDialog.BUTTON_POSITIVE);
        bindInPhoneDialog("13900139003");
        // A successful change closes the info dialog.
        assertFalse(info.isShowing());
        assertEquals("13900139003", text(shownDialog(), R.id.tv_mobile)); // the center, opened again

        click(shownDialog(), R.id.btn_phone);
        info = shownDialog();
        // Unlinking also needs the alert's positive button; success shows a toast, closes the info
        // dialog and clears the mobile from the cached user info.
        click(info, R.id.btn_unlink);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(t.activity.getString(R.string.gsdk_account_permit_link_release_three_account_success),
                ShadowToast.getTextOfLatestToast());
        assertFalse(info.isShowing());
        assertNull(t.sdk.getLatestUserInfoSync().mobile);
        assertEquals(user.userId, monitored("unbind_bsdk_status_all").getLong("user_id"));
        // The unlink is reported under the code that LinkEventType.UNLINK_PHONE gives.
        assertEquals(LinkEventType.UNLINK_PHONE.code(), lastEvent(ErrorReporter.EVENT, "event_type"));
    }

    /**
     * Opens the change-bind dialog directly and checks that a malformed number, a phone already
     * taken, and a refused code send each leave the dialog on its page. A final check confirms its
     * help link opens the log-off page.
     */
    @Test
    public void changeBindDialogKeepsItsPageOnARefusedPhone() throws Exception {
        server.sendCode("13900139004", 9); // another account signs in with this phone
        server.phoneCodeLogin("13900139004", server.lastCode("13900139004"));
        signIn();
        // The dialog is shown with a ticket and page_level 2 in its arguments. It reports page
        // level 3, one past the level it was given.
        Bundle args = new Bundle();
        args.putString("ticket", "t-1");
        args.putInt("page_level", 2);
        new ChangeBindPhoneDialog().show(t.activity, args);
        Dialog dialog = shownDialog();
        assertEquals(3, lastEvent(EventTracker.PAGE_SHOW, "page_level"));

        // This number is rejected with the phone-number error toast when send is clicked.
        type(dialog, R.id.et_mobile, "2390013900");
        click(dialog, R.id.send_code);
        assertEquals(t.activity.getString(R.string.gsdk_account_phone_number_error), ShadowToast.getTextOfLatestToast());
        // The clear icon empties the field and hides itself once the field is empty.
        click(dialog, R.id.img_clear_mobile);
        assertEquals("", text(dialog, R.id.et_mobile));
        assertEquals(View.GONE, dialog.findViewById(R.id.img_clear_mobile).getVisibility());

        // assertSame proves the fill acted on the dialog already on top and no other dialog
        // replaced it. The phone used here is the one another account signed in with at the start.
        assertSame(dialog, bindInPhoneDialog("13900139004"));
        // The server's refusal text is shown as a toast, the dialog stays open, and the error code
        // is logged to the monitor.
        assertEquals("phone bound to another account", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(AccountApi.ERROR_PHONE_TAKEN, monitored("bind_phone_status_error").getInt("error_code"));

        // Without a template id in the settings the server refuses the code and loading ends.
        templateSetting("");
        click(dialog, R.id.send_code);
        assertEquals("sms template 0 unknown", ShadowToast.getTextOfLatestToast());
        // The latest dialog shown, not the bind dialog, must be closed once the refused send ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // templateSetting blocks until the cloud settings hold 2 again.
        templateSetting(2);

        TextView problems = dialog.findViewById(R.id.tv_encounter_problems);
        Spanned link = (Spanned) problems.getText();
        // The first ClickableSpan in the problems text is clicked directly. getSpans returns an
        // empty array when the text has none, and the [0] would then throw.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(problems);
        // The started intent must carry the log-off service URL as WebViewActivity's URL extra.
        assertEquals(AccountConstants.ACCOUNT_LOG_OFF_SERVICE_URL,
                shadowOf(t.activity).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
    }

    /**
     * Two dialogs are shown one above the other: the first built from a layout id, the second
     * given its layout through a layout_id bundle entry. singleTask is then called with two layout
     * names.
     */
    @Test
    public void singleTaskKeepsTheTaggedDialogOnTop() {
        NBDialog first = NBDialogManagerKt.nbDialog(b -> {
            b.setActivity(t.activity);
            b.setLayoutId(R.layout.gsdk_account_account_manager_dialog);
            return Unit.INSTANCE;
        });
        Bundle args = new Bundle();
        args.putInt("layout_id", R.layout.account_login_dialog);
        NBDialog second = NBDialogManagerKt.nbDialog(b -> {
            b.setActivity(t.activity);
            b.setBundle(args);
            return Unit.INSTANCE;
        });
        first.show();
        second.show();
        // No shown dialog uses this layout name, so singleTask returns false and the dialog on top
        // stays shown.
        assertFalse(NBDialogManagerKt.singleTask("account_link_phone_info_dialog"));
        assertTrue(second.isShowing());
        // The first dialog's layout name matches, so singleTask returns true and dismisses the
        // dialog above it, leaving the first one shown.
        assertTrue(NBDialogManagerKt.singleTask("gsdk_account_account_manager_dialog"));
        assertFalse(second.isShowing());
        assertTrue(first.isShowing());
        // clearAllDialog dismisses what is still shown.
        NBDialogManagerKt.clearAllDialog();
        assertFalse(first.isShowing());
    }
}
