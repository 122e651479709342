package vng.com.sdk.internal

import java.net.URLEncoder
import vng.com.sdk.internal.core.data.models.Translate
import vng.com.sdk.internal.core.data.models.TranslationInfo

class EncodedTranslationUrl(
    private var translationInfo: TranslationInfo,
    private var translate: Translate,
) : TranslationRequest() {

    override fun setTranslationInfo(translationInfo: TranslationInfo) {
        this.translationInfo = translationInfo
    }

    private var url = ""

    /**
     * The text is URL-encoded as UTF-8 before substitution, so a space becomes "+" and "&" becomes
     * "%26". [lang] is inserted raw.
     */
    override fun buildUrl(): String {
        val encodedText = URLEncoder.encode(translationInfo.text, "utf-8")
        if (translate.url != null) {
            url = translate.url!!.replace("[text]", encodedText)
            url = url.replace("[lang]", translationInfo.translation.orEmpty())
            return url.toUrl()
        }
        // With no template URL the result is an empty string, and the [lang] replace has no
        // effect.
        url = translate.url.orEmpty()
        url = url.replace("[lang]", translationInfo.translation.orEmpty())
        return url.toUrl()
    }

    override fun getTranslate(): Translate {
        return translate
    }

    override fun getTranslationInfo(): TranslationInfo {
        return translationInfo
    }

    // Các param object_path, result_path và url
    override fun getParameters(): HashMap<String, Any?> {
        // The paths come from the current translate config. "url" is empty until buildUrl has run.
        return hashMapOf(
            "object_path" to translate.objectPath,
            "result_path" to translate.resultPath,
            "url" to url,
        )
    }

    override fun setTranslate(translate: Translate) {
        this.translate = translate
    }
}
