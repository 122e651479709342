/*
 * Notification event kinds, each paired with the wire string Gson uses for it through
 * @SerializedName and that getValue returns.
 */
package vng.com.sdk.internal;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationEventType {
    @SerializedName("received")
    RECEIVED("received"),
    @SerializedName("received-foreground")
    RECEIVED_FOREGROUND("received-foreground"),
    @SerializedName("clicked")
    CLICKED("clicked"),
    @SerializedName("dismissed")
    DISMISSED("dismissed"),
    /**
     * Constant names and strings need not match: OPENAPP is written as open and OPTINT as opt-in,
     * so Gson and getValue use the strings, not name().
     */
    @SerializedName("open")
    OPENAPP("open"),
    @SerializedName("opt-in")
    OPTINT("opt-in"),
    @SerializedName("opt-out")
    OPTOUT("opt-out");

    /**
     * Built once from values() at class load, giving the Kotlin entries list.
     */
    private static final EnumEntries<NotificationEventType> entries = EnumEntriesKt.enumEntries(values());
    private final String value;

    NotificationEventType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static EnumEntries<NotificationEventType> getEntries() {
        return entries;
    }
}
