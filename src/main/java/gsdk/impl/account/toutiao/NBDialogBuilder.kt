/*
 * Holds no state: the init block sets the activity, arguments and layout, and each DialogBuilder
 * hook forwards to the LinkPhoneInfoDialog passed in, which owns the views, clicks and dismissal
 * handling.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.sdk.module.ui.DialogBuilder

/** Joins [LinkPhoneInfoDialog] to its NBDialog: its layout, view setup, clicks and dismissal. */
class NBDialogBuilder(
    private val ctx: Activity,
    args: Bundle,
    private val infoDialog: LinkPhoneInfoDialog
) : DialogBuilder() {

    init {
        activity = ctx
        bundle = args
        layoutId = R.layout.account_link_phone_info_dialog
    }

    override fun onViewCreated(view: View) {
        // Views are bound before the page view is reported.
        infoDialog.bindViews(ctx, view)
        infoDialog.reportView()
    }

    override fun onClick(view: View) {
        infoDialog.onClick(view)
    }

    override fun onDismiss() {
        // Dismissal is left wholly to the info dialog; this builder adds no cleanup of its own.
        infoDialog.onDismiss()
    }
}
