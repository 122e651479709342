package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName

/**
 * One local push as stored under "local_push_content" before pushes moved to WorkManager: its
 * text and the time it fires at, in milliseconds.
 */
data class LocalPushData(
    @SerializedName("content") val content: String? = null,
    @SerializedName("timer") val timer: Long = 0L,
)
