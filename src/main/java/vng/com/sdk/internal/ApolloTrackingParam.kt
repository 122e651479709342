/*
 * Carries a list of key-value maps as the input spec for a NotificationTrackingRequest result.
 */
package vng.com.sdk.internal

data class ApolloTrackingParam(
    val parameters: List<HashMap<String, Any>>
) : ResultSpec<NotificationTrackingRequest> {
    override fun toString(): String {
        return "ApolloTrackingUseCaseParam(parameters=$parameters)"
    }
}
