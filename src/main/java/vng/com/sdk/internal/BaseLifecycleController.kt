/*
 * Base for controllers that attach to a lifecycle built by the SDK component, receive an injector
 * subcomponent and own a list of child AsyncTaskHandler objects. Construction observes the
 * lifecycle, calls handleEvent and then collects the children. onDestroy2 detaches the observer,
 * clears the lifecycle and calls start on each child, while release calls run on each child.
 */
package vng.com.sdk.internal

import androidx.lifecycle.Lifecycle
import vng.com.sdk.internal.core.helper.PassLifecycleListener
import vng.com.sdk.internal.core.helper.SdkLogger

internal abstract class BaseLifecycleController : PassLifecycleListener(), ScreenLifecycle {

    private val classTag: String
        get() = this.javaClass.simpleName
    private var lifecycle: Lifecycle? = null

    private val childControllers = ArrayList<AsyncTaskHandler<*, *>>()

    /**
     * These calls run inside the base constructor, so subclass overrides of handleEvent and
     * createChildControllers execute before the subclass's own property initializers.
     */
    init {
        PassSdk.instance.passSdkComponent.lifecycleBuilder().let {
            observeLifecycle(lifecycle = it.build())
        }
        // The executors are injected first: createChildControllers hands them on.
        handleEvent(PassSdk.instance.passSdkComponent.injectorSubcomponentBuilder().build())
        childControllers.addAll(createChildControllers())
    }

    abstract fun handleEvent(event: InjectorSubcomponent)

    override fun observeLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle.also {
            it.addObserver(lifecycleObserver)
        }
    }

    override fun onDestroy2() {
        super.onDestroy2()
        logEvent("onDestroy")
        lifecycle?.removeObserver(lifecycleObserver)
        this.lifecycle = null
        childControllers.forEach {it.start()}
    }

    abstract fun createChildControllers(): ArrayList<AsyncTaskHandler<*, *>>

    override fun release() {
        logEvent("cancel")
        childControllers.forEach {it.run()}
    }

    private fun logEvent(s: String) {
        val logMsg = "$classTag\n\t" +
                "${Throwable().stackTrace[1].methodName}" +
                "\n\tparams: $s"
        SdkLogger.log(SdkLogger.LogType.DEBUG, logMsg)
    }


}
