package vng.com.sdk.core.enums

/** The store a user's purchases go through; the first constant is the default. */
enum class Store {
    GOOGLE
}
