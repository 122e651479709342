/*
 * Fixes ApiRequestBase's four type arguments for the event-button request: PopupLoginApi,
 * EventButtonData, EventButtonResponse and EventButtonState.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.data.models.EventButtonData;
import vng.com.sdk.internal.core.domain.remote.responses.EventButtonResponse;

public abstract class EventButtonRepositoryBase extends ApiRequestBase<PopupLoginApi, EventButtonData, EventButtonResponse, EventButtonState> {
}
