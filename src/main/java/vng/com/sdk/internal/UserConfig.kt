/*
 * Keeps per-login-type user state in an object that Gson maps to JSON, with each field also
 * readable under a single-letter alternate name. User info and secure sessions live in maps keyed
 * by LoginType.key. rawLastLoginType holds the key that getLastUserInfo looks up, so setUserInfo
 * and clearExceptGuest must keep it in step with the user info map. Every setter changes this
 * instance and returns it, so calls can be chained.
 */
package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.UserInfo

/**
 * Gson writes each field under its value name and reads either the value name or the listed
 * alternate.
 */
data class UserConfig(
    @SerializedName(value = "lastLoginType", alternate = ["b"])
    private var rawLastLoginType: String? = "",
    @SerializedName(value = "userInfoMap", alternate = ["c"])
    private var rawUserInfoMap: HashMap<String, UserInfo?> = HashMap(),
    @SerializedName(value = "secureSessionMap", alternate = ["d"])
    private var rawSecureSessionMap: HashMap<String, String> = HashMap(),
    @SerializedName(value = "emailLastLogin", alternate = ["e"])
    private var rawEmailLastLogin: String? = null,
    @SerializedName(value = "zingUserNameLastLogin", alternate = ["f"])
    private var rawZingUserNameLastLogin: String? = null,
    @SerializedName(value = "gameUser", alternate = ["g"])
    private var rawGameUser: GameUser? = null,
    @SerializedName(value = "guestLoginCount", alternate = ["h"])
    private var guestLoginCount: Int = 0,
    @SerializedName(value = "userAcceptP13", alternate = ["i"])
    private var rawUserAcceptP13: HashMap<String, Boolean> = HashMap(),
    @SerializedName(value = "isUsingQuickLogin", alternate = ["j"])
    private var usingQuickLogin: Boolean = false
) : JsonCopyable<UserConfig>() {
    override fun getClazz(): Class<UserConfig> = UserConfig::class.java

    fun getSecureSession(loginType: LoginType?): String? {
        return loginType?.let { rawSecureSessionMap[it.key] }
    }

    /**
     * A null, empty or whitespace-only session removes the entry instead of storing it, so "  "
     * clears the key and getSecureSession then returns null.
     */
    fun setSecureSession(loginType: LoginType, session: String? = null): UserConfig {
        if (session == null || session.trim().isEmpty()) {
            rawSecureSessionMap.remove(loginType.key)
        } else {
            rawSecureSessionMap[loginType.key] = session
        }
        return this
    }

    fun getUserInfo(loginType: LoginType): UserInfo? {
        return rawUserInfoMap[loginType.key]
    }

    fun setUserInfo(
        loginType: LoginType,
        userInfo: UserInfo?
    ): UserConfig {
        // A null userInfo stores null under the key and empties the last login key, so
        // lastUserInfo stops pointing at this type's entry.
        if (userInfo == null) {
            putUserInfo(loginType, null)
            rawLastLoginType = ""
            return this
        }
        // Info whose own loginType differs from the argument is ignored, and neither the map nor
        // the last login type changes.
        if (loginType == userInfo.loginType) {
            rawLastLoginType = loginType.key
            putUserInfo(loginType, userInfo)
        }
        return this
    }

    /**
     * Unlike setUserInfo, this stores the info under its own login type and leaves the last login
     * type untouched.
     */
    fun addUserInfo(info: UserInfo?): UserConfig {
        return if (info != null) {
            putUserInfo(info.loginType, info)
        } else this
    }

    fun getLastUserInfo(): UserInfo? {
        // Yields null both when no entry exists for the stored key and when that entry was set to
        // null.
        return rawUserInfoMap[rawLastLoginType]
    }

    // The property form that most callers use.
    @get:JvmName("lastUserInfo")
    val lastUserInfo: UserInfo? get() = getLastUserInfo()

    fun putUserInfo(loginType: LoginType, userInfo: UserInfo?): UserConfig {
        rawUserInfoMap[loginType.key] = userInfo
        return this
    }

    val emailLastLogin: String? get() = rawEmailLastLogin

    fun setEmailLastLogin(emailLastLogin: String?): UserConfig {
        this.rawEmailLastLogin = emailLastLogin
        return this
    }

    val gameUser: GameUser? get() = rawGameUser

    fun setGameUser(gameUser: GameUser?): UserConfig {
        this.rawGameUser = gameUser
        return this
    }

    fun getGuestLoginCount(): Int {
        return guestLoginCount
    }

    fun setGuestLoginCount(guestLoginCount: Int): UserConfig {
        this.guestLoginCount = guestLoginCount
        return this
    }

    val zingUserNameLastLogin: String? get() = rawZingUserNameLastLogin

    fun setZingUserNameLastLogin(zingUserNameLastLogin: String?): UserConfig {
        this.rawZingUserNameLastLogin = zingUserNameLastLogin
        return this
    }

    fun hasGuestLogin(): Boolean {
        // A zero or negative count both mean no guest login.
        return guestLoginCount > 0
    }

    fun setUserAcceptP13(userId: String, accepted: Boolean): UserConfig {
        rawUserAcceptP13[userId] = accepted
        return this
    }

    fun isUserAcceptP13(id: String?): Boolean {
        // Comparing with true turns a missing id, a null id or a stored false into false.
        return rawUserAcceptP13[id] == true
    }

    fun isUsingQuickLogin(): Boolean {
        return usingQuickLogin
    }

    fun setUsingQuickLogin(usingQuickLogin: Boolean): UserConfig {
        this.usingQuickLogin = usingQuickLogin
        return this
    }

    // Keeps only the guest entry's user info and forgets the last login.
    fun clearExceptGuest(): UserConfig {
        // Assigning to existing keys during forEach changes no key set, so the iteration is not
        // disturbed, and the cleared keys remain with null values.
        rawUserInfoMap.keys.forEach { key ->
            if (key != LoginType.GUEST.key) {
                rawUserInfoMap[key] = null
            }
        }

        // Emptying the last login key means lastUserInfo no longer returns the guest info either,
        // even though that entry is kept.
        rawLastLoginType = ""
        rawGameUser = null
        return this
    }
}
