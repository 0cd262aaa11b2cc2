/*
 * Shows the user's linked phone number and lets them either unlink it or start linking a different
 * number. show stores the activity and builds an NBDialog; bindViews then reads the "phone"
 * argument from that dialog and makes the dialog the click listener of every button. onClick
 * dispatches on the view id and sends a tracking event for each click. Unlink and change-number
 * first ask for confirmation in a cancelable dialog, then call ILinkService, and on success store
 * the returned link list on the current account.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.api.GAccountToast
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.account.link.ILinkService
import com.bytedance.ttgame.module.account.link.LinkResult
import com.bytedance.ttgame.module.account.link.ScopeInfo
import com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel
import com.bytedance.ttgame.sdk.module.ui.BaseDialogCancelable
import com.bytedance.ttgame.sdk.module.ui.NBDialog
import com.bytedance.ttgame.sdk.module.ui.OnClickListener
import com.bytedance.ttgame.sdk.module.ui.clearAllDialog
import com.bytedance.ttgame.sdk.module.ui.nbDialog
import com.bytedance.ttgame.sdk.module.ui.singleTask

/**
 * One instance backs one dialog; show must run first, because every other method reads the dialog
 * and activity fields it sets.
 */
class LinkPhoneInfoDialog {
    private var dialog: NBDialog? = null
    private var activity: Activity? = null
    private var accountManagementDialog: AccountManagementDialog? = null
    private var backImage: ImageView? = null
    private var closeImage: ImageView? = null
    private var mobileText: TextView? = null
    private var contentText: TextView? = null
    private var unlinkButton: Button? = null
    private var changeMobileButton: Button? = null
    private var phone: String? = null
    private val dialogName = "NBLinePhoneInfoDialog"

    // One level deeper than the page that opened this dialog
    private val pageLevel: Int by lazy {
        // Worked example: if the opening page passed page_level 2, this page reports level 3, and
        // with no bundle it reports 1. Because the value is lazy, it is fixed on first read, so
        // reading it before show builds the dialog would lock it at 1.
        if (dialog?.bundle != null) {
            dialog?.bundle!!.getInt("page_level") + 1
        } else {
            1
        }
    }

    /**
     * Read once per instance and reused for every event this dialog reports.
     */
    private val sourceType: Int by lazy { EventTracker.getSourceType() }

    private val eventName = "usercenter_account_management_link_phone_info"

    /**
     * args defaults to an empty bundle, and bindViews later reads the "phone" key from the
     * dialog's arguments.
     */
    fun show(ctx: Activity, args: Bundle = Bundle(), accountManagementDialog: AccountManagementDialog) {
        activity = ctx
        this.accountManagementDialog = accountManagementDialog
        dialog = nbDialog(NBDialogBuilder(ctx, args, this))
        dialog?.show()
    }

    internal fun reportView() {
        EventTracker.reportPageShow(pageLevel, eventName, sourceType)
    }

    internal fun bindViews(activity: Activity, view: View) {
        // If the arguments hold no "phone" key, this is null and the mobile text is left empty.
        phone = dialog?.arguments?.getString("phone")
        backImage = view.findViewById(R.id.img_back)
        // The layout must contain img_back, since the non-null assertion throws otherwise; the
        // other views are handled with safe calls.
        backImage!!.setOnClickListener(dialog)
        closeImage = view.findViewById(R.id.img_close)
        closeImage?.setOnClickListener(dialog)
        mobileText = view.findViewById(R.id.tv_mobile)
        mobileText?.text = phone

        contentText = view.findViewById(R.id.tv_content)

        unlinkButton = view.findViewById(R.id.btn_unlink)
        unlinkButton?.setOnClickListener(dialog)

        changeMobileButton = view.findViewById(R.id.btn_change_link_mobile)
        changeMobileButton?.setOnClickListener(dialog)
        // Requires IMainInternalService to be registered; the assertion throws if it is missing.
        val appContext =
                ModuleManager.getService(IMainInternalService::class.java)!!.appContext
        // The phone value is inserted into the localized tips template.
        contentText?.text = String.format(
                appContext.resources.getString(R.string.gsdk_account_line_phone_info_tips),
                phone)
    }

