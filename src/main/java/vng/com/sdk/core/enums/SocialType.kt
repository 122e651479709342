/*
 * Links each public social login kind to its internal LoginType and sets the name Gson writes and
 * reads for it through @SerializedName. createFromLoginType maps back the other way.
 */
package vng.com.sdk.core.enums

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.LoginType

enum class SocialType(internal val loginType: LoginType) {

    @SerializedName("Unknown")
    UNKNOWN(LoginType.UNKNOWN),

    @SerializedName("Facebook")
    FACEBOOK(LoginType.FACEBOOK),

    @SerializedName("Zalo")
    ZALO(LoginType.ZALO),

    @SerializedName("ZingID")
    ZINGID(LoginType.ZINGID),

    @SerializedName("Google")
    GOOGLE(LoginType.GOOGLE),

    @SerializedName("Email")
    EMAIL(LoginType.EMAIL),

    @SerializedName("Guest")
    GUEST(LoginType.GUEST),

    @SerializedName("Instagram")
    INSTAGRAM(LoginType.INSTAGRAM),

    @SerializedName("Apple")
    APPLE(LoginType.APPLE),

    @SerializedName("Ciam")
    CIAM(LoginType.CIAM),

    @SerializedName("GGID")
    GGID(LoginType.GGID),

    @SerializedName("PH")
    PHONE(LoginType.VGA_PHONE);

    companion object {

        /**
         * Scans the entries in declaration order and returns the first whose loginType matches.
         * For example, LoginType.VGA_PHONE gives PHONE, and any LoginType with no entry falls back
         * to UNKNOWN.
         */
        internal fun createFromLoginType(loginType: LoginType): SocialType {
            for (type in values()) {
                if (type.loginType == loginType) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
