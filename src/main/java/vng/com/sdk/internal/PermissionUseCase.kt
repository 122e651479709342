/*
 * Maps BaseFlowUseCase's hooks onto abstract methods for subclasses: inject goes to accept,
 * request to handleRequest, and handleResponse to checkPermissions. A subclass turns a
 * PermissionRequestParam into another PermissionRequestParam and then into an
 * SdkResult<PermissionResult>.
 */
package vng.com.sdk.internal

abstract class PermissionUseCase(override vararg var repositories: Repository) :
    BaseFlowUseCase<PermissionResult, HashMap<String, Any>, PermissionRequestParam, PermissionRequestParam>(*repositories) {
    abstract fun accept(component: ComponentSubcomponent)

    abstract suspend fun handleRequest(param: PermissionRequestParam): PermissionRequestParam

    abstract suspend fun checkPermissions(requestValue: PermissionRequestParam): SdkResult<PermissionResult>

    override fun inject(component: AccountComponent) = accept(component)

    /**
     * The input and output types are both PermissionRequestParam, so handleRequest may return its
     * argument unchanged or return a different value.
     */
    override suspend fun request(input: PermissionRequestParam) = handleRequest(input)

    override suspend fun handleResponse(response: PermissionRequestParam) = checkPermissions(response)
}
