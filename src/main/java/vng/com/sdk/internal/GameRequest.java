/*
 * ListRequestHandler fixed to EventApi, String, a string ApiResponse and
 * NotificationTrackingRequest.
 */
package vng.com.sdk.internal;

public abstract class GameRequest extends ListRequestHandler<EventApi, String, ApiResponse<String>, NotificationTrackingRequest> {
}
