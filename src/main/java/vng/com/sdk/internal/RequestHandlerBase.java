/*
 * ApiRequestBase fixed to PopupLoginApi, String, a string ApiResponse and TrackingSubmitter.
 */
package vng.com.sdk.internal;

public abstract class RequestHandlerBase extends ApiRequestBase<PopupLoginApi, String, ApiResponse<String>, TrackingSubmitter> {
}
