/*
 * Builds the parameter map for an email-based request: the email, a timestamp in seconds, a
 * signature over game ID, email and timestamp, plus language, login country and a ver field.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.lib352.AI

open class EmailRequestParams(
    gameInfo: GameInfo,
    private val gameConfig: GameConfig,
    private val email: String
) : BaseParams(gameInfo) {

    fun getValidEmail(): String?{
        val email = StringUtils.normalizeEmail(email)
        // Null and whitespace-only results of normalizeEmail both become null; buildParams uses
        // the constructor email, not this value.
        return if (email == null || email.trim().isEmpty()) {
            null
        } else {
            email
        }
    }
    override fun buildParams(): HashMap<String, Any?> {
        // A missing gameId becomes an empty string, in both the signature and the gameID field.
        val gameID = gameInfo.gameId ?: ""
        val timestamp = currentTimeSeconds()
        val sig = AI.createSignature(gameID, email, timestamp)
        val result = HashMap<String, Any?>()
        result["email"] = email
        result["timestamp"] = timestamp
        result["sig"] = sig
        result["gameID"] = gameID
        result["lang"] = gameConfig.getLanguageTag()
        val country = gameConfig.getCountryValue()
        result["country_login"] = country?.countryLogin
        result["ver"] = AI.prt("1.2.3")
        return result
    }
}
