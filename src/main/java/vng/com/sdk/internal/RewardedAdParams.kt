package vng.com.sdk.internal

import android.app.Activity

/**
 * Holds the placement, user, currency and Activity needed to show one rewarded ad.
 */
internal class RewardedAdParams(
    val placementId: String,
    val userID: String,
    val currency: String,
    val activity: Activity
) : ReportTaskBase()

/**
 * Holds the placement and Activity needed to show one Meta interstitial ad.
 */
internal class MetaInterstitialParams(
    val placementId: String,
    val activity: Activity
) : ReportTaskBase()

/**
 * Holds the placement, user, currency and Activity needed to show one Meta rewarded
 * interstitial ad.
 */
internal class PlacementRequest(
    val placementId: String,
    val userID: String,
    val currency: String,
    val activity: Activity
) : ReportTaskBase()
