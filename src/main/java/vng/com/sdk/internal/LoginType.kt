package vng.com.sdk.internal

import vng.com.sdk.R

/**
 * The ways a user signs in. [code] (= typeId, id, accType) is the number that the stores key on:
 * the first six follow the legacy store's order ("Unknown", "FB_VN", "ZL_VN", "GG_VN", "ZM_VN",
 * "GU_VN", see AccountLoader.getVersionKeys). [typeName] (= key, value, displayName) is the name
 * that SocialType travels under. -1 in a resource field means "not set".
 */
enum class LoginType(
    val code: Int,
    @get:JvmName("typeNameValue") val typeName: String,
    val trackingName: String,
    val profileName: String?,
    val textRes: Int,
    val shortTextRes: Int,
    /** The button's look: left the icon, top the background, right the text colour, bottom the label. */
    val defaultStyle: EdgeInsets,
    val highlightStyle: EdgeInsets? = null
) {
    UNKNOWN(0, "Unknown", "unknown", null, -1, -1, style()),
    FACEBOOK(1, "Facebook", "facebook", "facebook", R.string.facebook, R.string.facebook,
        style(R.drawable.sdk_ic_play_fb, R.color.sdk_facebook_button_text_color, R.drawable.sdk_draw_facebook_button)),
    ZALO(2, "Zalo", "zalo", "zalo", R.string.zalo, R.string.zalo,
        style(R.drawable.sdk_ic_play_zalo, R.color.sdk_login_text, R.drawable.sdk_draw_zalo_button)),
    GOOGLE(3, "Google", "google", "google", R.string.google, R.string.google,
        style(R.drawable.sdk_ic_play_gg, R.color.sdk_google_button_text_color, R.drawable.sdk_draw_google_button)),
    ZINGID(4, "ZingID", "zingid", "zingid", R.string.signInWithZing, R.string.zing_id,
        style(R.drawable.sdk_ic_play_z, R.color.sdk_login_text, R.drawable.sdk_draw_zing_button),
        style(R.drawable.sdk_ic_play_z_highlight, R.color.sdk_login_text, R.drawable.sdk_draw_zing_highlight_button)),
    GUEST(5, "Guest", "guest", "guest", R.string.continue_as_guest, R.string.continue_as_guest,
        style(R.drawable.sdk_ic_play, R.color.sdk_login_text, R.drawable.sdk_draw_guest_button),
        style(R.drawable.sdk_ic_play, R.color.sdk_login_text, R.drawable.sdk_draw_guest_highlight_button)),
    EMAIL(6, "Email", "email", "email", R.string.signInWithEmail, R.string.vgaEmail,
        style(R.drawable.sdk_ic_email, R.color.sdk_login_text, R.drawable.sdk_draw_email_button)),
    INSTAGRAM(7, "Instagram", "instagram", "instagram", -1, -1, style()),
    APPLE(8, "Apple", "apple", "apple", R.string.signInWithApple, R.string.signInWithApple,
        style(R.drawable.sdk_ic_apple, R.color.sdk_apple_button_text_color, R.drawable.sdk_draw_apple_button)),
    CIAM(9, "Ciam", "ciam", "ciam", -1, -1,
        style(R.drawable.sdk_ic_ciam, R.color.sdk_login_text, R.drawable.sdk_draw_ciam_button)),
    GGID(10, "GGID", "ggid", "ggid", R.string.sign_in_with_ggid, R.string.sign_in_with_ggid_short,
        style(R.drawable.sdk_ic_vng, R.color.sdk_login_text, R.drawable.sdk_draw_ggid_button)),
    VGA_PHONE(11, "PH", "phone", "phone", R.string.vgaPhone, R.string.vgaPhone,
        style(R.drawable.sdk_ic_phone, R.color.sdk_login_text, R.drawable.sdk_draw_button)),
    ZINGID_SIGN_UP(12, "ZingIDSignUp", "zingid_sign_up", "zingid", R.string.signInWithZing, R.string.zing_id,
        style(R.drawable.sdk_ic_play_z, R.color.sdk_login_text, R.drawable.sdk_draw_zing_button)),
    REGISTER(13, "Register", "register", "email", R.string.signInWithEmail, R.string.vgaEmail,
        style(R.drawable.sdk_ic_email, R.color.sdk_login_text, R.drawable.sdk_draw_email_button)),
    RECOVERY_ACCOUNT(14, "RecoveryAccount", "recovery_account", null, R.string.restoreGuestAccount, R.string.restoreGuestAccount,
        style(R.drawable.sdk_ic_recovery_account, R.color.sdk_login_text, R.drawable.sdk_draw_protect_button)),
    PROTECT_ACCOUNT(15, "ProtectAccount", "protect_account", null, R.string.protectGuestAccount, R.string.protectGuestAccount,
        style(R.drawable.sdk_ic_protect_account, R.color.sdk_login_text, R.drawable.sdk_draw_protect_button));

    val typeId: Int get() = code
    val id: Int get() = code
    val accType: Int get() = code
    val key: String get() = typeName
    val value: String get() = typeName
    val displayName: String get() = typeName
    fun getTypeName(): String = typeName
    fun displayName(): String = typeName

    companion object {
        /** The type stored under [code], or null when no type has it (e.g. -1 for a name not found). */
        @JvmStatic
        fun fromCode(code: Int): LoginType? = entries.firstOrNull { it.code == code }

        /** The type named [value] (its typeName, tracking name or constant name, case ignored), or null. */
        @JvmStatic
        fun fromValue(value: String?): LoginType? {
            val name = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            return entries.firstOrNull {
                it.typeName.equals(name, true) || it.trackingName.equals(name, true) || it.name.equals(name, true)
            }
        }

        /** As [fromValue], with UNKNOWN for a name that no type has. */
        @JvmStatic
        fun fromString(value: String?): LoginType = fromValue(value) ?: UNKNOWN
    }
}

/** A login button's look as LoginChannelButton applies it: left the icon, top the background, right the text colour. */
private fun style(icon: Int = -1, textColor: Int = -1, background: Int = -1) =
    EdgeInsets(left = icon, top = background, right = textColor)
