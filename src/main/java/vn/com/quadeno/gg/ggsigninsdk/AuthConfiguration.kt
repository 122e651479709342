package vn.com.quadeno.gg.ggsigninsdk

/**
 * How one authentication runs: whether its tokens are kept in storage, the redirect URL (empty
 * keeps gg-<appId>://) and the auth mode.
 */
abstract class AuthConfiguration {
    var storeAccessToken: Boolean = true
    var redirectUrl: String = ""
    var authMode: AuthMode? = null
}

/** Sign-in through a social provider's credential ([vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider]). */
class ProviderAuthConfiguration : AuthConfiguration()

/** Sign-in of the device's guest account. */
class GuestAuthConfiguration : AuthConfiguration()
