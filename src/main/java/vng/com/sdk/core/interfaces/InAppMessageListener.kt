package vng.com.sdk.core.interfaces

import vng.com.sdk.internal.InAppMessageListener2

/** The public name of [InAppMessageListener2], plus the end of a shown message. */
interface InAppMessageListener : InAppMessageListener2 {
    fun onComplete() {}
}
