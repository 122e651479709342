/*
 * Holds the values of a guest-creation request as one immutable data class, and every field may be
 * null.
 */
package vn.com.quadeno.gg.ggsigninsdk.api.model

data class CreateGuestRequest(
    val deviceId: String?,
    val deviceName: String?,
    val codeChallenge: String?,
    val codeChallengeMethod: String?,
    val state: String?,
    val scope: String?,
    val responseType: String?,
    val redirectUri: String?,
    val platform: String?,
    val evtm: String?,
    val lang: String?,
    val allowedAuthMethod: Int?,
    val clientId: String?
)
