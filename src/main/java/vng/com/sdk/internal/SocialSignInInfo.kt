package vng.com.sdk.internal

import com.google.android.gms.auth.api.identity.SignInCredential

internal class SocialSignInInfo(val signInCredential: SignInCredential, val token: String, val socialID: String) : SdkCredentials {
    override val isLoggedIn: Boolean
        get() = false
    override val userName: String
        get() = socialID
    override val accessToken: String
        get() = token
    override val secret: String
        get() = ""
    override val id: String
        get() = signInCredential.id
    override val authType: String
        get() = signInCredential.displayName ?: ""
    override val sessionKey: String
        get() = signInCredential.profilePictureUri.toString()
}
