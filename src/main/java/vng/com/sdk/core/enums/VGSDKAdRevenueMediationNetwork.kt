/*
 * Maps each public ad mediation network onto AppsFlyer's MediationNetwork, one to one.
 */
package vng.com.sdk.core.enums

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork

/** The ad mediation network of an ad revenue event (VGSDKAnalytics.miscAdRevenue). */
enum class VGSDKAdRevenueMediationNetwork {
    IRONSOURCE,
    APPLOVIN_MAX,
    GOOGLE_ADMOB,
    CUSTOM_MEDIATION;

    /**
     * The when is exhaustive, so a new constant will not compile until it is mapped here.
     */
    internal fun toMediationNetwork(): MediationNetwork = when (this) {
        IRONSOURCE -> MediationNetwork.IRONSOURCE
        APPLOVIN_MAX -> MediationNetwork.APPLOVIN_MAX
        GOOGLE_ADMOB -> MediationNetwork.GOOGLE_ADMOB
        CUSTOM_MEDIATION -> MediationNetwork.CUSTOM_MEDIATION
    }
}
