package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import vng.com.sdk.internal.core.data.models.EventButtonData;

/**
 * Suspending handler that turns an EventButtonState into a SdkResult of EventButtonData.
 */
public abstract class EventButtonDataHandler extends BaseLifecycleController {

    public abstract Object handle(EventButtonState eventButtonState, Continuation<? super SdkResult<EventButtonData>> continuation);
}
