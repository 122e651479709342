/*
 * Maps the RepositoryGroup hooks of guest mapping onto abstract methods. request builds a
 * MappingGuestBody with buildSession, handleResponse passes that body to fetchMapping, and inject
 * forwards to accept.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.MappingGuest

abstract class MappingGuestHandler(vararg repositories: Repository) : RepositoryGroup<MappingGuest,HashMap<String,Any>,MappingGuestBody,MappingGuestUseCaseParam>(*repositories) {
    /**
     * Holds the same repositories array given to the base constructor.
     */
    override var repositories: Array<out Repository> = repositories

    abstract fun accept(component: AccountComponent)

    abstract suspend fun buildSession(param: MappingGuestUseCaseParam): MappingGuestBody

    abstract suspend fun fetchMapping(body: MappingGuestBody): SdkResult<MappingGuest>

    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: MappingGuestUseCaseParam) = buildSession(input)

    override suspend fun handleResponse(response: MappingGuestBody): SdkResult<MappingGuest> = fetchMapping(response)
}
