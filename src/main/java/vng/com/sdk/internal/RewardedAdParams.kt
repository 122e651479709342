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
