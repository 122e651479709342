/*
 * Fixes ApiRequestBase to LatencyService, ConfigTimeResponse for both result types, and
 * ConfigTimeRequest; it adds no members.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.domain.remote.responses.ConfigTimeResponse;

public abstract class ConfigTimeServiceBase extends ApiRequestBase<LatencyService, ConfigTimeResponse, ConfigTimeResponse, ConfigTimeRequest> {
}
