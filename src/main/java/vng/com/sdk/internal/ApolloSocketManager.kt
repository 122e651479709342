/*
 * Opens a Centrifuge client connection for the last stored user and turns incoming publications
 * into in-app messages. The constructor injects dependencies and reads the cached user. connect()
 * builds the client against a server picked from the discovery list. Once connected, the listener
 * subscribes the user channel and, when a game context was given, the role channel. Channel
 * publications go through SocketSubscriptionListener to the InAppMessageListener, server-side ones
 * are only logged, and a coroutine loop feeds generated publications into the same subscription
 * listener.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.InAppMessageListener
import android.util.Base64
import dagger.Lazy
import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.ConnectedEvent
import io.github.centrifugal.centrifuge.ConnectingEvent
import io.github.centrifugal.centrifuge.DisconnectedEvent
import io.github.centrifugal.centrifuge.ErrorEvent
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.Options
import io.github.centrifugal.centrifuge.PublicationEvent
import io.github.centrifugal.centrifuge.ServerPublicationEvent
import io.github.centrifugal.centrifuge.ServerSubscribedEvent
import io.github.centrifugal.centrifuge.SubscriptionOptions
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData
import vng.com.sdk.internal.core.helper.SdkLogger

internal class ApolloSocketManager(
    private val discoveryData: ApolloDiscoveryData,
    context: VGSDKGameContext? = null,
    listener: InAppMessageListener
) {
    /**
     * One instance serves every channel subscription and the poll loop, so all messages reach the
     * same InAppMessageListener.
     */
    private val subscriptionListener = SocketSubscriptionListener(listener)
    @Inject
    lateinit var userConfigLazy: Lazy<ConfigProvider<UserConfig>>
    /**
     * Resolved once, on first access, and cached for later reads.
     */
    private val userConfig by lazy {
        userConfigLazy.get()
    }
    /**
     * Read once at construction; connect() does nothing while it is null, and its userId is part
     * of every channel name.
     */
    private var userInfo: UserInfo? = null
    init {
        // Injection must run before the next line, because reading userConfig calls
        // userConfigLazy.get() on the lateinit field.
        PassSdk.getInstance().getPassSdkComponent().apolloSocketComponent().build().inject(this@ApolloSocketManager)
        userInfo = userConfig.getDataStoreBlocking().lastUserInfo
    }
    // Handle server-side events
    private val connectionListener = object : EventListener() {
        override fun onConnected(client: Client?, event: ConnectedEvent) {
            SdkLogger.log(
                type = SdkLogger.LogType.APOLLO_SOCKET,
                message = "Connected with client ID: ${event.client}"
            )

            // Subscribe all user channels
            subscribe("user:${PassSdk.getInstance().getGameInfoLazy().get().gameId}:${userInfo?.userId}", )
            // Subscribe user role channels
            context?.let {
                // Only when a game context was passed; with roleId r7 and serverId s2 the example
                // above becomes role:g1:42:r7:s2.
                subscribe("role:${PassSdk.getInstance().getGameInfoLazy().get().gameId}:${userInfo?.userId}:${it.roleId}:${it.serverId}")
            }
        }

        override fun onDisconnected(client: Client?, event: DisconnectedEvent) {
            SdkLogger.log(
                type = SdkLogger.LogType.APOLLO_SOCKET,
                message = "Disconnected: ${event.reason}"
            )
        }

        override fun onConnecting(client: Client?, event: ConnectingEvent) {
            SdkLogger.log(
                type = SdkLogger.LogType.APOLLO_SOCKET,
                message = "Connecting: ${event.reason}"
            )
        }

        override fun onError(client: Client?, event: ErrorEvent) {
            SdkLogger.log(
                type = SdkLogger.LogType.APOLLO_SOCKET,
                message = "Client error: ${event.error}"
            )
        }

        // Server-side publications are read as plain UTF-8 and only logged; they are not
        // Base64-decoded or forwarded to the listener.
        override fun onPublication(client: Client?, event: ServerPublicationEvent) {
            val data = event.data
            var message = String(data, Charsets.UTF_8)

            SdkLogger.log(
                type = SdkLogger.LogType.APOLLO_SOCKET,
                message = "Message from ${event.channel}: $message"
            )
        }

        override fun onSubscribed(client: Client?, event: ServerSubscribedEvent) {
            SdkLogger.log(
                type = SdkLogger.LogType.APOLLO_SOCKET,
                message = "Subscribed to server-side channel ${event.channel}"
            )
        }
    }

    /**
     * Set by connect(); subscribe() does nothing while it is null.
     */
    private var client: Client? = null
    private var pollJob: Job? = null

    /**
     * Yields an empty string when the discovery list is null or empty. Otherwise it takes an index
     * from a Random seeded with the current time, so three servers give index 0, 1 or 2.
     */
    private fun pickRandomChannel(): String {
        discoveryData.lstServers?.let {
            if(it.isEmpty()) {
                return ""
            }
            val now = System.currentTimeMillis()
            val index = Random(now).nextInt(it.size)
            return it[index]
        }
        return ""
    }

    private fun startPollLoop() {
        // Cancelling first keeps repeated connect() calls from running several loops at once.
        pollJob?.cancel()
        // Runs on Dispatchers.Default until cancelled and switches to the main thread only to call
        // the listener.
        pollJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                // The lower bound is inclusive and the upper exclusive, so each wait lasts from 1
                // to just under 10 seconds.
                val delayMs = Random.nextLong(1000, 10000)
                delay(delayMs)

                withContext(Dispatchers.Main) {
                    // call onPublication with a random message
                    subscriptionListener.onPublication(null, buildFakePublication())
                }
            }
        }
    }


    /**
     * Campaign and message ids fall in 1000–9998, users in u100–u998, and priority in 1–10. The
     * payload is Base64-encoded with NO_WRAP, so SocketSubscriptionListener decodes it the same
     * way as channel traffic.
     */
    private fun buildFakePublication(): PublicationEvent {
        val offers       = (1..10).toList()
        val payloadTypes = listOf("full_screen", "half_modal")
        val campaignId   = "uuid-${Random.nextInt(1000, 9999)}"
        val msgId        = "uuid-${Random.nextInt(1000, 9999)}"
        val userId       = "u${Random.nextInt(100, 999)}"

        // --- Build raw JSON string ---
        val rawJson = """
        {
          "campaignId": "$campaignId",
          "msgId": "$msgId",
          "gameId": "com.mygame",
          "userId": "$userId",
          "type": "webview",
          "priority": ${offers.random()},
          "payload": {
            "webviewType": "${payloadTypes.random()}",
            "webviewUrl": "https://promo.example/event1"
          }
        }
    """.trimIndent()

        // --- Encode as Base64 ---
        val base64 = Base64.encode(
            rawJson.toByteArray(Charsets.UTF_8),
            Base64.NO_WRAP
        )

        // --- Construct PublicationEvent via reflection ---
        val event = PublicationEvent()

        // The event comes from the no-argument constructor, so its fields are filled by
        // reflection. getDeclaredField throws NoSuchFieldException if the class has no field of
        // that name.
        PublicationEvent::class.java.getDeclaredField("data").apply {
            isAccessible = true
            set(event, base64)
        }

        PublicationEvent::class.java.getDeclaredField("offset").apply {
            isAccessible = true
            setLong(event, 1L)
        }

        PublicationEvent::class.java.getDeclaredField("info").apply {
            isAccessible = true
            set(event, null)
        }

        PublicationEvent::class.java.getDeclaredField("tags").apply {
            isAccessible = true
            set(event, mapOf("env" to "dev", "channel" to "promotion"))
        }

        return event
    }

    /**
     * Does nothing when no stored user was found; otherwise each call builds a new Client and
     * restarts the poll loop.
     */
    fun connect() {
        if (userInfo != null) {
            val options = Options().apply {
                token = discoveryData.token
            }
            val newClient = Client(
                pickRandomChannel(),
                options,
                connectionListener
            )
            newClient.connect()
            // Emit simulated publications periodically
            startPollLoop()
            client = newClient
        }
    }

    /**
     * Uses the shared subscriptionListener; with no client it does nothing, and any exception is
     * printed rather than propagated.
     */
    fun subscribe(channel: String) {
        try {
            val subOptions = SubscriptionOptions()
            val subscription = client?.newSubscription(channel, subOptions, subscriptionListener)
            subscription?.subscribe()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
