package vng.com.sdk.internal;

import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The login server's calls that its executors make (the request's "do" names the action): the
 * login popup, the event buttons, the accepted policy, the logs, the boot info and the player's
 * country. Each answers the raw body for the caller to parse.
 */
public interface PopupLoginApi extends ApiMarker {
    @POST("popup")
    Object requestPopupLogin(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

    /** The event buttons of the game (EventButtonRepository). */
    @POST("eventButton")
    Object x(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

    @POST("acceptPolicy")
    Object acceptPolicyTracking(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

    @POST("log")
    Object sendLog(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

    /** A batch of PASS logs, sent as one JSON array. */
    @POST("logs")
    Object passLog(@Body List<HashMap<String, Object>> logs, Continuation<? super Response<String>> continuation);

    @POST("bootInfo")
    Object bootInfo(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

    @POST("country")
    Object country(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);
}
