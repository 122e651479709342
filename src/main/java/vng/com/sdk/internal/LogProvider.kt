package vng.com.sdk.internal

/** Which sender a stored log row belongs to (the sdk_logs "type" column holds the name). */
enum class LogProvider {
    APOLLO, P13, PASS
}
