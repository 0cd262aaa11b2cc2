/*
 * Turns key-value pairs into a JSONObject and hands it to the main internal service's event log.
 * All helpers funnel through the private send, so every event has the same shape. pageShow and
 * pageClick are aliases that pass the user type as "source_type".
 */
package gsdk.impl.account.toutiao

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import org.json.JSONObject

/** Page views, clicks and phone steps of the account dialogs, sent to the event log. */
object EventTracker {
    const val PAGE_SHOW = "gsdk_account_page_show"
    const val PAGE_CLICK = "gsdk_account_page_click"

    /**
     * The same event as reportPageShow; userType is sent under the key "source_type".
     */
    fun pageShow(pageLevel: Int, page: String, userType: Int) = reportPageShow(pageLevel, page, userType)

    fun pageClick(pageLevel: Int, page: String, action: String, userType: Int) =
        reportClick(pageLevel, page, action, userType)

    fun reportPageShow(pageLevel: Int, page: String, sourceType: Int) =
        send(PAGE_SHOW, "page_level" to pageLevel, "page" to page, "source_type" to sourceType)

    fun reportClick(pageLevel: Int, page: String, action: String, sourceType: Int) =
        send(PAGE_CLICK, "page_level" to pageLevel, "page" to page, "action" to action, "source_type" to sourceType)

    fun sendCodeStart(scene: String, codeType: String) =
        send("gsdk_account_send_code_start", "scene" to scene, "code_type" to codeType)

    fun sendCodeSuccess(scene: String, codeType: String) =
        send("gsdk_account_send_code_success", "scene" to scene, "code_type" to codeType)

    /**
     * A null error still sends the event, but both error keys are then left out.
     */
    fun sendCodeFail(error: GSDKError?, scene: String, codeType: String) =
        send("gsdk_account_send_code_fail", "scene" to scene, "code_type" to codeType,
            "error_code" to error?.code, "error_msg" to error?.message)

    /**
     * Carries no parameters, only the event name.
     */
    fun changeBindStart() = send("gsdk_account_change_bind_start")

    fun changeBindFail(error: GSDKError?) =
        send("gsdk_account_change_bind_fail", "error_code" to error?.code, "error_msg" to error?.message)

    /** Every input of a page was filled for the first time. */
    fun inputComplete(scene: String) = send("gsdk_account_input_complete", "scene" to scene)

    /** The type of the signed-in account (0 when nobody is signed in), which the user-center events carry. */
    fun getSourceType(): Int = UserAccountManager.getInstance().currentAccount().userType

    private fun send(event: String, vararg params: Pair<String, Any?>) {
        val json = JSONObject()
        // JSONObject.put with a null value removes the key, so a null code or message is omitted
        // rather than sent as null. A repeated key keeps its last value.
        params.forEach { json.put(it.first, it.second) }
        // When the main internal service is not registered, getService gives null and the event is
        // dropped without an error.
        ModuleManager.getService(IMainInternalService::class.java)?.sendLog(event, json)
    }
}
