/*
 * Builds the parameter maps for two signed requests. SignedRequestParams reads the game, the
 * user's session and the secure input, and encodes the password. It then signs six of these values
 * with AI.sign and puts them in the map together with the session ID, the user ID and the result
 * under sig. Its getKey picks a key from the user name or the password. SignedRequestParams2 signs
 * its values with AI.buildSignature. In both maps, ver holds the AI.prt result of a fixed
 * constant.
 */
package vng.com.sdk.internal

import java.util.HashMap
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.ExtInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureInput
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.helper.lib352.AI

open class SignedRequestParams(
    gameInfo: GameInfo,
    private val secureInput: SecureInput,
    private val userInfo: UserInfo
) : BaseParamWithKey(gameInfo) {
    override fun buildParams(): HashMap<String, Any?> {
        val session = userInfo.sessionId.orEmpty()
        val userID = userInfo.userId.orEmpty()
        val secureSession = secureInput.secureSessionID
        val gameId = gameInfo.gameId.orEmpty()
        // The type name is lowercased before signing, so a typeName of EMAIL is both signed and
        // sent as email.
        val type = secureInput.type.loginType.typeName.lowercase()
        // The time is read only once, so the signed timestamp and the one sent are the same value.
        val timestamp = currentTimeSeconds()
        val username = secureInput.userName
        // Only the encoded password is signed and sent as p; the raw password never enters the
        // map.
        val password = StringUtils.encodePassword(secureInput.password)

        val signature = AI.sign(
            gameId,
            secureSession,
            username,
            password,
            type,
            timestamp
        )

        val ver = "1.2.3"
        return hashMapOf<String, Any?>().apply {
            put("sessionID", session)
            put("userID", userID)
            put("secureSessionID", secureSession)
            put("gameID", gameId)
            put("type", type)
            put("timestamp", timestamp)
            put("u", username)
            put("p", password)
            put("sig", signature)
            put("ver", AI.prt(ver))
        }
    }

    /**
     * Tries the normalized user name first, then the normalized password. Only when both are null
     * or blank does it fall back to resolving the password against its confirmation.
     */
    override fun getKey(): String {
        // Chuẩn hóa username từ secureInput
        val normalizedUserName = StringUtils.normalizeUserName(secureInput.userName)
        if (!normalizedUserName.isNullOrBlank()) {
            return normalizedUserName
        }
        
        // Chuẩn hóa password từ secureInput
        val normalizedPassword = StringUtils.normalizePassword(secureInput.password)
        if (!normalizedPassword.isNullOrBlank()) {
            return normalizedPassword
        }
        
        // Resolve password với confirm password
        return StringUtils.resolvePassword(secureInput.confirmPassword, secureInput.password)
    }
}

/**
 * The signed update of a player's extra registration details (SdkClient builds it, the
 * updateExtInfo call sends it): the details go as one JSON field, covered by the signature with
 * the game, the user and the session.
 */
open class SignedRequestParams2(
    gameInfo: GameInfo,
    private val userInfo: UserInfo,
    private val extInfo: ExtInfo
) : BaseParams(gameInfo) {
    override fun buildParams(): HashMap<String, Any?> {
        val gameId = gameInfo.gameId.orEmpty()
        val userId = userInfo.userId.orEmpty()
        val session = userInfo.sessionId.orEmpty()
        // The details are serialized once, so the JSON string sent as extInfo is exactly the one
        // that is signed.
        val details = GsonUtils.toJson(extInfo)
        val timestamp = currentTimeSeconds().toString()
        return hashMapOf<String, Any?>().apply {
            put("gameID", gameId)
            put("userID", userId)
            put("sessionID", session)
            put("extInfo", details)
            put("timestamp", timestamp)
            // The signature inputs are the same strings placed in the map, in this order;
            // reordering the array changes the signature.
            put("sig", AI.buildSignature(arrayOf(gameId, userId, session, details, timestamp)))
            put("ver", AI.prt("1.2.3"))
        }
    }
}