    internal fun onClick(view: View) {
        when (view.id) {
            R.id.img_back -> {
                EventTracker.reportClick(pageLevel, eventName, "back", sourceType)

                // Back closes only this dialog, so the page underneath stays open.
                dialog?.dismiss()
            }
            R.id.img_close -> {
                // Close clears every dialog and reports the same fixed error that the
                // change-number flow reports when the user cancels.
                clearAllDialog()
                EventTracker.reportClick(pageLevel, eventName, "close", sourceType)
                ErrorReporter.instance.report(19, 5, GSDKError(-102801, ""))
            }
            R.id.btn_unlink -> {
                EventTracker.reportClick(pageLevel, eventName, "cancel_link", sourceType)
                // The confirmation page is reported one level deeper, for example level 3 becomes
                // 4.
                EventTracker.reportPageShow(pageLevel + 1, "usercenter_account_management_cancel_link", sourceType)

                // Without an activity, only the click events above are reported and no
                // confirmation is shown.
                if (activity == null) {
                    return
                }
                val mainService = ModuleManager.getService(IMainInternalService::class.java)
                BaseDialogCancelable(activity!!).show(mainService?.appContext?.getString(R.string.gsdk_account_unlink_phone_content),
                        object : OnClickListener {
                            override fun onClicked() {

                                EventTracker.reportClick(pageLevel, eventName, "confirm", sourceType)

                                val linkService = ModuleManager.getService(ILinkService::class.java)
                                val model = LinkReleaseModel(UserAccountManager.PLATFORM_PHONE, false)
                                // The release result is delivered to onLinkReleased below.
                                linkService?.linkRelease(model, ::onLinkReleased, true)

                            }

                            private fun onLinkReleased(result: LinkResult) {
                                // On success, the account's link list is replaced by the one
                                // returned and this dialog closes; on failure, the error message
                                // is passed to a toast. Both outcomes are reported.
                                if (result.gsdkError.isSuccess) {
                                    val context = activity
                                    val mainService = ModuleManager.getService(IMainInternalService::class.java)
                                    GAccountToast.newBuilder(context, mainService?.appContext?.getString(R.string.gsdk_account_permit_link_release_three_account_success))
                                    UserAccountManager.getInstance().currentAccount().linkInfos = result.linkInfo
                                    dialog?.dismiss()

                                } else {
                                    GAccountToast.newBuilder(activity, result.gsdkError.message)
                                }
                                ErrorReporter.instance.report(LinkEventType.UNLINK_PHONE.code(), 5, result.gsdkError)
                            }
                        }, object : OnClickListener {
                    override fun onClicked() {
                        EventTracker.reportClick(pageLevel, eventName, "cancel", sourceType)
                    }
                })
            }
            R.id.btn_change_link_mobile -> {
                EventTracker.reportClick(pageLevel, eventName, "update_phone", sourceType)

                if (activity == null) {
                    return
                }
                val mainService = ModuleManager.getService(IMainInternalService::class.java)
                BaseDialogCancelable(activity!!).show(mainService?.appContext?.getString(R.string.gsdk_account_change_link_phone),
                        object : OnClickListener {
                            override fun onClicked() {

                                EventTracker.reportClick(pageLevel, eventName, "confirm", sourceType)

                                // Checked again because this callback runs after the user taps
                                // confirm, which is later than the first check.
                                if (activity == null) {
                                    return
                                }
                                val scopeInfo = ScopeInfo()
                                scopeInfo.platformCode = UserAccountManager.PLATFORM_PHONE
                                // These extras tell the link flow that it was started from the
                                // user center, at this page level, to change the linked number.
                                val bundle = Bundle()
                                bundle.putBoolean("from_usercenter", true)
                                bundle.putInt("page_level", pageLevel)
                                bundle.putBoolean("modify_link_mobile", true)
                                scopeInfo.extra = bundle
                                val linkService = ModuleManager.getService(ILinkService::class.java)
                                linkService?.linkAuth(activity, scopeInfo, ::onLinkAuthed)
                            }

                            private fun onLinkAuthed(result: LinkResult) {
                                // Success needs a non-empty link list as well. For example, a
                                // successful result with an empty list goes to the else branch and
                                // is reported as LINK_PHONE with that successful error.
                                if (result.gsdkError.isSuccess && !result.linkInfo.isNullOrEmpty()) {
                                    val list = result.linkInfo?.filter {
                                        it.platformCode == UserAccountManager.PLATFORM_PHONE
                                    }

                                    // The management dialog is reopened only if the returned list
                                    // has a phone entry, singleTask returns false for its tag, and
                                    // the activity is still set.
                                    if (!list.isNullOrEmpty()
                                            && !singleTask("gsdk_account_account_manager_dialog")
                                            && activity != null) {
                                        AccountManagementDialog().show(activity!!)
                                    }
                                    // The list is stored even when it has no phone entry.
                                    UserAccountManager.getInstance().currentAccount().linkInfos = result.linkInfo

                                    ErrorReporter.instance.report(LinkEventType.LINK_PHONE.code(), 5, result.gsdkError)
                                } else {
                                    // A cancel is reported with the same fixed error as the close
                                    // button; any other failure is reported as LINK_PHONE.
                                    if (result.gsdkError.code == ChangeBindCallback.ERROR_CANCEL){
                                        ErrorReporter.instance.report(19, 5, GSDKError(-102801, ""))
                                    }else{
                                        ErrorReporter.instance.report(LinkEventType.LINK_PHONE.code(), 5, result.gsdkError)

                                    }
                                }
                            }
                        }, object : OnClickListener {
                    override fun onClicked() {
                        EventTracker.reportClick(pageLevel, eventName, "cancel", sourceType)
                    }
                })
            }
        }
    }

    /**
     * Does nothing, so every field keeps its reference after the dialog is dismissed.
     */
    internal fun onDismiss() {
    }

}
