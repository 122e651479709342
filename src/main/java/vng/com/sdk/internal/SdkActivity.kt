/*
 * Supplies boot info to the boot flow by trying the remote source first and falling back to the
 * local store, and saves boot info through the local store. Both sources are field-injected in
 * accept, so accept must run before getExecutors, fetchBootInfo or saveBootInfo touch them.
 */
package vng.com.sdk.internal

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.helper.SdkLogger

internal class SdkActivity : BaseBootUseCase() {

    @Inject
    lateinit var bootInfoLocalExecutor: BootInfoSource

    @Inject
    lateinit var bootInfoExecutor: ListenerHub

    override fun getExecutors(): ArrayList<AsyncTaskHandler<*, *>> {
        return arrayListOf<AsyncTaskHandler<*, *>>(
            bootInfoLocalExecutor,
            bootInfoExecutor
        )
    }

    override suspend fun fetchBootInfo(request: BootstrapShowRequest): SdkResult<BootInfo> {
        // The retry helper gets a count of three and a predicate that is true for any non-success
        // result.
        val bootInfoResult = retry(
            times = 3,
            predicate = { result -> result !is SdkResult.Success }
        ) {
            var result = bootInfoExecutor.fetch(request)
            // A successful local result is flagged with isFromRequest set to false so it can be
            // told apart from fetched info; a failed local result is returned unchanged.
            if (result !is SdkResult.Success) result = bootInfoLocalExecutor.fetch(request)
                .apply { (this as? SdkResult.Success<BootInfo>)?.execute()?.isFromRequest = false }

            result
        }

        // Only a success is logged; a failure is returned without logging.
        if (bootInfoResult is SdkResult.Success) {
            SdkLogger.log(
                SdkLogger.LogType.CONFIG,
                "Boot info retrieved: ${bootInfoResult.execute().toJson()}"
            )
        }

        return bootInfoResult
    }


    override suspend fun saveBootInfo(info: BootInfo) {
        bootInfoLocalExecutor.save(info)
    }

    override fun accept(component: InjectorSubcomponent) {
        component.inject(this)
    }

}
