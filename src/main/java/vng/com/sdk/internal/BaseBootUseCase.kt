package vng.com.sdk.internal

import vng.com.sdk.internal.core.data.models.BootInfo

/** The names that the boot loader and the service module give the boot-info repository. */
internal typealias BootInfoRepository = BaseBootUseCase
internal typealias SdkActivityHandler = BaseBootUseCase

/**
 * The boot-info repository (SdkActivity): loads the boot info through its executors and saves it,
 * as BootstrapHandler asks for it.
 */
internal abstract class BaseBootUseCase : BaseLifecycleController() {
    abstract fun getExecutors(): ArrayList<AsyncTaskHandler<*, *>>

    abstract suspend fun fetchBootInfo(request: BootstrapShowRequest): SdkResult<BootInfo>

    abstract suspend fun saveBootInfo(info: BootInfo)

    abstract fun accept(component: InjectorSubcomponent)

    override fun handleEvent(event: InjectorSubcomponent) = accept(event)

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = getExecutors()

    suspend fun load(request: BootstrapShowRequest): SdkResult<BootInfo> = fetchBootInfo(request)

    suspend fun save(info: BootInfo) = saveBootInfo(info)
}
