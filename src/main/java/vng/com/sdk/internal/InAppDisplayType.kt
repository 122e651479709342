package vng.com.sdk.internal

/** How an in-app message is shown; the server's "type" field carries the constant's name. */
enum class InAppDisplayType { FULL_MODAL, HALF_MODAL, HEADER, WEBVIEW }

/** The in-app message screen's name for the same kinds. */
typealias InAppMessageType = InAppDisplayType
