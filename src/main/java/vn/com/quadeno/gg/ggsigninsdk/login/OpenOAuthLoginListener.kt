package vn.com.quadeno.gg.ggsigninsdk.login

/** Result of the login page: the authorization code, or the error it redirected with. */
interface OpenOAuthLoginListener {
    fun onSuccess(authorizationCode: String)

    fun onError(errorCode: String, message: String)
}
