package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.MappingGuest

/**
 * Keeps the vararg repositories so the group and the overriding property both see the same array.
 */
abstract class MappingGuestHandler(vararg repositories: Repository) : RepositoryGroup<MappingGuest,HashMap<String,Any>,MappingGuestBody,MappingGuestUseCaseParam>(*repositories) {
    override var repositories: Array<out Repository> = repositories
}
