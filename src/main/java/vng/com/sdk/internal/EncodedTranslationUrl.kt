package vng.com.sdk.internal

import java.net.URLEncoder
import vng.com.sdk.internal.core.data.models.Translate
import vng.com.sdk.internal.core.data.models.TranslationInfo

internal class EncodedTranslationUrl(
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
            url = translate.url!!.replace("[lang]", translationInfo.translation.orEmpty()).toUrl()
            url = url.replace("[text]", encodedText)
            return url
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

/**
 * The built translate URL with the characters that a URL may not hold (the spaces of a raw text)
 * escaped; a string that is no URL comes back as it is.
 */
internal fun String.toUrl(): String = try {
    val url = java.net.URL(this)
    java.net.URI(url.protocol, url.userInfo, url.host, url.port, url.path, url.query, url.ref).toASCIIString()
} catch (e: Exception) {
    this
}
