package vng.com.sdk.internal.core.enums

/** The login widgets import LoginType from here; it is the one enum of vng.com.sdk.internal. */
typealias LoginType = vng.com.sdk.internal.LoginType
