/*
 * Tracking kinds for notifications, each tied to a string used both by Gson through
 * @SerializedName and by getValue.
 */
package vng.com.sdk.internal;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationTrackingType {
    @SerializedName("non-track")
    NON_TRACK("non-track"),
    @SerializedName("out-app")
    OUT_APP("out-app"),
    @SerializedName("in-app")
    IN_APP("in-app"),
    @SerializedName("token")
    TOKEN("token");

    private static final EnumEntries<NotificationTrackingType> entries = EnumEntriesKt.enumEntries(values());
    private final String value;

    NotificationTrackingType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static EnumEntries<NotificationTrackingType> getEntries() {
        return entries;
    }
}
