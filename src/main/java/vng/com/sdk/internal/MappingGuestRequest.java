/*
 * Binds ApiRequestBase to RequestContext, MappingGuest, MappingGuestResponse and MappingGuestBody,
 * adding no members.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.data.models.MappingGuest;
import vng.com.sdk.internal.core.domain.remote.responses.MappingGuestResponse;

public abstract class MappingGuestRequest extends ApiRequestBase<RequestContext, MappingGuest, MappingGuestResponse, MappingGuestBody> {
}
