/*
 * Validates guest-mapping input, builds the request body from it and passes that body to the
 * repository. buildSession stops at the first failing check and requires user info. It reads
 * gameConfig, which accept injects, so accept must run before buildSession.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.MappingGuest

class LoginSessionUseCase(
    private val repository: MappingGuestQuery
) : MappingGuestHandler(repository) {

    @Inject
    lateinit var gameConfig: ConfigProvider<GameConfig>

    override suspend fun buildSession(param: MappingGuestUseCaseParam): MappingGuestBody {
        // A blank message counts as passing: takeUnless turns it into null, so the elvis chain
        // moves on to the next check.
        val validationError = StringUtils.validateEmail(param.email)?.takeUnless { it.isBlank() }
            ?: StringUtils.validatePassword(param.pass)?.takeUnless { it.isBlank() }
            ?: StringUtils.validatePasswordMatch(param.confirmPass, param.pass)
                ?.takeUnless { it.isBlank() }

        if (validationError != null) throw SdkException(validationError)

        val userInfo = param.userInfo ?: throw SdkException(
            StringUtils.getString(R.string.needLoginToUseFeatureMessage)
        )

        return MappingGuestBody(
            email = param.email,
            password = param.pass,
            gameInfo = param.gameInfo,
            tsInfo = userInfo,
            gameConfigValue = getDataStoreNonBlocking(gameConfig)
        )
    }

    override suspend fun fetchMapping(body: MappingGuestBody): SdkResult<MappingGuest> =
        repository.fetch(body)

    override fun accept(component: AccountComponent) {
        component.inject(this)
    }
}
