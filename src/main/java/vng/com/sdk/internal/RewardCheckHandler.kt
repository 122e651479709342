/*
 * Routes a BroadcastRequest reply to a CheckHasRewardListener. A non-blank b() goes to onError;
 * otherwise onSuccess gets whether a() is exactly true, so null counts as false.
 */
package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.core.interfaces.CheckHasRewardListener

internal class RewardCheckHandler(key: String) : CallbackHandler<BroadcastRequest>(key) {

    var listener: CheckHasRewardListener? = null

    override fun handleData(context: Context, data: BroadcastRequest) {
        val error = data.b()
        val hasReward = data.a() == true
        if (error != null && error.trim().isNotEmpty() && listener != null) {
            listener?.onError(error)
        } else {
            listener?.onSuccess(hasReward)
        }
    }
}
