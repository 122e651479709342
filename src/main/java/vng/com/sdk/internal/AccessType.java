/*
 * Defines two access levels, each with an int code; Gson reads and writes them as the strings "1"
 * and "2" through SerializedName, not as the ints.
 */
package vng.com.sdk.internal;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccessType {
    @SerializedName("1")
    FREE(1),
    @SerializedName("2")
    PRIVATE(2);

    /**
     * Built once, when the class loads, from values().
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    AccessType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return value;
    }

    public static EnumEntries<AccessType> getEntries() {
        return entries;
    }
}
