/*
 * Writes quality-of-service events to Logcat as warnings, tagged with a session id and SDK version
 * taken from settable shared state.
 */
package vn.com.quadeno.gg.ggsigninsdk.qos

import android.util.Log
import retrofit2.Response

data class QosClientInfo(val sdkVersion: String)

/** Quality-of-service log of the sign-in SDK: unexpected states, tagged with the session. */
object QosLogger {
    /**
     * Invoked on every log call; when it is null, the log shows session=null.
     */
    var sessionIdCallback: (() -> String)? = null
    var clientInfo: QosClientInfo? = null

    fun logEvent(type: String, errorMessage: String? = null) {
        Log.w("GgSignInSDK", "$type session=${sessionIdCallback?.invoke()} sdk=${clientInfo?.sdkVersion} $errorMessage")
    }
}

object QosApiLogger {
    fun logResponse(response: Response<*>) {
        // Logs the status code and the full request URL, including its query string.
        QosLogger.logEvent("api_failed", "${response.code()} ${response.raw().request.url}")
    }

    fun logThrowable(throwable: Throwable) {
        QosLogger.logEvent("api_failed", throwable.toString())
    }
}
