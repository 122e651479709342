/*
 * Data holder that pairs a game's info with an email address and exposes both through two getters.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo

data class EmailForgotPasswordUseCaseParam(
    private val gameInfo: GameInfo,
    private val email: String,
) : ResultSpec<EmailRequestParams> {


    fun getEmailAddress() = email

    fun getGameInfoValue() = gameInfo
}
