package vng.com.sdk.internal

import java.util.UUID

/**
 * The run ids (ruid) of the game's resource extract and CDN download (PassSdk's tracking of
 * them): each start opens a run named after its start time, and the events of that run, its
 * completion included, report the same ruid.
 */
internal class ResourceTracker {
    private var extractRuid: String = ""
    private var downloadRuid: String = ""

    fun startExtract(timestamp: String) {
        extractRuid = runId("extract", timestamp)
    }

    fun extractRuid(): String = extractRuid

    fun startDownload(timestamp: String) {
        downloadRuid = runId("download", timestamp)
    }

    fun downloadRuid(): String = downloadRuid

    private fun runId(kind: String, timestamp: String): String =
        UUID.nameUUIDFromBytes("$kind:$timestamp".toByteArray()).toString()
}
