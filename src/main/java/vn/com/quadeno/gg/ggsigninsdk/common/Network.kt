/*
 * Builds the SDK's HTTP plumbing. HeaderInterceptor adds identity, language, version and platform
 * headers to each request. OkHttpClientFactory builds clients that include that interceptor when
 * one is set. The enqueue extension turns Retrofit's Callback into two lambdas. The factory's
 * field is read only when a client is built, so it must be set before then.
 */
package vn.com.quadeno.gg.ggsigninsdk.common

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import vn.com.quadeno.gg.ggsigninsdk.internal.InternalConfiguration

/** Adds the client's identity, language and version to every request of the SDK. */
class HeaderInterceptor : Interceptor {
    /**
     * These fields are read on every request, so changing them also affects clients already built
     * with this instance.
     */
    var clientIdentity: String = ""
    var languageCode: String = ""
    var clientVersion: String = ""

    /**
     * header replaces any value of the same name, so these four override anything the caller set.
     */
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("X-Client-Identity", clientIdentity)
                .header("Accept-Language", languageCode)
                .header("X-Client-Version", clientVersion)
                .header("X-Platform", InternalConfiguration.PLATFORM)
                .build()
        )
}

object OkHttpClientFactory {
    /**
     * When this is null, clients are built without the SDK headers.
     */
    var headerInterceptor: HeaderInterceptor? = null

    /**
     * A new client is built on each call, and the call timeout covers the whole call.
     */
    fun getOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .callTimeout(InternalConfiguration.API_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        .apply { headerInterceptor?.let { addInterceptor(it) } }
        .build()
}

/** Runs the call in the background; a response of any status goes to onSuccess. */
fun <T> Call<T>.enqueue(onSuccess: (Response<T>) -> Unit, onError: (Throwable) -> Unit) {
    // onSuccess receives every HTTP response, including 4xx and 5xx; onError receives only
    // failures where no response was read.
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = onSuccess(response)

        override fun onFailure(call: Call<T>, t: Throwable) = onError(t)
    })
}
