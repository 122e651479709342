/*
 * Adapts AndroidX lifecycle callbacks to overridable hooks: the single lifecycleObserver logs each
 * event at debug level, then calls the matching *2 method. For start and destroy, the default *2
 * method forwards to onStart or onDestroy.
 */
package vng.com.sdk.internal.core.helper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class PassLifecycleListener {
    open fun onCreate2() {}
    /**
     * Overriding onStart2 or onDestroy2 without calling super stops the call from reaching onStart
     * or onDestroy.
     */
    open fun onStart2() = onStart()
    open fun onResume2() {}
    open fun onPause2() {}
    open fun onStop2() {}
    open fun onDestroy2() = onDestroy()

    // The plain names that PaService overrides; the default *2 hooks call them.
    open fun onStart() {}
    open fun onDestroy() {}

    private fun logEvent(s: String) {
        // stackTrace[1] is the frame that called logEvent, so the message names the observer
        // callback, after a literal dollar sign and the class name.
        SdkLogger.log(
            type = SdkLogger.LogType.DEBUG,
            message = "$${this::class.simpleName}\n\t${Throwable().stackTrace[1].methodName}\n\tparams: $s"
        )
    }

    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            logEvent("onCreate")
            onCreate2()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            logEvent("onDestroy")
            onDestroy2()
        }

        override fun onPause(owner: LifecycleOwner) {
            logEvent("onPause")
            onPause2()
        }

        override fun onResume(owner: LifecycleOwner) {
            logEvent("onResume")
            onResume2()
        }

        override fun onStart(owner: LifecycleOwner) {
            logEvent("onStart")
            onStart2()
        }

        override fun onStop(owner: LifecycleOwner) {
            logEvent("onStop")
            onStop2()
        }
    }

    /**
     * Returns the same instance each time, so adding it and later removing it refer to one
     * observer.
     */
    fun observer(): LifecycleObserver = lifecycleObserver
}
