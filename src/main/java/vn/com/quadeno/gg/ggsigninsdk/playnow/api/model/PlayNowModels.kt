/*
 * The JSON body of a PlayNow sign-in request.
 */
package vn.com.quadeno.gg.ggsigninsdk.playnow.api.model

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName values set the wire keys: appId is sent as client_id and redirectUrl as
 * redirect_uri. Renaming a Kotlin property therefore does not change the JSON.
 */
data class PlayNowSignInRequest(
    @SerializedName("client_id") val appId: String,
    @SerializedName("redirect_uri") val redirectUrl: String,
    @SerializedName("state") val state: String,
    @SerializedName("code_challenge") val codeChallenge: String,
    @SerializedName("code_challenge_method") val codeChallengeMethod: String,
    @SerializedName("response_type") val responseType: String,
    @SerializedName("device_token") val deviceToken: String,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("scope") val scope: String,
    @SerializedName("device_model") val deviceModel: String,
    @SerializedName("allowed_auth_method") val allowedAuthMethod: Int,
)
