/*
 * Resolves the backend app id and the three service domains from the selected GgEnvironment.
 * environment is mutable, and each getter evaluates its when on every read. A change of
 * environment therefore takes effect on the next access, with no stale cached value. Because
 * isDebug is false, the default environment is PRODUCTION.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import vn.com.quadeno.gg.ggsigninsdk.GgEnvironment

internal object InternalConfiguration {
    val isDebug = false
    const val PLATFORM = "ANDROID"

    /**
     * Network timeout in milliseconds: 10_000 is 10 seconds.
     */
    const val API_TIMEOUT_MILLIS = 10_000L

    var environment: GgEnvironment = if (isDebug) GgEnvironment.DEVELOPMENT else GgEnvironment.PRODUCTION

    val ggAppId: String
        get() {
            val value =
                when (environment) {
                    GgEnvironment.DEVELOPMENT -> "YOUR_DEV_APP_ID"
                    // LOCAL reuses the development app id.
                    GgEnvironment.LOCAL -> "YOUR_DEV_APP_ID"
                    GgEnvironment.SANDBOX -> "YOUR_SANDBOX_APP_ID"
                    GgEnvironment.PRODUCTION -> "YOUR_PROD_APP_ID"
                }

            return value
        }

    val oauthDomain: String
        get() {
            val value =
                when (environment) {
                    GgEnvironment.DEVELOPMENT -> "https://test-oauth.gamesdk.example"
                    // LOCAL points all three domains at the same local host and port over plain
                    // HTTP, so the services can only be told apart by path.
                    GgEnvironment.LOCAL -> "http://localhost:18457"
                    GgEnvironment.SANDBOX -> "https://stg-oauth.gamesdk.example"
                    GgEnvironment.PRODUCTION -> "https://oauth.gamesdk.example"
                }

            return value
        }

    val openApiDomain: String
        get() {
            val value =
                when (environment) {
                    GgEnvironment.DEVELOPMENT -> "https://test-openapi.gamesdk.example"
                    GgEnvironment.LOCAL -> "http://localhost:18457"
                    GgEnvironment.SANDBOX -> "https://stg-openapi.gamesdk.example"
                    GgEnvironment.PRODUCTION -> "https://openapi.gamesdk.example"
                }

            return value
        }

    val aboutPageDomain: String
        get() {
            val value =
                when (environment) {
                    GgEnvironment.DEVELOPMENT -> "https://test-about.gamesdk.example"
                    GgEnvironment.LOCAL -> "http://localhost:18457"
                    GgEnvironment.SANDBOX -> "https://stg-about.gamesdk.example"
                    GgEnvironment.PRODUCTION -> "https://about.gamesdk.example"
                }

            return value
        }
}
