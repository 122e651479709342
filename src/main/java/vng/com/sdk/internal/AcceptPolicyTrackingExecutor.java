package vng.com.sdk.internal;

/**
 * Fixes the generic types for the accept-policy tracking request: PopupLoginApi, the shared
 * parameters of ExtrasHolder, string responses.
 */
public abstract class AcceptPolicyTrackingExecutor extends ApiRequestBase<PopupLoginApi, String, ApiResponse<String>, ExtrasHolder> {
}
