package vng.com.sdk.internal

import com.google.gson.annotations.SerializedName

/** One PASS log request as TrackingConfig queued it before logs moved to the log table. */
data class TrackingItem(
    @SerializedName("payload") val payload: HashMap<String, Any?> = hashMapOf(),
)
