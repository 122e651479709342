package vng.com.sdk.internal.core.helper.lib352

import vng.com.sdk.internal.StringResolver

/**
 * The signatures of receipts, reward deliveries, share links and support pages, and the latency
 * service's authorization. Native, like AI.
 */
object NativeCodec : StringResolver {
    external override fun formatString(base: String, key: String): String

    external override fun getString(): String

    external override fun joinStrings(strings: Array<out String?>): String

    external override fun getLocalized(key: String): String

    external override fun decode(key: String): String

    external fun signSubPack(key: String, value: String): String

    external fun mapV2(parts: Array<out String?>): String
}
