/*
 * Initialises AIHelp support with the context, the app key, domain and app id, and a locale tag
 * resolved from the game config, then registers a completion callback.
 */
package vng.com.sdk.internal

import net.aihelp.init.AIHelpSupport
import vng.com.sdk.internal.core.data.models.AiHelp
import vng.com.sdk.internal.core.helper.SdkLogger

internal class AiHelpInitializer(private val passSdk: PassSdk, private val help: AiHelp) {
    suspend operator fun invoke(state: GameConfig) {
        val language = state.resolveLanguage().toAndroidLocaleTag()
        AIHelpSupport.enableLogging(true)
        AIHelpSupport.init(passSdk.contextSDK, help.appKey, help.domain, help.appId, language)
        AIHelpSupport.setOnAIHelpInitializedCallback(::onAiHelpInitialized)
    }

    /**
     * The served AIHelp (4.2.6) calls back with no success flag or status.
     */
    private fun onAiHelpInitialized() {
        // Re-enables AIHelp logging after initialisation, but only when the SDK logger is on.
        if (SdkLogger.isLoggingEnabled) {
            AIHelpSupport.enableLogging(true)
        }
    }
}
