/*
 * Serializable tracking state holding pending and sending item queues keyed by string, plus a list
 * of p13Request extras; Gson reads each field by its full name or a one-letter alternate.
 */
package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

data class TrackingConfig internal constructor(
    @SerializedName(value = "pendingProcessQueue", alternate = ["b"]) private var pendingProcessQueue: ConcurrentHashMap<String, ConcurrentLinkedQueue<TrackingItem>> = ConcurrentHashMap(),
    @SerializedName(value = "sendingProcessQueue", alternate = ["c"]) private var sendingProcessQueue: ConcurrentHashMap<String, ConcurrentLinkedQueue<TrackingItem>> = ConcurrentHashMap(),
    @SerializedName(value = "p13Request", alternate = ["d"]) private var p13Request: ArrayList<ExtrasHolder> = arrayListOf()
) : JsonCopyable<TrackingConfig>() {
    override fun getClazz() = TrackingConfig::class.java

    internal fun getP13RequestQueue() = p13Request

    /**
     * Copies the sending entries into the pending map itself and returns that same map, so pending
     * keeps them afterwards; a key present in both ends up with the sending queue.
     */
    fun mergePendingAndSending(): ConcurrentHashMap<String, ConcurrentLinkedQueue<TrackingItem>> {
        val mergeQueue = pendingProcessQueue
        mergeQueue.putAll(sendingProcessQueue)
        return mergeQueue
    }
}
