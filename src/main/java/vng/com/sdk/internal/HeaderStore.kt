package vng.com.sdk.internal

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The SDK's language (PassSdk's localeHelper): puts the language that the game config resolves on
 * a context, and gives it to the SDK's web pages as their Accept-Language header.
 */
class HeaderStore(private val gameConfig: ConfigProvider<GameConfig>) {
    // Set by the factory after construction (SessionFieldInjector).
    var session: Any? = null

    fun applyLanguage(context: Context, language: String) {
        val locale = Locale.forLanguageTag(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun buildHeaders(context: Context): Map<String, String> =
        mapOf(ACCEPT_LANGUAGE to gameConfig.getDataStoreBlocking().resolveLanguage())

    fun applyHeaders(context: Context, headers: Map<String, String>) {
        headers[ACCEPT_LANGUAGE]?.takeIf { it.isNotBlank() }?.let { applyLanguage(context, it) }
    }

    companion object {
        const val ACCEPT_LANGUAGE = "Accept-Language"
    }
}
