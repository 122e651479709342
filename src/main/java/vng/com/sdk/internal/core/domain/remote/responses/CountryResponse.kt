/*
 * Gson-mapped country lookup reply that turns itself into an IPInfo, replacing each missing string
 * with an empty one so IPInfo never receives null text.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.core.data.models.IPInfo

data class CountryResponse(
        @SerializedName("country")
        val country: String? = null,
        @SerializedName("country_code")
        val countryCode: String? = null,
        @SerializedName("country_language")
        val countryLanguage: String? = null,
        @SerializedName("country_login")
        val countryLogin: String? = null,
        @SerializedName("country_name")
        val countryName: String? = null,
        @SerializedName("default_lang")
        val defaultLang: String? = null
) : BaseResponse<IPInfo>() {
    /**
     * Keeps the success check inherited from BaseResponse and only reshapes the fields. The
     * inherited returnCode is passed along as a string.
     */
    override fun getData(): IPInfo {
        val countryValue = country ?: ""
        val countryLanguageValue = countryLanguage ?: ""
        val defaultLangValue = defaultLang ?: ""
        val returnCodeValueString = returnCode.toString()
        val countryCodeValue = countryCode ?: ""
        val countryLoginValue = countryLogin ?: ""

        // Argument order follows IPInfo's constructor: the return code sits fourth, between
        // default language and country code. countryName is not passed on.
        return IPInfo(countryValue, countryLanguageValue, defaultLangValue, returnCodeValueString, countryCodeValue, countryLoginValue)
    }
}
