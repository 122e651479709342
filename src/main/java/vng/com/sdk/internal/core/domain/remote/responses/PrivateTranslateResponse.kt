/*
 * Reads the translation list inside "data" and returns the first non-empty translatedText, or an
 * empty string when there is none.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.StringUtils
import vng.com.sdk.internal.core.data.models.PrivateTranInfoData

internal data class PrivateTranslateResponse(@SerializedName("data") private val data: PrivateTranInfoData? = null) : BaseResponse<String>() {

    override fun getData(): String {
        data?.translations?.forEach {
            if (StringUtils.isNotEmpty(it.translatedText)) return it.translatedText ?: ""
        }
        return ""
    }

    /**
     * Success needs only a data object, even one holding no translations.
     */
    override fun isSuccess(): Boolean {
        return data != null
    }
}
