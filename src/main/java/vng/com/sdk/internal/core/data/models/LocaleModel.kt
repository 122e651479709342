package vng.com.sdk.internal.core.data.models

/** A language that the SDK supports: its locale tag and the language of its strings. */
data class LocaleModel(val tag: String, val language: String)
