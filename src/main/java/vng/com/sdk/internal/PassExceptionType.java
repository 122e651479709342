/*
 * Defines thirty constants, from INIT_SDK to SHARE_FB_BITMAP_NULL, and exposes them through one
 * immutable entries list.
 */
package vng.com.sdk.internal;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PassExceptionType {
    INIT_SDK,
    INIT_ONE_TIME,
    INIT_GAME_INFO,
    GSON_PARSE,
    CREATE_VIEW_MODEL,
    READ_ASSET_FILE,
    FILE_NOT_FOUND,
    INTERNAL_CREATE_SOCIAL_FRIEND_TYPE,
    INTERNAL_CREATE_EVENT_BUTTON_POSITION_TYPE,
    INTERNAL_CREATE_ENUM,
    INIT_VOICE,
    TOKEN_CLIENT_EMPTY,
    CREATE_WEB_SOCKET,
    CREATE_LOGIN_TYPE,
    CREATE_SECURE_ACCOUNT_TYPE,
    GET_RES_STRING,
    CREATE_FRAGMENT,
    LOGOUT_SOCIAL,
    LOGIN_SOCIAL_GOOGLE_CLIENT_ID,
    LOGIN_SOCIAL,
    VALID_SOCIAL_FAILED,
    NOT_ALLOW_PARSE,
    REQUEST_KEY,
    CREATE_USER_LOGIN_TYPE,
    CREATE_SOCIAL,
    GOOGLE_SERVICE_NOT_IMPLEMENT,
    LIFECYCLE_NOT_NULL,
    REWARD_PLACEMENT_NAME,
    LOGIN_VNGGAMESID,
    SHARE_FB_BITMAP_NULL;

    /**
     * Holds the constants in declaration order, so inserting a new one mid-list shifts the ordinal
     * and entries position of every later constant.
     */
    private static final EnumEntries<PassExceptionType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PassExceptionType> getEntries() {
        return ENTRIES;
    }
}
