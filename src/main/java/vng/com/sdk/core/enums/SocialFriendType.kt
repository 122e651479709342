package vng.com.sdk.core.enums

/** Which friends a Facebook game request goes to. */
enum class SocialFriendType {
    APP_USERS,
    APP_NON_USERS
}
