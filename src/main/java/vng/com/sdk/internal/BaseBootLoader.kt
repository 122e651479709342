package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.BootInfo

/**
 * Base loader for boot info.
 */
internal abstract class BaseBootLoader(override vararg var repositories: ScreenLifecycle) : CachedRequest<BootInfo, HashMap<String, Any>, BootstrapShowRequest, BootInfoUseCaseParam>(
    *repositories
)
