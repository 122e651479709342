/*
 * Builds a signed translation URL by filling a template's [text], [lang], [sig], [timestamp] and
 * [game_id] placeholders from the translation info, the translate config and the game info.
 * buildUrl stores its result in url, so getParameters returns an empty url until buildUrl has run.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.Translate
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.helper.lib352.NativeSecrets

internal class SignedTranslationUrl(
    private var translationInfo: TranslationInfo,
    private var translate: Translate,
    private var gameInfo: GameInfo,
) : TranslationRequest() {

    override fun setTranslationInfo(translationInfo: TranslationInfo) {
        this.translationInfo = translationInfo
    }

    private var url = ""

    override fun buildUrl(): String {
        // The raw text goes in unencoded. A null template gives an empty string, and the later
        // replacements leave it empty.
        url = translate.url?.replace("[text]", translationInfo.text) ?: ""
        url = url.replace("[lang]", translationInfo.translation.orEmpty())
        val newMessage = StringUtils.normalize(url)
        // "2" khi translate là PRIVATE, còn lại "0"
        val hangsoCodePublic = if (translate.type == AccessType.PRIVATE) "2" else "0"
        // biến time là một chuỗi giá trị của timestamp
        val time = currentTimeSeconds()
        // The signature input is the access code, the URL with text and language filled in and
        // normalized, and the timestamp. The native result replaces [sig].
        val sig: String = NativeSecrets.getStringD(arrayOf(hangsoCodePublic, newMessage, time))
        var questionMarkUrl = url.replace("[sig]", sig)
        questionMarkUrl = questionMarkUrl.replace("[timestamp]", currentTimeSeconds())
        url = questionMarkUrl.replace("[game_id]", gameInfo.gameId ?: "")
        return url.toUrl()
    }

    override fun getTranslate(): Translate {
        return translate
    }

    override fun getTranslationInfo(): TranslationInfo {
        return translationInfo
    }

    override fun getParameters(): HashMap<String, Any?> {
        return hashMapOf("url" to url)
    }

    fun getGameInfo(): GameInfo {
        return gameInfo
    }

    override fun setTranslate(translate: Translate) {
        this.translate = translate
    }

    fun setGameInfo(gameInfo: GameInfo) {
        this.gameInfo = gameInfo
    }
}
