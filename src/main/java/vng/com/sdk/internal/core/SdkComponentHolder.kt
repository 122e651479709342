package vng.com.sdk.internal.core

/** The name that the Crashlytics variants give the SDK singleton, which holds the component. */
typealias SdkComponentHolder = vng.com.sdk.internal.PassSdk
