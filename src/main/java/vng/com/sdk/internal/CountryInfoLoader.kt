package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.IPInfo

internal class CountryInfoLoader : IpInfoFetcher() {

    @Inject
    lateinit var getCountryLocalExecutor: IpInfoCache

    @Inject
    lateinit var getCountryExecutor: CountryExecutor

    /**
     * Both executors are injected in handleEvent, so this must only be called after injection.
     */
    override fun createChildControllers(): ArrayList<RequestExecutor<*, *>> =
        arrayListOf(getCountryExecutor, getCountryLocalExecutor)

    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun fetchIpInfo(param: CountryResult): Result<IPInfo> {
        // The cache is checked first so a stored result avoids any network request.
        val localResult = getCountryLocalExecutor.load(param)
        // If has local result, return it
        if (localResult is Result.Success) return localResult
        // Otherwise request it, retrying while the result is not a success
        val resultIpInfo = retry(3L, { it !is Result.Success }) { getCountryExecutor.fetch(param) }
        // Cache IP info
        if (resultIpInfo is Result.Success) getCountryLocalExecutor.save(resultIpInfo.unwrap())
        return resultIpInfo
    }
}
