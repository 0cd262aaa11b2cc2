package com.bytedance.ttgame.module.account.link

import com.bytedance.ttgame.base.GSDKError

/**
 * Outcome of a link operation and, on success, the account's links after it.
 */
class LinkResult(val gsdkError: GSDKError, var linkInfo: List<LinkInfo>? = null)
