/*
 * Binds ApiRequestBase's four type arguments to EventApi, ApolloDiscoveryData,
 * ApolloDiscoveryResponse and TrackingRequestBody, and adds no members of its own.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData;
import vng.com.sdk.internal.core.domain.remote.responses.ApolloDiscoveryResponse;

public abstract class ApolloDiscoveryRequestBase extends ApiRequestBase<EventApi, ApolloDiscoveryData, ApolloDiscoveryResponse, TrackingRequestBody> {
}
