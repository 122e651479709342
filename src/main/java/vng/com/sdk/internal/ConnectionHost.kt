package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData

/**
 * Finds the Apollo servers for the game context (PassSdk's apolloDiscoveryUseCase, run by
 * syncGameContext).
 */
abstract class ConnectionHost(vararg repositories: ScreenLifecycle) :
    RepositoryGroup<ApolloDiscoveryData, HashMap<String, Any>, TrackingRequestBody, ApolloDiscoveryUseCaseParam>(*repositories)
