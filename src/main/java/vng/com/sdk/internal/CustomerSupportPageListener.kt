/*
 * Adapts a CustomerSupportListener to the ShowPageListener interface, passing each completion and
 * each error straight through unchanged.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.ShowPageListener

class CustomerSupportPageListener(private val listener: CustomerSupportListener) : ShowPageListener {

    override fun onComplete() {
        listener.onComplete()
    }

    override fun onError(error: Error) {
        listener.onError(error)
    }
}
