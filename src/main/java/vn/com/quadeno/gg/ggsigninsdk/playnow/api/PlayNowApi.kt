/*
 * Declares the PlayNow sign-in endpoint and wraps it in a service that reports every outcome
 * through two callbacks. The service uses the OAuth server's base URL and client setup through
 * GgOAuthApi.retrofit.
 */
package vn.com.quadeno.gg.ggsigninsdk.playnow.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import vn.com.quadeno.gg.ggsigninsdk.api.model.AuthorizationResponse
import vn.com.quadeno.gg.ggsigninsdk.api.model.handleResponseRetrofit
import vn.com.quadeno.gg.ggsigninsdk.common.enqueue
import vn.com.quadeno.gg.ggsigninsdk.internal.GgOAuthApi
import vn.com.quadeno.gg.ggsigninsdk.playnow.api.model.PlayNowSignInRequest
import vn.com.quadeno.gg.ggsigninsdk.qos.QosApiLogger

interface PlayNowApi {
    @POST("/oauth/v1/playnow/signin")
    fun signIn(@Header("Authorization") authorization: String, @Body request: PlayNowSignInRequest): Call<AuthorizationResponse>
}

/** Signs the device in without an account: the server answers a code, or a page to finish on. */
class PlayNowApiService {
    /**
     * Built once per service instance, so the domain and interceptor in effect at construction
     * stay in use.
     */
    private val api = GgOAuthApi.retrofit().create(PlayNowApi::class.java)

    fun signIn(
        authorization: String,
        request: PlayNowSignInRequest,
        onSuccess: (AuthorizationResponse) -> Unit,
        onError: (errorCode: String, errorMessage: String) -> Unit,
    ) {
        // HTTP responses go through handleResponseRetrofit, and a missing error body falls back to
        // api_failed. Transport failures are logged to QoS before they are reported.
        api.signIn(authorization, request).enqueue(onSuccess = { response ->
            handleResponseRetrofit(response, onSuccess, { onError(it?.error ?: "api_failed", it?.errorDescription ?: "") })
        }, onError = {
            QosApiLogger.logThrowable(it)
            onError("api_failed", it.message ?: "")
        })
    }
}
