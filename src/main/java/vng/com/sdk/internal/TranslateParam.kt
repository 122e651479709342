/*
 * Immutable parameter bundle for a translate request that carries the game info, the translation
 * info and the translate payload.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.Translate
import vng.com.sdk.internal.core.data.models.TranslationInfo

data class TranslateParam(
    val gameInfo: GameInfo,
    val translationInfo: TranslationInfo,
    val translate: Translate
) : BaseConfig(), ResultSpec<TranslateParam> {

    /**
     * Labels the output TranslateUseCaseParam instead of the class name.
     */
    override fun toString(): String {
        return "TranslateUseCaseParam(gameInfo=$gameInfo, translationInfo=$translationInfo, translate=$translate)"
    }
}

/** RepositoryUseCase2 names the translate request TranslateParams. */
typealias TranslateParams = TranslateParam
