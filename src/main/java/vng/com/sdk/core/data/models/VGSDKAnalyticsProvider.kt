package vng.com.sdk.core.data.models

/** The analytics platforms a [VGSDKAnalyticsPlatform] can name. */
enum class VGSDKAnalyticsProvider {
    appsFlyer,
    firebase,
    facebook,
    thinkingData,
    cleverTap
}
