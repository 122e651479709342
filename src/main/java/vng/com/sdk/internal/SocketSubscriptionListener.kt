/*
 * Receives channel publications, decodes each Base64 payload into an InAppMessageModel, stamps it
 * with the current time and passes it to the InAppMessageListener. The other subscription
 * callbacks only log.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.InAppMessageListener
import android.util.Base64
import io.github.centrifugal.centrifuge.PublicationEvent
import io.github.centrifugal.centrifuge.SubscribedEvent
import io.github.centrifugal.centrifuge.SubscribingEvent
import io.github.centrifugal.centrifuge.Subscription
import io.github.centrifugal.centrifuge.SubscriptionErrorEvent
import io.github.centrifugal.centrifuge.SubscriptionEventListener
import io.github.centrifugal.centrifuge.UnsubscribedEvent
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.gson.GsonUtils

internal class SocketSubscriptionListener(
    private val listener: InAppMessageListener
) : SubscriptionEventListener() {
    override fun onError(sub: Subscription, event: SubscriptionErrorEvent) {
        SdkLogger.log(
            type = SdkLogger.LogType.APOLLO_SOCKET,
            message = "Subscribe error ${sub.channel}: ${event.error}"
        )
    }

    /**
     * sub is nullable because ApolloSocketManager's poll loop calls this with null, and then the
     * log shows a null channel.
     */
    override fun onPublication(sub: Subscription?, event: PublicationEvent) {
        val data = event.data
        // The payload is read as NO_WRAP Base64 and then as UTF-8 JSON, the same encoding
        // ApolloSocketManager's generated events use.
        var message = String(Base64.decode(data, Base64.NO_WRAP), Charsets.UTF_8)
        val messageResponse = GsonUtils.fromJson(message, InAppMessageModel::class.java)
        // A null parse result drops the message, so nothing is logged or forwarded.
        messageResponse?.let { msg ->
            msg.timestamp = currentTimestamp().toLong()
            SdkLogger.log(
                type = SdkLogger.LogType.APOLLO_SOCKET,
                message = "Message from ${sub?.channel}: $msg"
            )
            // For generated events this runs on the main thread; for channel events it runs on
            // whichever thread the client library calls back on.
            listener.onInAppMessage(msg)
        }
    }

    override fun onSubscribed(sub: Subscription, event: SubscribedEvent) {
        SdkLogger.log(
            type = SdkLogger.LogType.APOLLO_SOCKET,
            message = "Subscribed to ${sub.channel}, recovered: ${event.recovered}"
        )
    }

    override fun onSubscribing(sub: Subscription, event: SubscribingEvent) {
        SdkLogger.log(
            type = SdkLogger.LogType.APOLLO_SOCKET,
            message = "Subscribing to ${sub.channel}, reason: ${event.reason}"
        )
    }

    override fun onUnsubscribed(sub: Subscription, event: UnsubscribedEvent) {
        SdkLogger.log(
            type = SdkLogger.LogType.APOLLO_SOCKET,
            message = "Unsubscribed from ${sub.channel}, recovered: ${event.reason}"
        )
    }
}
