package vn.com.quadeno.gg.ggsigninsdk.social

/** A social provider whose sign-in token the OAuth server exchanges for GG tokens. */
abstract class AuthProvider(val providerName: String) {
    var credential: AuthCredential? = null
        private set

    fun setCredential(credential: AuthCredential) {
        this.credential = credential
    }
}

/** The provider's own token for the signed-in user. */
open class AuthCredential(val token: String)
