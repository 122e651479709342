package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.PopupLogin

/**
 * The login popup of a signed-in player: builds the Popup.show request from the stored game
 * config and hands it to the popup-login repository.
 */
internal class ActivityHost(private val popupLoginRepository: PopupLoginHandler) :
    RepositoryArrayBase(popupLoginRepository) {
    @Inject
    lateinit var channelConfig: ConfigProvider<GameConfig>

    override fun inject(component: AccountComponent) {
        component.inject(this)
    }

    override suspend fun request(input: PopupLoginUseCaseParam): PopupShowUseCase =
        PopupShowUseCase(channelConfig.getDataStoreBlocking(), input.userInfo, input.gameInfo)

    override suspend fun handleResponse(response: PopupShowUseCase): SdkResult<PopupLogin> =
        popupLoginRepository.handle(response)
}
