/*
 * Receipt verification use case. It passes the request params through unchanged, sends them to the
 * payment repository, and tags tracking events as verify_receipt with the order number.
 */
package vng.com.sdk.internal

import vng.com.sdk.internal.core.helper.gson.GsonUtils

internal class VerifyReceiptHandler(
    private val repository: PaymentRepository
) : BaseParamsUseCase(repository) {

    private var orderNumber: String? = null

    override fun getTrackingSourceInfo(): SdkTrackingConstants.Event {
        return SdkTrackingConstants.Event.SDK_REQUEST_INFO
    }

    override fun accept(component: ComponentSubcomponent) {
        component.inject(this)
    }

    override suspend fun processRequest(request: ParamsRequest): ParamsWrapper {
        // Kept for createTrackingParams. It is null when the params lack an orderNumber or hold a
        // non-String value there.
        orderNumber = request.params["orderNumber"] as? String

        return ParamsWrapper(request.params)
    }

    override fun createTrackingParams(
        action: SdkTrackingConstants.Action,
        result: SdkResult<VerifyReceiptInfo>?
    ): HashMap<String, Any?> {
        // extra_data is stored as a JSON string wrapping order_number, not as a nested map.
        return hashMapOf(
            "name" to "verify_receipt",
            "extra_data" to
                    GsonUtils.toJson(
                        hashMapOf(
                            "order_number"
                                    to orderNumber
                        )
                    )
        )
    }

    override suspend fun sendRequest(request: ParamsWrapper): SdkResult<VerifyReceiptInfo> {
        return repository.verifyReceiptInfo(request)
    }
}
