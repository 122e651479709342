/*
 * An Idle or Executing flag. getEntries returns one list, built once from values().
 */
package vng.com.sdk.internal;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExecutionState {
    Idle,
    Executing;

    private static final EnumEntries<ExecutionState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ExecutionState> getEntries() {
        return $ENTRIES;
    }
}
