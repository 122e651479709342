/*
 * Holds the SDK_VERSION string and the UTDID_INVALID marker value.
 */
package cn.melbenex.sdk.ta.audid;

public class Constants {
    public static final String SDK_VERSION = "2.3.5.4-tw";

    public static final String UTDID_INVALID = "ffffffffffffffffffffffff";
}
