/*
 * Wraps GgOpenApi calls so that results reach listener callbacks instead of raw Retrofit
 * responses. Each method enqueues its call. Transport failures are logged and reported as
 * api_failed with the exception message. Server replies are mapped to onSuccess or onError, with
 * empty strings in place of missing error fields. Failures without an error code are logged before
 * the listener is told.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.open

import vn.com.quadeno.gg.ggsigninsdk.DeleteAccountListener
import vn.com.quadeno.gg.ggsigninsdk.api.model.handleResponseRetrofit
import vn.com.quadeno.gg.ggsigninsdk.api.open.listener.GetProfileListener
import vn.com.quadeno.gg.ggsigninsdk.common.enqueue
import vn.com.quadeno.gg.ggsigninsdk.qos.QosApiLogger

internal class GgOpenApiService {
    /**
     * One API instance is reused by both methods.
     */
    private val openApi = GgOpenApi.create()

    /**
     * Succeeds only when the parsed status is true. A false or null status, an unsuccessful HTTP
     * response, or an unparsable error body all end in onError.
     */
    fun deleteAccount(authorizationToken: String, accessToken: String, listener: DeleteAccountListener) {
        openApi.deleteAccount(authorizationToken, accessToken)
            .enqueue(onSuccess = { response ->
                handleResponseRetrofit(
                    response,
                    onSuccess = { body ->
                        val status = body.status
                        if (status == true) {
                            listener.onSuccess()
                        } else {
                            val err = body.error
                            if (err.isNullOrEmpty()) {
                                QosApiLogger.logResponse(response)
                            }
                            listener.onError(body.error ?: "", body.errorDescription ?: "")
                        }
                    },
                    onError = {
                        if (it.error.isNullOrEmpty()) {
                            QosApiLogger.logResponse(response)
                        }
                        listener.onError(it.error ?: "", it.errorDescription ?: "")
                    })
            }, onError = {
                QosApiLogger.logThrowable(it)
                listener.onError("api_failed", it.message ?: "")
            })
    }

    /**
     * Reads response.body() directly, and Retrofit gives a null body for unsuccessful HTTP
     * responses. Those responses reach onError with empty strings rather than a parsed error body.
     */
    fun getProfile(accessToken: String, listener: GetProfileListener) {
        openApi.getProfile(accessToken)
            .enqueue(onSuccess = { response ->
                val body = response.body()
                if (body?.status == true && body.data != null) {
                    // Success needs both a true status and non-null data.
                    listener.onSuccess(body.data)
                } else {
                    if (body?.error.isNullOrEmpty()) {
                        QosApiLogger.logResponse(response)
                    }
                    listener.onError(
                        body?.error ?: "",
                        body?.errorDescription ?: ""
                    )
                }
            }, onError = {
                QosApiLogger.logThrowable(it)
                listener.onError("api_failed", it.message ?: "")
            })
    }
}
