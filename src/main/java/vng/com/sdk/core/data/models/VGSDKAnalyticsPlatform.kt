/*
 * Pairs an analytics provider with an event prefix and maps the pair to the matching TrackingType,
 * keeping the prefix.
 */
package vng.com.sdk.core.data.models

public data class VGSDKAnalyticsPlatform(
    val provider: VGSDKAnalyticsProvider,
    val prefix: String
) {
    /**
     * Gives null for any provider outside the five listed, so callers must allow for that.
     */
    internal fun toTrackingType(): TrackingType? {
        return when (provider) {
            VGSDKAnalyticsProvider.appsFlyer -> TrackingType.APPSFLYER(prefix)
            VGSDKAnalyticsProvider.firebase -> TrackingType.FIREBASE(prefix)
            VGSDKAnalyticsProvider.facebook -> TrackingType.FACEBOOK(prefix)
            VGSDKAnalyticsProvider.thinkingData -> TrackingType.THINKING_DATA(prefix)
            VGSDKAnalyticsProvider.cleverTap -> TrackingType.CLEVERTAP(prefix)
            else -> null
        }
    }
}
