package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse
import vng.com.sdk.internal.core.helper.lib352.AI

/**
 * Recovers a guest account from its protecting email and password (LoginApi.recoverGuestEmail);
 * RecoveryGuestRequestHandler runs it.
 */
abstract class RecoveryGuestExecutor :
    ApiRequestBase<RequestContext, RecoveryGuest?, BaseResponse<RecoveryGuest?>, EmailLoginRequest>()

/** The signed parameters of the guest-recovery request; the password is sent encoded. */
class EmailLoginRequest(
    gameInfo: GameInfo,
    private val email: String,
    private val password: String
) : BaseParams(gameInfo) {

    override fun buildParams(): HashMap<String, Any?> {
        val gameID = gameInfo.gameId.orEmpty()
        val encodedPassword = StringUtils.encodePassword(password)
        val timestamp = currentTimeSeconds()
        return hashMapOf(
            "gameID" to gameID,
            "email" to email,
            "p" to encodedPassword,
            "timestamp" to timestamp,
            "sig" to AI.createSignature(arrayOf(gameID, email, encodedPassword, timestamp)),
            "ver" to AI.prt("1.2.3"),
        )
    }
}
