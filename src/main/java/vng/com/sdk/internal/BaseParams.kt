package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * A request's parameters for one game: the request pipeline sends them as the value
 * (CachedRequestHolder.getOrCreateValue, which BaseConfig leaves unsupported), and each request
 * builds them in buildParams.
 */
abstract class BaseParams(val gameInfo: GameInfo) : BaseConfig() {

    open fun buildParams(): HashMap<String, Any?> = HashMap()

    override fun createValue(): HashMap<String, Any?> = buildParams()
}

/** The login requests' name for the same base (LoginRequestHandler takes a BaseParams). */
typealias LoginRequest = BaseParams

/** The forgot-password screens' name for the email request. */
typealias EmailForgotPasswordBody = EmailRequestParams
