package vng.com.sdk.core.enums

/** Outcome of an in-app purchase item, sent to analytics as [value]. */
enum class IAPStatus(val value: String) {
    SUCCESS("success"),
    CANCELED("canceled"),
    FAILED("failed")
}
