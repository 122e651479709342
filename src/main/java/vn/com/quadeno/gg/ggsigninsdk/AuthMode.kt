package vn.com.quadeno.gg.ggsigninsdk

/** What a login is for, sent as auth_mode. */
enum class AuthMode(val rawValue: String) {
    LOGIN("login"),
    BIND_GUEST("bind_guest")
}
