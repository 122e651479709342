/*
 * Detects the caller's country by fetching IP information through the injected fetcher, as steps
 * of the inherited use-case flow. prepareDetection records whether the call is an init call, and
 * that flag decides whether a detection tracking event is reported; a successful fetch yields a
 * country tracking parameter.
 */
package vng.com.sdk.internal

import javax.inject.Inject

import vng.com.sdk.internal.core.data.models.IPInfo

internal class CountryDetector @Inject internal constructor(private val countryRepository: IpInfoFetcher) :
    IpInfoUseCase(countryRepository) {

    private var skipCountryDetection: Boolean = false

    override fun getTrackingSourceInfo(): SdkTrackingConstants.Event? {
        // The flag keeps the value set by the most recent prepareDetection call, so an init call
        // reports no event source.
        return if (skipCountryDetection) {
            null
        } else SdkTrackingConstants.Event.SDK_API_DETECT_COUNTRY
    }


    override fun accept(component: UseCaseComponent) {
        component.inject(this)
    }

    override suspend fun prepareDetection(params: CountryUseCaseParam): CountryResult {
        skipCountryDetection = params.isInit
        return CountryResult(params.gameInfo)
    }

    override suspend fun fetchIpInfo(countryResult: CountryResult): SdkResult<IPInfo> {
        return countryRepository.fetchIpInfo(countryResult)
    }

    override fun buildTrackingParams(result: SdkResult<IPInfo>?): HashMap<String, Any?>? {
        // Failures and a null result give no parameters at all.
        return if (result is SdkResult.Success) hashMapOf("country" to result.unwrap().countryCode) else null
    }
}
