package vn.com.quadeno.gg.ggsigninsdk

/**
 * A way to sign in. [methodName] is the auth_method the login page takes, and [flag] the bit of
 * the method in allowed_auth_method.
 */
enum class AuthMethod(val methodName: String, val flag: Int) {
    GG("gg", 0),
    EMAIL("email", 1),
    PHONE_NUMBER("phone_number", 2),
    GOOGLE("google", 4),
    FACEBOOK("facebook", 8),
    APPLE("apple", 16),
    ZING("zing", 32),
    ZING_SIGN_UP("zing_sign_up", 64)
}
