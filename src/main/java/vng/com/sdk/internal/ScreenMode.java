/*
 * Two screen modes that Gson reads and writes under the JSON strings full_screen and half_modal.
 */
package vng.com.sdk.internal;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScreenMode {
    @SerializedName("full_screen")
    FULL_SCREEN,
    @SerializedName("half_modal")
    HALF_MODAL;

    /**
     * Built once from values(); getEntries returns this same list on every call.
     */
    private static final EnumEntries<ScreenMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ScreenMode> getEntries() {
        return ENTRIES;
    }
}
