package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.BootInfo

/**
 * Base loader for boot info. The loader names the request's steps in its own terms: the request
 * built from the use case's input (loadGameConfig), the boot info fetched for it (fetchBootInfo)
 * and the component that injects it (accept).
 */
internal abstract class BaseBootLoader(override vararg var repositories: ScreenLifecycle) : CachedRequest<BootInfo, HashMap<String, Any?>, BootstrapShowRequest, BootInfoUseCaseParam>(
    *repositories
) {
    abstract fun accept(component: AccountComponent)

    abstract suspend fun loadGameConfig(request: BootInfoUseCaseParam): BootstrapShowRequest

    abstract suspend fun fetchBootInfo(request: BootstrapShowRequest): SdkResult<BootInfo>

    override fun inject(component: AccountComponent) = accept(component)

    override suspend fun request(input: BootInfoUseCaseParam) = loadGameConfig(input)

    override suspend fun handleResponse(response: BootstrapShowRequest) = fetchBootInfo(response)
}
