/*
 * Shows a dialog where the user enters a new phone number and an SMS code to change the phone
 * bound to the current account. show() wraps a content object that receives this instance, and
 * initViews makes the dialog the click listener of every control, with handleClick choosing the
 * action by view id. Sending a code checks the number and asks SmsService for an SMS, starting a
 * 60-second countdown on success. Confirming checks both fields, verifies the code, then sends the
 * resulting ticket and the user's token to BindRequest. Text watchers keep the clear icons and the
 * confirm button in step with the fields, and EventTracker logs views, clicks and each step's
 * outcome.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.account.api.AccountApi
import com.bytedance.sdk.account.impl.AccountApiProvider
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.api.GAccountToast
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.cloud.api.ICloudService
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants
import com.bytedance.ttgame.sdk.module.account.utils.CustomCountDownTimer
import com.bytedance.ttgame.sdk.module.account.utils.PhoneCheckRelatedWrapper
import com.bytedance.ttgame.sdk.module.account.ui.widget.loading.LoadingDialog
import com.bytedance.ttgame.sdk.module.ui.HyperlinkClickableSpan
import com.bytedance.ttgame.sdk.module.ui.NBDialog
import com.bytedance.ttgame.sdk.module.ui.clearAllDialog
import com.bytedance.ttgame.sdk.module.ui.nbDialog
import java.util.HashMap
import kotlin.text.replace

/**
 * 更换手机弹窗
 */
class ChangeBindPhoneDialog {

    private var dialog: NBDialog? = null
    private var activity: Activity? = null
    private val pageName = "NBChangeBindPhoneDialog"
    /**
     * Resolved on first read and then fixed: the parent's "page_level" from the dialog bundle plus
     * one, so a parent at level 2 gives 3. If the dialog is still null when first read, the level
     * stays 1 for the life of this instance.
     */
    private val pageLevel: Int by lazy { resolvePageLevel() }
    private var backButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var mobileEdit: EditText? = null
    private var codeEdit: EditText? = null
    private var sendCodeBtn: TextView? = null
    private var confirmButton: Button? = null
    private var encounterProblem: TextView? = null
    private var lbAccount: AccountApi? = null
    private var verifyToken: String? = null
    private var clearMobile: ImageView? = null
    private var clearCode: ImageView? = null
    /**
     * Created in initViews with a 60000 ms span and 1000 ms ticks bound to the send-code button,
     * and started only after an SMS is sent.
     */
    private var countDown: CustomCountDownTimer? = null
    /**
     * Pairs each input field with its clear icon; every watcher walks all pairs, so adding a field
     * here also makes it required for the confirm button.
     */
    private var clearMap: HashMap<EditText?, ImageView?>? = HashMap()
    /**
     * Makes the input-complete event fire once per dialog instance, on the first time every field
     * holds text.
     */
    private var firstInput = true

    private val pageShowEvent = "usercenter_change_bind_phone"

    /**
     * The dialog is assigned before show() so that initViews, clicks and the lazy pageLevel can
     * read it.
     */
    fun show(ctx: Activity, args: Bundle = Bundle()) {
        this.activity = ctx
        val content = ChangeBindDialogContent(ctx, args, this)
        dialog = nbDialog(content)
        dialog?.show()
    }

    private fun resolvePageLevel(): Int {
        var parentLevel = 0
        dialog?.bundle?.let {
            parentLevel = it.getInt("page_level")
        }
        return parentLevel + 1
    }

    internal fun initViews(activity: Activity, view: View) {
        // The ticket comes from the arguments of the dialog built in show, so the dialog must
        // exist before this runs.
        verifyToken = dialog?.arguments?.getString("ticket")
        backButton = view.findViewById(R.id.img_back)
        // Clicks go to the dialog object rather than to this class, so each id listed here must
        // also be handled in handleClick.
        backButton?.setOnClickListener(dialog)
        closeButton = view.findViewById(R.id.img_close)
        closeButton?.setOnClickListener(dialog)
        mobileEdit = view.findViewById(R.id.et_mobile)
        codeEdit = view.findViewById(R.id.et_code)
        codeEdit?.setOnClickListener(dialog)
        sendCodeBtn = view.findViewById(R.id.send_code)
        sendCodeBtn?.setOnClickListener(dialog)
        confirmButton = view.findViewById(R.id.btn_ok)
        confirmButton?.setOnClickListener(dialog)
        clearMobile = view.findViewById(R.id.img_clear_mobile)
        clearMobile?.setOnClickListener(dialog)
        clearCode = view.findViewById(R.id.img_clear_code)
        clearCode?.setOnClickListener(dialog)

        // Only the mobile field gets phone formatting from its watcher; the code field only drives
        // the visibility and enable state.
        lbAccount = AccountApiProvider.get()
        clearMap?.put(mobileEdit, clearMobile)
        clearMap?.put(codeEdit, clearCode)
        mobileEdit?.addTextChangedListener(PhoneInputWatcher(mobileEdit, clearMap))
        codeEdit?.addTextChangedListener(PhoneInputWatcher(codeEdit, clearMap))

        encounterProblem = view.findViewById(R.id.tv_encounter_problems)
        setupEncounterLink()

        countDown = CustomCountDownTimer(60000L, 1000L, sendCodeBtn)
    }

