package vng.com.sdk.internal.core.data.models

/** How a login button is drawn in the login form. */
enum class LoginButtonMode {
    LONG, SHORT, SHORT_WITHOUT_TEXT, HIGHLIGHT, DIM, SUPPORT
}
