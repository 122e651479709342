/*
 * Lists four API actions and exposes them, in declaration order, through one immutable entries
 * list built once at class load.
 */
package vng.com.sdk.internal;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ApiAction {
    PAY,
    CHECK_ITEM_REWARD,
    VERIFY_REWARD,
    GET_PRODUCT_LIST;

    private static final EnumEntries<ApiAction> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ApiAction> getEntries() {
        return ENTRIES;
    }
}
