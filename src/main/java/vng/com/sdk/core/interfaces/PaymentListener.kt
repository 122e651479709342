/*
 * Payment outcomes: success, processing, cancel, or failure with a message.
 */
package vng.com.sdk.core.interfaces

interface PaymentListener {
    fun onSuccess()

    fun onProcessing()

    fun onCancel()

    fun onFail(error: String)
}
