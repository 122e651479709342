/*
 * Sends analytics events through an injected keyed repository group and identifies itself as the
 * APOLLO tracking type. Notification events become payloads that are handed to the inherited
 * trackEvent. sendEvent drops null properties and runs the repository call on a background
 * coroutine.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.NotificationEvent

@Singleton
internal class ApolloTracker @Inject constructor(
    gameInfo: GameInfo,
    private val apolloTrackingUseCase: KeyedRepositoryGroup,
) : BaseTracker(gameInfo) {

    override val trackingType: TrackingType
        get() = TrackingType.APOLLO()


    override fun trackNotification(notificationEvent: NotificationEvent) {
        val payload = notificationEvent.buildPayload()
        // Nothing is tracked when the event builds no payload or when its type is NON_TRACK.
        if (payload != null && notificationEvent.eventType != NotificationTrackingType.NON_TRACK) {
            trackEvent(notificationEvent.eventType.value, payload, arrayOf(trackingType))
        }
    }

    override val isTrackingEnabled: Boolean
        get() = true

    override fun sendEvent(eventName: String?, properties: HashMap<String, Any?>?) {
        properties?.let { props ->
            // Null values are left out of the payload
            val data = HashMap<String, Any>().apply {
                props.forEach { (key, value) ->
                    when (value) {
                        is String -> put(key, value)
                        // Returning from the forEach lambda skips only this entry, so {"a": 1,
                        // "b": null} is sent as {"a": 1}.
                        null -> return@forEach
                        else -> put(key, value)
                    }
                }
            }

            // sendEvent returns before the request runs, and a null properties map sends nothing
            // at all.
            CoroutineScope(Dispatchers.IO).launch {
                apolloTrackingUseCase.execute(
                    ApolloTrackingParam(
                        listOf(
                            data
                        )
                    )
                ).collect()
            }
        }
    }

}
