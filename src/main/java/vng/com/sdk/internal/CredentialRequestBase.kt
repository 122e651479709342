/*
 * Adds confirmPassword, password and email accessors to a social login request, all read from
 * getSocialUserInfo. Each accessor returns the stored value, or an empty string when the info
 * object or the field is null or blank.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

abstract class CredentialRequestBase(
        gameInfo: GameInfo,
        gameConfig: GameConfig
) : SocialLoginParam(gameInfo, gameConfig) {

    val confirmPassword: String
        get() {
            // let runs on the possibly null String that the safe call produces, so a null info
            // object and a null field both reach the else branch. For example, a password of three
            // spaces comes back as an empty string.
            getSocialUserInfo()?.confirmPassword.let {
                return when {
                    !it.isNullOrBlank() -> it
                    else -> ""
                }
            }
        }

    val password: String
        get() {
            getSocialUserInfo()?.password.let {
                return when {
                    !it.isNullOrBlank() -> it
                    else -> ""
                }
            }
        }

    val email: String
        get() {
            getSocialUserInfo()?.email.let {
                return when {
                    !it.isNullOrBlank() -> it
                    else -> ""
                }
            }
        }
}

/** The guest, Apple and social requests' name for their base: a social login request for one game. */
typealias BaseAuthConfig = SocialLoginParam
