package vng.com.sdk.internal

import com.android.billingclient.api.Purchase
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Carries the reward, the completed Play Billing purchase and the game settings together as one
 * input whose result is a PurchaseRequestBuilder. The reward use case (RepositoryUseCase) names it
 * StringRequestInput and reads its parts as rewardInfoAlias, purchaseAlias and gameInfoAlias.
 */
data class RewardRegistrationUseCaseParam(val rewardInfo : RewardInfo , val purchase : Purchase , val gameInfo : GameInfo) : ResultSpec<PurchaseRequestBuilder>{
    val rewardInfoAlias: RewardInfo get() = rewardInfo
    val purchaseAlias: Purchase get() = purchase
    val gameInfoAlias: GameInfo get() = gameInfo
}

typealias StringRequestInput = RewardRegistrationUseCaseParam
