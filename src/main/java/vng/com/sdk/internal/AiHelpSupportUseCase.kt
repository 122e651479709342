package vng.com.sdk.internal

import javax.inject.Inject
import net.aihelp.init.AIHelpSupport
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * UseCase for AI Help operations.
 *
 * execute validates the game's AI Help data and passes the request on;
 * run updates the AI Help user info or shows the AI Help screen.
 */
class AiHelpSupportUseCase @Inject constructor(
    private val gameInfo: GameInfo
) : EData() {

    override fun accept(component: ComponentSubcomponent) {
        component.inject(this)
    }

    /**
     * Throws SdkException if AI Help info is invalid.
     */
    @Throws(SdkException::class)
    override suspend fun execute(param: RequestParam<BaseRequest2>): BaseRequest2 {
        val validationError = AIHelpUserInfo.Builder.validateData(gameInfo)
        // Whitespace-only validation messages count as valid.
        if (validationError != null && validationError.trim().isNotEmpty()) {
            throw SdkException(validationError)
        }
        // Returns the request copy unchanged on success.
        return param.request
    }

    override suspend fun run(request: BaseRequest2): SdkResult<String?> {
        // Any other request type fails with ErrorCode.NOCODE rather than throwing.
        return when (request) {
            is UpdateUserInfoRequest -> handleUpdateUserInfo(request)
            is ShowHelpRequest -> handleShowHelp(request)
            else -> SdkResult.Failure(ErrorInfo(ErrorCode.NOCODE))
        }
    }

    private fun handleUpdateUserInfo(request: UpdateUserInfoRequest): SdkResult<String?> {
        val userInfo = request.userInfo
        // A missing support key falls back to an empty string, so the update still goes through.
        val aiHelpKey = gameInfo.aiHelp?.appKey ?: ""
        AIHelpSupport.updateUserInfo(userInfo.getUserConfig(aiHelpKey))
        // Reports success once the call returns; any result from AIHelpSupport itself is not
        // checked.
        return SdkResult.Success(1, "", "")
    }

    private fun handleShowHelp(request: ShowHelpRequest): SdkResult<String?> {
        AIHelpSupport.show(request.userInfo.getApiConfig())
        return SdkResult.Success(1, "", "")
    }
}
