/*
 * show builds an NBDialog whose view hook wires four buttons to handleClick and ties a 60-second
 * countdown to the send-code button. Sending a code reads an SMS template id from cloud config and
 * calls SmsService. Confirming checks the phone and a code of at least four characters before
 * calling phoneCodeLogin. Visitor and phone sign-in both answer through finishing, which sets
 * signedIn before dismissing, so the dismiss hook can tell a sign-in from a plain close.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.account.api.GAccountToast
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult
import com.bytedance.ttgame.sdk.module.account.utils.CustomCountDownTimer
import com.bytedance.ttgame.sdk.module.account.utils.PhoneCheckRelatedWrapper
import com.bytedance.ttgame.sdk.module.ui.NBDialog
import com.bytedance.ttgame.sdk.module.ui.nbDialog

/**
 * The sign-in panel: a phone with its SMS code, or a visitor account. A sign-in closes it and the
 * game hears the account; a failed one leaves it open with the message; closing it answers -100001.
 */
internal class LoginDialog(
    private val service: AccountService,
    private val callback: IAccountCallback<UserInfoResult>
) {
    private var dialog: NBDialog? = null
    private var activity: Activity? = null
    private var root: View? = null
    private var countDown: CustomCountDownTimer? = null
    /**
     * Read by the dismiss hook; it must be true before dismiss() runs, or a sign-in would also be
     * reported as a cancel.
     */
    private var signedIn = false

    fun show(ctx: Activity) {
        activity = ctx
        dialog = nbDialog {
            activity = ctx
            layoutId = R.layout.account_login_dialog
            onViewCreated { view ->
                root = view
                for (id in intArrayOf(R.id.img_close, R.id.send_code, R.id.btn_ok, R.id.btn_visitor)) {
                    // Uses the dialog field, which is assigned once nbDialog returns, as each
                    // button's click listener.
                    view.findViewById<View>(id).setOnClickListener(dialog)
                }
                // 60000 ms in total with 1000 ms ticks, shown on the send-code text.
                countDown = CustomCountDownTimer(60000L, 1000L, view.findViewById<TextView>(R.id.send_code))
            }
            onClick { handleClick(it) }
            onDismiss {
                countDown?.cancel()
                // Only a close without a sign-in answers, and it reuses the phone change's cancel
                // code -100001.
                if (!signedIn) {
                    callback.onFailed(AccountService.result(null, GSDKError(ChangeBindCallback.ERROR_CANCEL, "cancel")))
                }
            }
        }
        dialog?.show()
    }

    /**
     * A missing root or view gives "". Spaces are removed, so "123 4567" becomes "1234567".
     */
    private fun text(id: Int) = root?.findViewById<EditText>(id)?.text?.toString()?.replace(" ", "") ?: ""

    private fun handleClick(view: View) {
        // Read before the branch, even for close and visitor, which ignore it.
        val phone = text(R.id.et_mobile)
        when (view.id) {
            R.id.img_close -> dialog?.dismiss()
            R.id.btn_visitor -> service.loginVistor(activity, finishing)
            R.id.send_code -> if (checkPhone(phone)) {
                // A missing service, a missing key or a non-numeric value all give template id 0.
                val templateId = ModuleManager.getService(ICloudService::class.java)
                    ?.fetchValue("login_sms_template_id")?.toString()?.toIntOrNull() ?: 0
                SmsService.instance.sendCode(activity, templateId, phone, object : IAccountCallback<GSDKError> {
                    override fun onSuccess(result: GSDKError) {
                        // Only a successful send starts the countdown; a failed send only shows
                        // its message.
                        countDown?.start()
                    }

                    override fun onFailed(result: GSDKError) {
                        GAccountToast.newBuilder(activity, result.message)
                    }
                })
            }
            R.id.btn_ok -> if (checkPhone(phone)) {
                val code = text(R.id.et_code)
                // Only the length is checked here: "123" is refused locally, while "1234" or
                // longer goes to the server.
                if (code.length < 4) {
                    GAccountToast.newBuilder(activity, activity?.getString(R.string.gsdk_account_verification_code_error))
                } else {
                    service.phoneCodeLogin(phone, code, finishing)
                }
            }
        }
    }

    private fun checkPhone(phone: String): Boolean {
        // Called with the number after its spaces were removed.
        if (!PhoneCheckRelatedWrapper.isPhoneNumber(phone)) {
            GAccountToast.newBuilder(activity, activity?.getString(R.string.gsdk_account_phone_number_error))
            return false
        }
        return true
    }

    /**
     * Shared by visitor and phone sign-in, so both close the panel and answer the game the same
     * way.
     */
    private val finishing = object : IAccountCallback<UserInfoResult> {
        override fun onSuccess(result: UserInfoResult) {
            signedIn = true
            dialog?.dismiss()
            callback.onSuccess(result)
        }

        override fun onFailed(result: UserInfoResult) {
            // A failure leaves the panel open and signedIn false.
            GAccountToast.newBuilder(activity, result.gsdkError?.message)
        }
    }
}
