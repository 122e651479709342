/*
 * Defines two account kinds and exposes them, in declaration order, as one shared immutable
 * entries list.
 */
package vng.com.sdk.internal;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccountType {
    NORMAL,
    ACCOUNT;

    private static final EnumEntries<AccountType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AccountType> getEntries() {
        return ENTRIES;
    }
}
