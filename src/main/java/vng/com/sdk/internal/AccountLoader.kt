/*
 * Migrates stored account profiles into UserInfo objects. applyLoginTypes walks a list of
 * preference keys and reads each profile from legacyPref, or else from secureStore. It hands the
 * JSON and its list position to loadUserInfo, which parses it and sets the login type. Profiles
 * read from legacyPref also get a protection flag and a decoded user id before save.
 */
package vng.com.sdk.internal

import android.content.Context
import javax.inject.Inject
import org.json.JSONObject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.helper.PreferenceStore
import vng.com.sdk.internal.core.helper.gson.GsonUtils

internal class AccountLoader @Inject constructor(
    pref: PreferenceStore,
    @RuntimeQualifier
    context: Context,
    @NotifyFlag
    gDriveEnabled: Boolean
) : DataStoreMigrator(pref, context, gDriveEnabled) {

    /**
     * The position index gives a first login type, and a "channel" field, when present, overrides
     * it. For example, "ZL" becomes 2, and an unlisted channel passes null to toLoginType.
     */
    override fun loadUserInfo(data: String, i: Int): UserInfo? =
        GsonUtils.fromJson(data, UserInfo::class.java)?.also {
            LoginFlowType.loginTypeMapper.toLoginType(i).let { loginType ->
                it.loginType = loginType
                val js = JSONObject(data)
                if (js.has("channel")) {
                    val chanel = js.getString("channel")
                    it.loginType = when(chanel) {
                        "Unknown" -> 0
                        "FB" -> 1
                        "ZL" -> 2
                        "GG" -> 3
                        "ZM" -> 4
                        "GU_ZL" -> 5
                        else -> null
                    }.let(LoginFlowType.loginTypeMapper::toLoginType)
                }
            }
        }

    /**
     * The order matches the channel numbers in loadUserInfo: index 0 is Unknown, 1 is FB, and so
     * on through 5 for GU.
     */
    override fun getVersionKeys() = arrayOf("Unknown", "FB_VN", "ZL_VN", "GG_VN", "ZM_VN", "GU_VN")

    override fun applyLoginTypes(listType: Array<String> ) {
        var i = 0
        for (s in listType) {
            val value = legacyPref.getString(s, null)
            // A missing value or the marker "1" yields no profile here, so the same key is then
            // tried in secureStore.
            val userInfo = if (value == null || value == "1")
                null
            else
                loadUserInfo(value, i)

            if (userInfo != null) {
                userInfo.map = StringUtils.toBoolean(legacyPref.getString(".IS_PROTECTED", ""))
                val lastSessionIdResult = legacyPref.getString(prefSuffix, "")
                if (!lastSessionIdResult.isNullOrBlank())
                    // Each character code is lowered by 100, and only the first two dash-separated
                    // parts are kept.
                    userInfo.userId = lastSessionIdResult.toCharArray()
                        .apply { forEachIndexed { index, _ -> set(index, get(index) - 100 ) } }
                        .let(::String)
                        .split("-")
                        .let { "${it[0]}-${it[1]}" }
                userInfo.save()
            } else {
                val secureSpUserProfile = secureStore.getString(s, null)
                if (secureSpUserProfile != null) {
                    loadUserInfo(secureSpUserProfile, i)?.save()
                }
            }
            i++
        }
    }
}
