/*
 * Binds ApiRequestBase for LatencyService with String results and reports isEnabled as false
 * unless a subclass overrides it.
 */
package vng.com.sdk.internal;

public abstract class StringRequestBase extends ApiRequestBase<LatencyService, String, ApiResponse<String>, ConfigKeyRequest> {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
