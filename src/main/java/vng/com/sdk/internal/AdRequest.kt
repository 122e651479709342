package vng.com.sdk.internal

/**
 * A request to IronSourceUseCase: ActivityHolder (init), UserIdHolder (dynamic user id),
 * RewardVideoHolder (show), IronAdapterHolder (adapter meta-data) or AdQualityHolder (ad quality).
 * The holders name this base BaseHolder, BaseU0Adapter, BaseEvent and BaseItemAdapter.
 */
abstract class AdRequest : BaseRequest<HashMap<String, Any>>() {
    /** The ad SDK does the work: the request carries no body. */
    override fun createValue(): HashMap<String, Any> = HashMap()

    /** No server path: an ad request never reaches the SDK's servers. */
    override fun getKey(): String = throw UnsupportedOperationException("an ad request has no server path")
}

/** Asks for the IronSource ad quality SDK to start; EmptyViewModel names it IronSourceStateRequest. */
class AdQualityHolder : AdRequest()

typealias IronSourceStateRequest = AdQualityHolder
typealias BaseHolder = AdRequest
typealias BaseU0Adapter = AdRequest
typealias BaseEvent = AdRequest
typealias BaseItemAdapter = AdRequest
