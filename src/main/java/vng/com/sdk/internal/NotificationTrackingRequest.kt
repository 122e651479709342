/*
 * Wraps a list of notification tracking parameter maps as a timed request under one fixed key.
 */
package vng.com.sdk.internal

class NotificationTrackingRequest(
    val parameters: List<HashMap<String, Any>>
) : TimedRequest<List<HashMap<String, Any>>>() {

    override fun isSameRequest(other: TimedRequest<*>): Boolean {
        // Compares string forms, so lists whose maps print the same entries in the same order
        // count as one request.
        return other.getValue().toString() == getValue().toString()
    }

    override fun getKey(): String {
        return "https://notification-tracking.sdk.example/"
    }

    override fun hashCode(): Int {
        var result = getValue()?.hashCode() ?: 0
        return result
    }

    override fun createValue(): List<HashMap<String, Any>> {
        return parameters
    }
}
