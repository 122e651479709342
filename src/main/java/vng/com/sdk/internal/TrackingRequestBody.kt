/*
 * Builds a tracking request whose only parameter, header, is an unsigned JWT. The JWT is a
 * base64url header declaring alg none, then a dot, then the base64url JSON of this body's fields.
 * getKey returns a fixed endpoint, and createValue returns a new empty map.
 */
package vng.com.sdk.internal

import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.nio.charset.StandardCharsets
import vng.com.sdk.internal.core.helper.gson.GsonUtils

class TrackingRequestBody(
    @SerializedName("accessToken") val accessToken: String? = null,
    @SerializedName("vgaClientId") val vgaClientId: String? = null,
    @SerializedName("gameId") val gameId: String? = null,
    @SerializedName("sdkVersion") val sdkVersion: String? = null,
    @SerializedName("deviceOs") val deviceOs: String? = null,
    @SerializedName("deviceId") val deviceId: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("roleId") val roleId: String? = null,
    @SerializedName("serverId") val serverId: String? = null
) : BaseRequest<HashMap<String, Any>>() {

    /**
     * URL_SAFE uses - and _ in place of + and /, and NO_WRAP keeps the output on one line.
     * Trailing = padding is then cut, so 5 bytes encode to 8 characters ending in one =, leaving
     * 7.
     */
    private fun base64UrlNoPadding(text: String): String {
        val bytes = text.toByteArray(StandardCharsets.UTF_8)
        val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP or Base64.URL_SAFE)

        return base64.trimEnd('=')
    }

    override fun getKey(): String {
        return "https://notification-tracking.platform.example/"
    }

    override fun createValue(): HashMap<String, Any> {
        return HashMap()
    }

    /**
     * The token is rebuilt from the current field values on each call, and no signature part
     * follows the body.
     */
    override fun createParams(): HashMap<String, Any> {
        // Unsigned JWT: base64url(header) "." base64url(this body as JSON)
        val header = "" +
                base64UrlNoPadding(GsonUtils.toJson(mapOf("typ" to "JWT", "alg" to "none"))) +
                "." +
                base64UrlNoPadding(GsonUtils.toJson(this))

        return HashMap<String, Any>().apply {
            this["header"] = header
        }
    }
}
