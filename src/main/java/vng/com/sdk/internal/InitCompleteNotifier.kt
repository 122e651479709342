/*
 * Reports successful initialization by calling the InitListener's onComplete once per deliver
 * call.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.InitListener

class InitCompleteNotifier(
    private val listener: InitListener
) {

    fun deliver() {
        listener.onComplete()
    }
}
