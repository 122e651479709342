package vng.com.sdk.internal

/** The string helpers under the name that the screens and models use. */
typealias SdkUtils = StringUtils
