package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

/**
 * The Zalo sign-in state that the SDK keeps (zaloConfig.pb): the PKCE verifier and challenge of
 * the login under way, the oauth code it gave, the channel of the last login and the token.
 */
data class ResourceLoader(
    @SerializedName("codeVerifier") var codeVerifier: String? = null,
    @SerializedName("oauthCode") var oauthCode: String? = null,
    @SerializedName("loginChannel") var loginChannel: String? = null,
    @SerializedName("isGuestCert") var isGuestCert: Int = 0,
    @SerializedName("codeChallenge") var codeChallenge: String? = null,
    @SerializedName("authResult") var authResult: AuthResult? = null
) : JsonCopyable<ResourceLoader>() {
    override fun getClazz() = ResourceLoader::class.java

    /** The oauth code of a login that has not yet been exchanged for a token. */
    val pendingCode: String? get() = oauthCode
}

/** Zalo's token answer (and the legacy store's ZALO_ACCESS_TOKEN). */
data class AuthResult(
    @SerializedName("access_token") var accessToken: String = "",
    @SerializedName("refresh_token") var authCode: String = "",
    @SerializedName("expires_in") var expiresIn: Long = 0
) {
    fun hasSession(): Boolean = accessToken.isNotBlank()
}

typealias ZaloAccessToken = AuthResult
