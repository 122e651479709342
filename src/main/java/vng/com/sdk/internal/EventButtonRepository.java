/*
 * Concrete event-button request: it names PopupLoginApi as the Retrofit service, sends the payload
 * through its x call as a coroutine, and turns the returned JSON string into an
 * EventButtonResponse with Gson.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.EventButtonResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public final class EventButtonRepository extends EventButtonRepositoryBase {
  @Override
  public EventButtonResponse parseResponse(String responseString) {
    return GsonUtils.INSTANCE.fromJson(responseString, EventButtonResponse.class);
  }

  @Override
  public Class<PopupLoginApi> getServiceClass() {
    return PopupLoginApi.class;
  }

  @Override
  public Object request(PopupLoginApi service,
      HashMap<String, Object> serverHost, HashMap<String, Object> payload,
      Continuation<? super Response<String>> $completion) {
    // Returns the suspend call's marker or result object; the Response<String> itself is delivered
    // through $completion.
    return service.x(payload, $completion);
  }
}
