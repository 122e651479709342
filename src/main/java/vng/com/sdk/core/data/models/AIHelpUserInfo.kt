/*
 * Describes the signed-in user for AIHelp and builds the AIHelp UserConfig from it. Builder
 * collects the fields, keeping custom data as a JSONObject that build flattens to a string. The
 * class parcels that string with the other fields, and getUserConfig parses it back, adds role,
 * server and signed login details, and hands everything to UserConfig.
 */
package vng.com.sdk.core.data.models

import android.os.Parcel
import android.os.Parcelable
import net.aihelp.config.UserConfig
import org.json.JSONObject
import vng.com.sdk.R
import vng.com.sdk.internal.ModelBuilderContract
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.helper.lib352.NativeSecrets
import vng.com.sdk.internal.currentTimeSeconds
import vng.com.sdk.internal.getString

/**
 * customData holds the text of a JSON object, which getUserConfig parses; text that is not a JSON
 * object makes that call throw JSONException.
 */
open class AIHelpUserInfo(
    internal var userID: String = "",
    private var displayName: String = "",
    internal var loginType: String = "",
    private var roleID: String? = null,
    private var roleName: String? = null,
    private var serverID: String? = null,
    private var userTags: String? = null,
    private var customData: String? = null,
) : ModelInfoImpl() {

    /**
     * The timestamp is taken once, so the signature and the userProfileTimestamp field always
     * carry the same second.
     */
    internal fun getUserConfig(aiHelpAppKey: String): UserConfig {
        val currentTimeSeconds = currentTimeSeconds()
        val userProfileSig = NativeSecrets.sign(
            aiHelpAppKey,
            loginType,
            currentTimeSeconds,
            userID
        )
        // With no custom data it starts from an empty object. Existing keys with the six names
        // below are overwritten, and org.json removes a key when put with a null value, so a null
        // roleID also drops any roleID the caller put in custom data.
        val customDataJSONObject = customData?.let { JSONObject(it) } ?: JSONObject()
        customDataJSONObject.apply {
            put("roleID", roleID)
            put("roleName", roleName)
            put("serverID", serverID)
            put("userProfileLoginType", loginType)
            put("userProfileTimestamp", currentTimeSeconds)
            put("userProfileSig", userProfileSig)
        }
        // userTags and displayName go to the builder directly, while role and server values reach
        // AIHelp only inside the custom data string.
        return UserConfig.Builder()
            .setUserId(userID)
            .setUserTags(userTags)
            .setUserName(displayName)
            .setCustomData(customDataJSONObject.toString())
            .build()
    }

    /**
     * Mutable collector with a getter for every field, so callers can read back what they set
     * before calling build.
     */
    class Builder : ModelBuilderContract {

        companion object {

            /**
             * Returns an empty string when the game info has an AIHelp section that reports itself
             * configured, otherwise the localized missing-config message; a missing section and an
             * unconfigured one give the same message.
             */
            internal fun validateData(gameInfo: GameInfo): String {
                return (gameInfo.aiHelp?.takeIf { it.isConfigured() }?.let { "" } ?: getString(R.string.aihelpMissingConfigMessage))
            }
        }

        private var userID: String = ""
        private var displayName: String = ""
        private var loginType: String = ""
        private var roleID: String? = null
        private var roleName: String? = null
        private var serverID: String? = null
        private var userTags: String? = null
        /**
         * Kept as a JSONObject here and turned into text in build, so changes made to the same
         * object after build are not seen by the built instance.
         */
        private var customData: JSONObject? = null

        fun build(): AIHelpUserInfo {
            return AIHelpUserInfo(
                userID = userID,
                displayName = displayName,
                loginType = loginType,
                roleID = roleID,
                roleName = roleName,
                serverID = serverID,
                userTags = userTags,
                customData = customData?.toString(),
            )
        }

        fun getCustomData(): JSONObject? {
            return customData
        }

        fun getDisplayName(): String {
            return displayName
        }

        fun getLoginType(): String {
            return loginType
        }

        fun getRoleID(): String? {
            return roleID
        }

        fun getRoleName(): String? {
            return roleName
        }

        fun getServerID(): String? {
            return serverID
        }

        fun getUserID(): String {
            return userID
        }

        fun getUserTags(): String? {
            return userTags
        }

        fun setCustomData(customData: JSONObject?): Builder {
            this.customData = customData
            return this
        }

        fun setDisplayName(displayName: String): Builder {
            this.displayName = displayName
            return this
        }

        fun setLoginType(loginType: String): Builder {
            this.loginType = loginType
            return this
        }

        fun setRoleID(roleID: String?): Builder {
            this.roleID = roleID
            return this
        }

        fun setRoleName(roleName: String?): Builder {
            this.roleName = roleName
            return this
        }

        fun setServerID(serverID: String?): Builder {
            this.serverID = serverID
            return this
        }

        fun setUserID(userID: String): Builder {
            this.userID = userID
            return this
        }

        fun setUserTags(userTags: String?): Builder {
            this.userTags = userTags
            return this
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AIHelpUserInfo> {

            // Reads the eight strings in writeToParcel's order; the first three are always written
            // non-null, so the !! assertions hold for parcels written by this class.
            override fun createFromParcel(parcel: Parcel): AIHelpUserInfo {
                return AIHelpUserInfo(
                    userID = parcel.readString()!!,
                    displayName = parcel.readString()!!,
                    loginType = parcel.readString()!!,
                    roleID = parcel.readString(),
                    roleName = parcel.readString(),
                    serverID = parcel.readString(),
                    userTags = parcel.readString(),
                    customData = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<AIHelpUserInfo?> {
                return arrayOfNulls(size = size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userID)
        dest.writeString(displayName)
        dest.writeString(loginType)
        dest.writeString(roleID)
        dest.writeString(roleName)
        dest.writeString(serverID)
        dest.writeString(userTags)
        dest.writeString(customData)
    }
}
