/*
 * Resolves IP info for a CountryResult by asking a local cache executor first and, on a miss,
 * fetching remotely through retry, then storing any successful result back in that cache. Both
 * executors are injected through handleEvent and exposed together as child controllers.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.IPInfo

internal class CountryInfoLoader : IpInfoFetcher() {

    @Inject
    lateinit var getCountryLocalExecutor: IpInfoCache

    @Inject
    lateinit var getCountryExecutor: CountryExecutor

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> =
        arrayListOf<AsyncTaskHandler<*, *>>(getCountryExecutor, getCountryLocalExecutor)

    /**
     * Fills both lateinit executors; calling fetchIpInfo before this throws
     * UninitializedPropertyAccessException.
     */
    override fun handleEvent(component: InjectorSubcomponent) {
        component.inject(this)
    }

    override suspend fun fetchIpInfo(param: CountryResult): SdkResult<IPInfo> {
        val localResult = getCountryLocalExecutor.execute(param)
        // If has local result, return it
        val cached = (localResult as? SdkResult.Success)?.data
        // A cache hit skips the remote call and the write-back.
        if (cached != null) return SdkResult.Success(1, "", cached)
        // Otherwise request it, retrying while the result is not a success
        val resultIpInfo: SdkResult<IPInfo> = retry(3L, { it !is SdkResult.Success<*> }) { getCountryExecutor.fetch(param) }
        // Cache IP info
        if (resultIpInfo is SdkResult.Success<IPInfo>) getCountryLocalExecutor.handleResult(resultIpInfo.unwrap())
        // Non-success results are returned without being cached.
        return resultIpInfo
    }
}
