package com.bytedance.ttgame.module.account.link

import android.app.Activity
import com.bytedance.ttgame.module.account.link.pojo.LinkReleaseModel

/**
 * Links third-party accounts (for example a phone number) to the signed-in account, and
 * releases them. Results arrive through the function passed in.
 */
interface ILinkService {
    fun linkRelease(model: LinkReleaseModel, callback: (LinkResult) -> Unit, showLoading: Boolean)

    fun linkAuth(activity: Activity?, scopeInfo: ScopeInfo, callback: (LinkResult) -> Unit)
}
