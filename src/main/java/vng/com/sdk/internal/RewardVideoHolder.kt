/*
 * Event wrapping a RewardVideo so it can be passed as a BaseEvent.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.RewardVideo

internal class RewardVideoHolder(private val rewardVideo: RewardVideo) : BaseEvent() {
    fun getRewardVideo() = rewardVideo
}
