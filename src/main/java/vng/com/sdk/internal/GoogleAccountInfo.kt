/*
 * Wraps a Google sign-in account as SdkCredentials and reads each field from the account on every
 * call, replacing most null text fields with empty strings.
 */
package vng.com.sdk.internal

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

class GoogleAccountInfo(private val signInAccount: GoogleSignInAccount) :
    SdkCredentials {
    override fun getAuthType(): String = signInAccount.displayName.orEmpty()

    override fun getId(): String = signInAccount.id.orEmpty()

    override fun getSecret(): String = signInAccount.email.orEmpty()

    override fun getSessionKey(): String = signInAccount.photoUrl.toString()

    override fun getToken(): String = signInAccount.idToken.orEmpty()

    override fun getUserName(): String = ""

    override fun isLoggedIn(): Boolean = signInAccount.isExpired

    /**
     * Gives callers that need Google-specific data the wrapped account itself.
     */
    fun getAccount(): GoogleSignInAccount = signInAccount
}
