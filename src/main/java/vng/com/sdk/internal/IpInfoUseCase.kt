package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.IPInfo

/**
 * Repositories are passed straight through to the cached request base.
 */
internal abstract class IpInfoUseCase(override vararg var repositories: Repository) :
    CachedRequest<IPInfo, HashMap<String, Any>, CountryResult, CountryUseCaseParam>(*repositories)
