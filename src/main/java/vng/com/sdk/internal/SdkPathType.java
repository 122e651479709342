/*
 * Ties each constant to a path that starts with a slash; for example, SDK_GOOGLE.getPath() gives
 * /sdk-google. @SerializedName keeps each Gson name equal to the constant name, so JSON carries
 * SDK_GOOGLE, not the path.
 */
package vng.com.sdk.internal;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum cho các SDK path
 */
public enum SdkPathType {
    
    @SerializedName("SDK")
    SDK("/sdk"),
    
    @SerializedName("SDK_GOOGLE")
    SDK_GOOGLE("/sdk-google"),
    
    @SerializedName("SDK_FACEBOOK")
    SDK_FACEBOOK("/sdk-facebook");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String path;

    SdkPathType(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    public static EnumEntries<SdkPathType> getEntries() {
        return ENTRIES;
    }
}
