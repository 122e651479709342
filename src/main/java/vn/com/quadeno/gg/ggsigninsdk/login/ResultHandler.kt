/*
 * Splits an OAuth redirect URI into success or failure: a non-empty code wins, otherwise the error
 * fields are read, and any missing state, error code or message is passed on as an empty string.
 */
package vn.com.quadeno.gg.ggsigninsdk.login

import android.net.Uri
import vn.com.quadeno.gg.ggsigninsdk.GgSDKUtils

object ResultHandler {
    fun handleResult(
        uri: Uri,
        onSuccess: (state: String, code: String) -> Unit,
        onError: (state: String, errorCode: String, errorMessage: String) -> Unit
    ) {
        val code = GgSDKUtils.getOauthCode(uri)
        if (!code.isNullOrEmpty()) {
            onSuccess(GgSDKUtils.getState(uri) ?: "", code)
        } else {
            onError(
                GgSDKUtils.getState(uri) ?: "",
                GgSDKUtils.getErrorCode(uri) ?: "",
                GgSDKUtils.getErrorMessage(uri) ?: "",
            )
        }
    }
}
