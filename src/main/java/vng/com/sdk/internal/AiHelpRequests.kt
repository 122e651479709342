package vng.com.sdk.internal

import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo

/**
 * A request to AiHelpSupportUseCase, wrapped in a RequestParam (AIHelpUseCaseParam).
 */
abstract class BaseRequest2 : BaseConfig()

/** Hands the game's user to AIHelp; EmptyViewModel names it AiHelpUserMessage. */
class UpdateUserInfoRequest(val userInfo: AIHelpUserInfo) : BaseRequest2()

/** Opens the AIHelp screen with the given entrance; EmptyViewModel names it AiHelpApiConfigRequest. */
class ShowHelpRequest(val userInfo: AIHelpApiConfig) : BaseRequest2()

typealias AiHelpUserMessage = UpdateUserInfoRequest
typealias AiHelpApiConfigRequest = ShowHelpRequest
typealias RequestParam<R> = AIHelpUseCaseParam<R>
typealias AiHelpUseCase = AiHelpSupportUseCase
internal typealias TranslateUseCase = TranslationInteractor
