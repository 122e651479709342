package vn.com.quadeno.gg.ggsigninsdk.api.model

import com.google.gson.annotations.SerializedName
import vn.com.quadeno.gg.ggsigninsdk.common.BaseResponse

/** The tokens of a completed sign-in (the OAuth token endpoint's answer). */
data class AuthenticationResult(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("token_type") val tokenType: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("expires_in") val expiresIn: Long = 0,
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("social_id") val socialId: String? = null,
    @SerializedName("social_access_token") val socialAccessToken: String? = null,
    @SerializedName("sign_in_method") val signInMethod: String? = null,
)

data class Profile(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("open_id") val openId: String? = null,
    @SerializedName("display_name") val displayName: String? = null,
    @SerializedName("avatar") val avatarUrl: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("is_guest") val isGuest: Boolean? = null,
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("sign_in_method") val signInMethod: String? = null,
)

class GetProfileResponse : BaseResponse<Profile>()

/** The OAuth server's answer to a sign-in request: a code to exchange, or a page to finish on. */
data class AuthorizationResponse(
    @SerializedName("code") val code: String? = null,
    @SerializedName("redirect_uri") val redirectUri: String? = null,
)

/** An OAuth error answer. */
data class ErrorResponse(
    @SerializedName("error") val error: String? = null,
    @SerializedName("error_description") val errorDescription: String? = null,
    @SerializedName("status") val status: Boolean? = null,
)

/** The social channels of the older configuration (GgSignInSDKInfoManager.socialLoginChannels). */
enum class SocialLoginChannel {
    GOOGLE,
    FACEBOOK,
    ZING,
    APPLE
}
