package vng.com.sdk.internal

import okhttp3.Interceptor
import okhttp3.Response
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * The SDK servers' calls (BaseRequest): each call and its answer's status go to the network log.
 */
class ApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        SdkLogger.log(SdkLogger.LogType.NETWORK, "${request.method} ${request.url} -> ${response.code}")
        return response
    }
}

/** The calls of requests that log nothing (BaseConfig). */
class NoOpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
