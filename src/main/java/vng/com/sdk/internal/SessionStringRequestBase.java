/*
 * Binds ListRequestHandler to PopupLoginApi, String, ApiResponse<String> and LoginServerRequest,
 * and declares nothing else.
 */
package vng.com.sdk.internal;

public abstract class SessionStringRequestBase extends ListRequestHandler<PopupLoginApi, String, ApiResponse<String>, LoginServerRequest> {
}
