package vng.com.sdk.internal

abstract class BaseParamsUseCase(vararg repositories: ScreenLifecycle) :
    RepositoryGroup<VerifyReceiptInfo, HashMap<String, Any>, ParamsWrapper, ParamsRequest>(*repositories) {
    /**
     * Redeclares the property with the constructor arguments, overriding the base field.
     */
    override var repositories: Array<out ScreenLifecycle> = repositories
}
