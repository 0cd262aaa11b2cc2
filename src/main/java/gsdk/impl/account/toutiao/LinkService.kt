/*
 * Unlinking calls the sign-in server with the session token, takes the returned phone and links
 * into UserAccountManager, and reports to the monitor. Linking is limited to phones and hands the
 * whole flow to ChangeBindCallback.open, turning the GSDKError it hears into a LinkResult.
 * linkRelease answers its callback once on each path.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.os.SystemClock
import com.bytedance.sdk.account.impl.AccountApiProvider
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.core.init.MainActivityTaskLifecycleCallback
import com.bytedance.ttgame.module.account.link.ILinkService
import com.bytedance.ttgame.module.account.link.LinkResult
import com.bytedance.ttgame.module.account.link.ScopeInfo
import com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel
import com.bytedance.ttgame.sdk.module.account.ui.widget.loading.LoadingDialog

/**
 * Links and unlinks accounts of the signed-in user. A phone (platform 2) is linked through the
 * phone dialog, which checks an SMS code and binds it.
 */
class LinkService : ILinkService {

    override fun linkRelease(model: LinkReleaseModel, callback: (LinkResult) -> Unit, showLoading: Boolean) {
        if (showLoading) {
            // Shown over whichever activity is resumed, not one the caller passes.
            LoadingDialog.show(MainActivityTaskLifecycleCallback.getResumedActivity())
        }
        val user = UserAccountManager.getInstance().currentAccount()
        val unbindWay = model.platformCode.toString()
        val start = SystemClock.elapsedRealtime()
        // The unlink call returns its JSON answer directly, so this thread waits for the server
        // and the loading dialog stays up until then.
        val response = AccountApiProvider.get().unlink(user.token, model.platformCode)
        LoadingDialog.dismiss()
        val error = UserAccountManager.errorOf(response)
        if (error.isSuccess) {
            // update returns null when nobody is signed in, so the success result then carries no
            // link list.
            val updated = UserAccountManager.getInstance().update(response.optJSONObject("data"))
            AccountMonitorReporter.reportUnbindBsdkSuccess(user.userId, unbindWay, SystemClock.elapsedRealtime() - start)
            callback(LinkResult(error, updated?.linkInfos))
        } else {
            // unbindWay is the platform code as text, for example "2" for a phone; this failure is
            // reported with the path "link_release".
            AccountMonitorReporter.reportUnbindBsdkFail(error.code, error.message, "link_release", user.userId, unbindWay)
            callback(LinkResult(error))
        }
    }

    /** Only a phone can be linked here; its extra's "page_level" places the phone dialog. */
    override fun linkAuth(activity: Activity?, scopeInfo: ScopeInfo, callback: (LinkResult) -> Unit) {
        // A null activity is refused as well, since the phone dialog needs one to show.
        if (activity == null || scopeInfo.platformCode != UserAccountManager.PLATFORM_PHONE) {
            callback(LinkResult(GSDKError(AccountService.ERROR_UNSUPPORTED, "cannot link platform ${scopeInfo.platformCode}")))
            return
        }
        // A missing extra or a missing key both give page level 0, since Bundle.getInt defaults to
        // 0.
        ChangeBindCallback.open(activity, scopeInfo.extra?.getInt("page_level") ?: 0) { result ->
            val links = if (result.isSuccess) UserAccountManager.getInstance().currentAccount().linkInfos else null
            callback(LinkResult(result, links))
        }
    }
}
