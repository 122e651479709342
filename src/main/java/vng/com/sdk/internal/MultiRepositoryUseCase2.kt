package vng.com.sdk.internal

/**
 * Both the request and the input are PermissionRequestParam, so buildRequest can pass its input
 * through.
 */
abstract class MultiRepositoryUseCase2(override vararg var repositories: Repository) :
    BaseFlowUseCase<PermissionResult, HashMap<String, Any>, PermissionRequestParam, PermissionRequestParam>(*repositories)
