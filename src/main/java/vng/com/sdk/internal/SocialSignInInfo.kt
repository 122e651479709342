/*
 * Adapts a Google SignInCredential to SdkCredentials. It reports the social ID as the user name,
 * the display name as the auth type and the profile picture URI as the session key.
 */
package vng.com.sdk.internal

import com.google.android.gms.auth.api.identity.SignInCredential

internal class SocialSignInInfo(val signInCredential: SignInCredential, private val token: String, val socialID: String) : SdkCredentials {
    override fun isLoggedIn(): Boolean = false
    override fun getUserName(): String = socialID
    override fun getToken(): String = token
    override fun getSecret(): String = ""
    override fun getId(): String = signInCredential.id
    override fun getAuthType(): String = signInCredential.displayName ?: ""
    /**
     * A null URI becomes the text "null" through Kotlin's toString on nullable values.
     */
    override fun getSessionKey(): String = signInCredential.profilePictureUri.toString()
}
