package gsdk.impl.account.toutiao

import android.app.Activity
import android.os.Bundle
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.account.api.GAccountToast
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.sdk.module.account.ui.widget.loading.LoadingDialog
import com.bytedance.ttgame.sdk.module.ui.clearAllDialog

/**
 * Ends a phone change of [ChangeBindPhoneDialog]. A change that succeeds closes every account
 * dialog; one that fails leaves the dialog open with the message.
 *
 * Whoever opens the dialog through [open] hears how it ended: the success, or -100001 when it was
 * closed without a change.
 */
class ChangeBindCallback(private val dialog: ChangeBindPhoneDialog) : IAccountCallback<BindResult?> {

    override fun onSuccess(result: BindResult?) {
        LoadingDialog.dismiss()
        dialog.cancelCountDown()
        GAccountToast.newBuilder(null, ModuleManager.getAppContext()?.getString(R.string.gsdk_account_change_bind_success))
        val waiting = opener
        opener = null
        clearAllDialog()
        waiting?.onDone(result?.error() ?: GSDKError(0, "success"))
    }

    override fun onFailed(result: BindResult?) {
        LoadingDialog.dismiss()
        EventTracker.changeBindFail(result?.error())
        GAccountToast.newBuilder(null, result?.error()?.message)
    }

    /** Hears how a phone dialog opened through [open] ended. */
    fun interface Opener {
        fun onDone(result: GSDKError)
    }

    companion object {
        const val ERROR_CANCEL = -100001
        private var opener: Opener? = null

        /** Opens the phone dialog below the page at [pageLevel]. */
        @JvmStatic
        fun open(activity: Activity, pageLevel: Int, listener: Opener) {
            opener = listener
            val args = Bundle()
            args.putInt("page_level", pageLevel)
            ChangeBindPhoneDialog().show(activity, args)
        }

        /** The phone dialog closed; an opener still waiting hears -100001. */
        internal fun dialogClosed() {
            val waiting = opener
            opener = null
            waiting?.onDone(GSDKError(ERROR_CANCEL, "cancel"))
        }
    }
}
