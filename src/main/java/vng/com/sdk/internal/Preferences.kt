package vng.com.sdk.internal

/**
 * The accept-policy tracking repository (AcceptPolicyTrackingStep is the one that the graph
 * provides): it sends the shared parameters of an accepted policy to the server, on the
 * executors that it names as its steps.
 */
internal abstract class Preferences : BaseLifecycleController() {

    abstract fun getSteps(): ArrayList<AsyncTaskHandler<*, *>>

    abstract fun inject(sdkComponent: InjectorSubcomponent)

    abstract suspend fun checkPolicyAccepted(extras: ExtrasHolder): Result<String>

    override fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>> = getSteps()

    override fun handleEvent(event: InjectorSubcomponent) = inject(event)
}
