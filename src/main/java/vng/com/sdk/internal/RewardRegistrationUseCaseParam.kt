package vng.com.sdk.internal

import com.android.billingclient.api.Purchase
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Carries the reward, the completed Play Billing purchase and the game settings together as one
 * input whose result is a PurchaseRequestBuilder.
 */
internal data class RewardRegistrationUseCaseParam(val rewardInfo : RewardInfo , val purchase : Purchase , val gameInfo : GameInfo) : ResultSpec<PurchaseRequestBuilder>{
}
