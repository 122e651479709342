/*
 * Sends a Retrofit response to onSuccess when it succeeded with a body. Otherwise it parses the
 * error body into an ErrorResponse for onError.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

import com.google.gson.Gson

import retrofit2.Response

import vn.com.quadeno.gg.ggsigninsdk.qos.QosApiLogger

@Deprecated(message = "Check status directly and should combine body and error")
internal fun <T> handleResponseRetrofit(
    response: Response<T>,
    onSuccess: (T) -> Unit,
    onError: (ErrorResponse) -> Unit
) {
    if (response.isSuccessful && response.body() != null) {
        onSuccess(response.body()!!)
        return
    }

    try {
        val body = response.errorBody()
        val jsonStr = (body?.string() ?: "")
        // string() reads the stream once, so the body is closed right after.
        body?.close()
        val jsonObject = Gson().fromJson(jsonStr, ErrorResponse::class.java)
        onError(jsonObject)
    } catch (e: Throwable) {
        QosApiLogger.logResponse(response)
        onError(ErrorResponse("api_failed", "", false))
    }
}