    internal fun reportPageView() {
        // Reading pageLevel here can be the first access that fixes its value.
        EventTracker.pageShow(pageLevel, pageShowEvent, AccountManager.getInstance().currentUser().userType)
    }

    /**
     * Stops the send-code countdown; calling it with no timer created does nothing.
     */
    internal fun cancelCountDown() {
        if (countDown != null) {
            countDown?.cancel()
        }
    }

    internal fun handleClick(view: View) {
        when (view.id) {
            R.id.img_back -> {
                EventTracker.pageClick(pageLevel, pageShowEvent, "back", AccountManager.getInstance().currentUser().userType)
                // Back dismisses only this dialog, while close below calls clearAllDialog after
                // reporting an error.
                dialog?.dismiss()
            }
            R.id.img_close -> {
                ErrorReporter.instance.report(19, 5, GSDKError(-102801, ""))
                EventTracker.pageClick(pageLevel, pageShowEvent, "close", AccountManager.getInstance().currentUser().userType)
                clearAllDialog()
            }
            R.id.img_clear_mobile -> mobileEdit?.setText("")
            R.id.img_clear_code -> codeEdit?.setText("")
            R.id.send_code -> {
                EventTracker.pageClick(pageLevel, pageShowEvent, "send_verification", AccountManager.getInstance().currentUser().userType)
                val input = mobileEdit?.text?.toString() ?: "null"
                // Trimming drops leading and trailing control characters and spaces, and inner
                // spaces are removed only for the check, so a formatted number such as "138 0000
                // 0000" is tested as "13800000000".
                val trimmedInput = input.trim { it <= ' ' }
                if (!PhoneCheckRelatedWrapper.isPhoneNumber(trimmedInput.replace(" ", ""))) {
                    val errorMsg =
                        ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)!!.getAppContext()
                        .getString(R.string.gsdk_account_phone_number_error)
                    // The error toast appears only while the dialog is on screen, so a tap
                    // arriving after dismissal shows nothing.
                    if (dialog != null && dialog!!.isShowing) {
                        GAccountToast.newBuilder(activity, errorMsg)
                    }
                } else {
                    EventTracker.sendCodeStart("change_bind", "notify")
                    sendSmsCode(input)
                }
            }
            R.id.btn_ok -> {
                EventTracker.pageClick(pageLevel, pageShowEvent, "confirm", AccountManager.getInstance().currentUser().userType)
                val phone = mobileEdit?.text?.toString() ?: "null"
                val code = codeEdit?.text?.toString() ?: "null"
                val trimmedInput = phone.trim { it <= ' ' }
                if (!PhoneCheckRelatedWrapper.isPhoneNumber(trimmedInput.replace(" ", ""))) {
                    val errorMsg =
                        ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)!!.getAppContext()
                            .getString(R.string.gsdk_account_phone_number_error)
                    if (dialog != null && dialog!!.isShowing) {
                        GAccountToast.newBuilder(activity, errorMsg)
                    }
                } else {
                    // A short code is only rejected while an activity is attached
                    if (code.length < 4) {
                        activity?.let {
                            val errorMsg =
                                ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)
                                    ?.getAppContext()
                                    ?.getString(R.string.gsdk_account_verification_code_error)
                            GAccountToast.newBuilder(it, errorMsg)
                            return
                        }
                    }
                    submitChange(phone, code)
                }
            }
        }
    }

    private fun sendSmsCode(phone: String) {
        // The loading dialog opened here is dismissed in both callbacks below, on success and on
        // failure alike.
        LoadingDialog.show(activity)
        val cloudService = ModuleManager.getService<ICloudService>(ICloudService::class.java)
        val fetchValue = cloudService?.fetchValue("change_mobile_sms_template_id")
        // The template id comes from cloud config. A missing or non-numeric value becomes 0, which
        // the server refuses, so the failure callback below dismisses the loading dialog.
        val templateId = fetchValue?.toString()?.toIntOrNull() ?: 0
        SmsService.instance.sendCode(activity, templateId, phone, object : IAccountCallback<GSDKError?> {
            override fun onSuccess(error: GSDKError?) {
                LoadingDialog.dismiss()
                EventTracker.sendCodeSuccess("change_bind", "notify")
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable for a retry.
                countDown?.start()
            }

            override fun onFailed(error: GSDKError?) {
                LoadingDialog.dismiss()
                EventTracker.sendCodeFail(error, "change_bind", "notify")
                GAccountToast.newBuilder(activity, error?.message)
            }
        })
    }

    private fun submitChange(phone: String, code: String) {
        // On a verified code this method leaves the loading dialog open and hands off to
        // ChangeBindCallback; only the failure path dismisses it here.
        LoadingDialog.show(activity)
        EventTracker.changeBindStart()
        SmsService.instance.verifyCode(phone, code, object : IAccountCallback<BindResult?> {
            override fun onSuccess(v: BindResult?) {
                onChangeSucceeded(v)
            }

            override fun onFailed(v: BindResult?) {
                onChangeFailed(v)
            }

            // The ticket returned by code verification, not the one read in initViews, is what
            // goes into the change request along with the current user's token and the configured
            // UI flag.
            fun onChangeSucceeded(result: BindResult?) {
                val params = HashMap<String, Any?>()
                params["token"] = AccountManager.getInstance().currentUser()?.token
                params["ticket"] = result?.ticket()
                params["ui_flag"] = ModuleManager.getService<IGameSdkConfigService>(
                    IGameSdkConfigService::class.java
                )?.uiFlag
                BindRequest().changeBind(params, ChangeBindCallback(this@ChangeBindPhoneDialog))
            }

            fun onChangeFailed(result: BindResult?) {
                LoadingDialog.dismiss()
                EventTracker.changeBindFail(result?.error())
                GAccountToast.newBuilder(activity, result?.error()?.message)
            }
        })
    }

    private fun setupEncounterLink() {
        val host = activity
        // The link text is built from the activity's resources, so it is skipped when no activity
        // is set or it is finishing.
        if (host == null || host.isFinishing) {
            return
        }
        val fullText = host.resources.getString(
            R.string.gsdk_encounter_problems_contact_customer
        )
        val linkText = host.resources.getString(R.string.gsdk_account_contact_service)
        val spannableString = android.text.Spannable.Factory.getInstance().newSpannable(
            fullText
        )
        val linkSpan = HyperlinkClickableSpan(
            { view -> onCustomerServiceClick(view) },
            ModuleManager.getService<ICoreInternalService>(ICoreInternalService::class.java)!!.getAppContext().resources
                .getColor(R.color.gsdk_base_color_86909C)
        )
        // The link text must occur within the full text: with a full text "Problems? Contact
        // service" and link "Contact service", the span covers indices 10 to 25, while a missing
        // link text would give a start of -1.
        spannableString.setSpan(
            linkSpan,
            fullText.indexOf(linkText),
            fullText.indexOf(linkText) + linkText.length,
            android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        encounterProblem?.text = spannableString
        encounterProblem?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps the link from showing a colored background when tapped.
        encounterProblem?.highlightColor = Color.TRANSPARENT
    }

    private fun onCustomerServiceClick(view: View) {
        EventTracker.pageClick(pageLevel, pageShowEvent, "customer_service", AccountManager.getInstance().currentUser().userType)
        val webViewService = ModuleManager.getService<IWebViewService>(IWebViewService::class.java)
        // Opens a web page titled with the customer service string at the URL held in
        // AccountConstants, on top of the current activity.
        webViewService?.showWebView(
            activity,
            ModuleManager.getAppContext()!!.resources.getString(R.string.gsdk_account_customer_service),
            AccountConstants.ACCOUNT_LOG_OFF_SERVICE_URL
        )
    }

    /**
     * Inner so that it can compare against mobileEdit and update confirmButton and firstInput of
     * the enclosing dialog.
     */
    inner class PhoneInputWatcher(
        val watchedInput: EditText?,
        val clearButtons: HashMap<EditText?, ImageView?>?
    ) : TextWatcher {

        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            if (watchedInput == mobileEdit) {
                // Only the mobile field is reformatted; this watcher is passed along with the
                // field.
                PhoneCheckRelatedWrapper.formatPhoneNumber(editable as CharSequence, mobileEdit, this)
            }
            var isAllReady = true
            // A field counts as empty when its text is empty, which hides its clear icon and
            // blocks confirmation; any non-empty field shows its icon.
            clearButtons?.forEach { 
                if (it.key?.text.toString().isNullOrEmpty()) {
                    it.value?.visibility = View.GONE
                    isAllReady = false
                } else it.value?.visibility = View.VISIBLE
            }
            // Confirm is enabled only when every field in the map has text, for example a typed
            // number with an empty code leaves it disabled.
            confirmButton?.isEnabled = isAllReady
            if (isAllReady && firstInput) {
                firstInput = false
                EventTracker.inputComplete("change_bind")
            }
        }

    }

}
