/*
 * Describes a request whose key is a fixed latency-check URL and whose initial value is an empty
 * map. Its parameters carry only an Authorization entry, taken from NativeCodec.getString().
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.lib352.NativeCodec

internal open class LatencyCheckRequest constructor(val gameInfo: GameInfo) : BaseRequest<HashMap<String, Any>?>() {
    override fun getKey(): String {
        return "https://check-latency.api.example/"
    }

    override fun createValue(): HashMap<String, Any>? {
        return HashMap()
    }

    override fun createParams(): HashMap<String, Any>? {
        val params = HashMap<String, Any>()
        params["Authorization"] = NativeCodec.getString()
        return params
    }
}
