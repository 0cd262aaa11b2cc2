/*
 * The user center for the signed-in account. It shows the account's user id and its phone, or a
 * "not bound" label, and a phone button that either opens LinkPhoneInfoDialog or starts binding a
 * phone. show builds an NBDialog whose builder sends view creation to bindViews and clicks to
 * handleClick. The NBDialog is also the click listener on the button and the close image. onClosed
 * runs whenever the dialog is dismissed.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.sdk.module.ui.NBDialog
import com.bytedance.ttgame.sdk.module.ui.clearAllDialog
import com.bytedance.ttgame.sdk.module.ui.nbDialog

/**
 * The user center: the signed-in account's id and phone. A linked phone opens
 * [LinkPhoneInfoDialog]; without one the phone dialog binds one, after which the center opens
 * again with it. [onClosed] runs when this dialog closes.
 */
class AccountManagementDialog @JvmOverloads constructor(private val onClosed: Runnable? = null) {
    private var dialog: NBDialog? = null
    private var activity: Activity? = null
    private val eventName = "usercenter_account_management"

    /**
     * Computed on first read, in bindViews, as the caller's page_level plus one: no page_level
     * gives 1, page_level 1 gives 2. It then stays fixed.
     */
    private val pageLevel: Int by lazy { (dialog?.bundle?.getInt("page_level") ?: 0) + 1 }

    fun show(ctx: Activity, args: Bundle = Bundle()) {
        activity = ctx
        // Inside this block, `activity` is the builder's property, not the field set just above,
        // so both need setting.
        dialog = nbDialog {
            activity = ctx
            bundle = args
            layoutId = R.layout.gsdk_account_account_manager_dialog
            onViewCreated { bindViews(it) }
            onClick { handleClick(it) }
            onDismiss { onClosed?.run() }
        }
        // The dialog field is already assigned here, so bindViews, which show runs, binds a
        // non-null listener.
        dialog?.show()
    }

    private fun linkedPhone(): String? {
        val user = UserAccountManager.getInstance().currentAccount()
        // A null linkInfos counts as unlinked; the mobile shows only when a phone-platform link
        // exists.
        val linked = user.linkInfos?.any { it.platformCode == UserAccountManager.PLATFORM_PHONE } == true
        return if (linked) user.mobile else null
    }

    private fun bindViews(view: View) {
        val phone = linkedPhone()
        view.findViewById<TextView>(R.id.tv_user_id).text =
            UserAccountManager.getInstance().currentAccount().userId.toString()
        val mobileText = view.findViewById<TextView>(R.id.tv_mobile)
        if (phone != null) mobileText.text = phone else mobileText.setText(R.string.gsdk_account_not_bound)
        val phoneButton = view.findViewById<Button>(R.id.btn_phone)
        phoneButton.setText(if (phone != null) R.string.gsdk_account_phone_manage else R.string.gsdk_account_bind_phone)
        phoneButton.setOnClickListener(dialog)
        view.findViewById<ImageView>(R.id.img_close).setOnClickListener(dialog)
        EventTracker.reportPageShow(pageLevel, eventName, EventTracker.getSourceType())
    }

    private fun handleClick(view: View) {
        when (view.id) {
            R.id.img_close -> {
                EventTracker.reportClick(pageLevel, eventName, "close", EventTracker.getSourceType())
                // This dismisses every SDK dialog showing, including this one, so onClosed runs.
                clearAllDialog()
            }
            R.id.btn_phone -> {
                val phone = linkedPhone()
                EventTracker.reportClick(pageLevel, eventName, if (phone != null) "link_phone_info" else "bind_phone",
                    EventTracker.getSourceType())
                if (phone != null) {
                    val args = Bundle()
                    args.putString("phone", phone)
                    // The next dialog gets this level and so sits one level deeper.
                    args.putInt("page_level", pageLevel)
                    LinkPhoneInfoDialog().show(activity!!, args, this)
                } else {
                    bindPhone()
                }
            }
        }
    }

    /** Opens the phone dialog; once a phone is bound the center opens again showing it. */
    fun bindPhone() {
        val host = activity ?: return
        ChangeBindCallback.open(host, pageLevel) { result ->
            if (result.isSuccess) {
                // A new center opens with no onClosed and level 1, and this one stays open beneath
                // it.
                AccountManagementDialog().show(host)
            }
        }
    }
}
