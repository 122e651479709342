/*
 * Translates text. A missing target language is filled in from the game config, a tracking event
 * is optionally sent, and the text is fetched through an encoded URL for FREE access or a signed
 * URL for PRIVATE access. request returns params unchanged, and handleResponse does all the work.
 * Any non-success outcome is turned into an error that carries the original text.
 */
package vng.com.sdk.internal

import javax.inject.Inject

internal class TranslationInteractor constructor(
    private val repository: StringRepository
) : RepositoryUseCase2(repository) {

    /**
     * handleResponse reads this field, so inject must have run first. Reading it uninitialized
     * throws.
     */
    @Inject
    lateinit var gameConfig: ConfigProvider<GameConfig>
    override fun inject(component: ComponentSubcomponent) {
        component.inject(this)
    }

    override suspend fun handleResponse(params: TranslateParam): LoginResult<String> {
        val translation = params.translationInfo
        // When the translation field has no text, it is derived from the config's resolved
        // language. The field is written back into params.translationInfo, so the reads below see
        // the new value.
        if (!hasText(translation.translation)) {
            val config = getDataStoreNonBlocking(gameConfig)
            translation.translation =
                LocaleUtils.findLocaleName(config.resolveLanguage())
        }
        // A null access type is logged as 0.
        val type = params.translate.type?.value ?: 0
        val language: String = params.translationInfo.translation ?: ""
        if (params.translate.tracklog) {
            val map = hashMapOf(
                "EventType" to "Translate",
                "TranslateLanguage" to language,
                "TranslateType" to type.toString()
            )
            ServiceLocator.instance.trackTranslate(map)
        }
        // A null or unlisted access type fetches nothing and yields an error holding the original
        // text.
        val translatedString: LoginResult<String> = when (params.translate.type) {
            AccessType.FREE -> repository.fetchString(
                EncodedTranslationUrl(
                    params.translationInfo,
                    params.translate
                )
            )

            AccessType.PRIVATE -> repository.fetchString(
                SignedTranslationUrl(
                    params.translationInfo,
                    params.translate,
                    params.gameInfo
                )
            )

            else -> SdkResult.ErrorState(
                ErrorInfo(
                    ErrorCode.NOCODE,
                    params.translationInfo.text
                )
            )
        }
        // For example, a failed FREE fetch is replaced by ErrorState(NOCODE, text), so on failure
        // the caller always gets the source text back.
        return if (translatedString is SdkResult.Success) translatedString
        else SdkResult.ErrorState(ErrorInfo(ErrorCode.NOCODE, params.translationInfo.text))
    }

    override suspend fun request(
        params: TranslateParam
    ): TranslateParam = params
}
