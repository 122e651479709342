package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.BootInfo

/**
 * The stored boot info as an executor (SdkActivity's local one): fetch gives the boot info that
 * the last boot saved, save keeps a new one.
 */
abstract class BootInfoSource : AsyncTaskHandler<BootInfo, BootstrapShowRequest>() {
    abstract suspend fun fetchBootInfo(): BootInfo

    abstract suspend fun applyBootInfo(info: BootInfo)

    override suspend fun execute(request: BootstrapShowRequest): SdkResult<BootInfo> =
        SdkResult.Success(success = fetchBootInfo())

    suspend fun fetch(request: BootstrapShowRequest): SdkResult<BootInfo> = execute(request)

    suspend fun save(info: BootInfo) = applyBootInfo(info)

    override fun name(): String = javaClass.simpleName
}
