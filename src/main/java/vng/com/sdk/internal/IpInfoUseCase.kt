package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.IPInfo

/**
 * Repositories are passed straight through to the cached request base. The steps of the request
 * group go by the names that the country use case gives them.
 */
internal abstract class IpInfoUseCase(override vararg var repositories: Repository) :
    CachedRequest<IPInfo, HashMap<String, Any>, CountryResult, CountryUseCaseParam>(*repositories) {

    abstract fun accept(component: UseCaseComponent)

    abstract suspend fun prepareDetection(params: CountryUseCaseParam): CountryResult

    abstract suspend fun fetchIpInfo(countryResult: CountryResult): SdkResult<IPInfo>

    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: CountryUseCaseParam): CountryResult = prepareDetection(input)

    override suspend fun handleResponse(response: CountryResult): SdkResult<IPInfo> = fetchIpInfo(response)
}
