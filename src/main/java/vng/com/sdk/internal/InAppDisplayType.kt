package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

/**
 * How an in-app message is shown; the server's "type" field carries the lower-case name (e.g.
 * "webview", as ApolloSocketManager's own publications and ScreenMode's names have it).
 */
enum class InAppDisplayType {
    @SerializedName("full_modal") FULL_MODAL,
    @SerializedName("half_modal") HALF_MODAL,
    @SerializedName("header") HEADER,
    @SerializedName("webview") WEBVIEW
}

/** The in-app message screen's name for the same kinds. */
typealias InAppMessageType = InAppDisplayType
