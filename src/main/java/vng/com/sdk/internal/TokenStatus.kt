package vng.com.sdk.internal

/** Whether the push token that a notification event carries is still the device's current one. */
enum class TokenStatus {
    ACTIVE,
    EXPIRED
}
