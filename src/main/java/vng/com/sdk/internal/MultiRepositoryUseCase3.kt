package vng.com.sdk.internal

/**
 * Order-info flow base; the type arguments fix Long, HashMap<String, Any>, OrderInfo and
 * CreateOrderParam for the base flow.
 */
abstract class MultiRepositoryUseCase3(vararg repositories: ScreenLifecycle) : BaseFlowUseCase<
        Long,
        HashMap<String, Any>,
        OrderInfo,
        CreateOrderParam>(*repositories) {
    /**
     * Keeps the constructor varargs as the repository array the base class reads.
     */
    override var repositories: Array<out ScreenLifecycle> = repositories
}
