package vng.com.sdk.internal

/**
 * Where a stored log row stands: PENDING until sent, REQUESTING while its request runs, COMPLETED
 * once the server took it. SdkLogDaoImpl stores the constant's name.
 */
enum class SdkLogStatus {
    PENDING,
    REQUESTING,
    COMPLETED
}
