/*
 * Declares Retrofit POST endpoints under api/login for user creation, game sessions, auth,
 * password reset, guest handling, secure-account steps, ext info and session checks. Each method
 * is a Kotlin suspend function taking a Continuation last, and it sends its HashMap as URL query
 * parameters through @QueryMap, not as a body. The result is the whole Response<String>, so an
 * HTTP error status comes back as an unsuccessful Response to inspect, while network failures
 * still throw.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface LoginApi extends ApiMarker {
   /**
    * A path without a leading slash is resolved relative to the base URL, so any path the base URL
    * carries is kept before api/login.
    */
   @POST("api/login/createUser/apple")
   Object createUserApple(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/createUser/google")
   Object createUserGoogle(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/createGameSession/email")
   Object createGameSessionEmail(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   /**
    * loginType replaces {login_type_name} after URL encoding: zing gives
    * /api/login/secureAccount/init/zing, while a slash inside the value is encoded instead of
    * adding a segment.
    */
   @POST("/api/login/secureAccount/init/{login_type_name}")
   Object initSecureAccount(@Path("login_type_name") String loginType, @QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   /**
    * A leading slash makes the path absolute to the host, so any path in the base URL is dropped
    * here. Both styles are mixed in this interface, so keep each as written.
    */
   @POST("/api/login/mapGuestEmail")
   Object mapGuestEmail(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("/api/login/createUser/guest")
   Object createUserGuest(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/auth/email")
   Object authEmail(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/createGameSession/zing")
   Object createGameSessionZing(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("/api/login/secureAccount/invalidate")
   Object invalidateSecureAccount(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("/api/login/forgetPassword")
   Object forgetPassword(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("/api/login/recoverGuestEmail")
   Object recoverGuestEmail(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   /**
    * The Zalo create-user and create-session calls use a v1.1 segment that the other login types
    * lack.
    */
   @POST("api/login/v1.1/createUser/zalo")
   Object createUserZalo(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/updateExtInfo")
   Object updateExtInfo(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/createGameSession/facebook")
   Object createGameSessionFacebook(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/createGameSession/google")
   Object createGameSessionGoogle(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/auth/zing")
   Object authZing(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("/api/login/createGameSession/guest")
   Object createGameSessionGuest(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/forgetPassword/email")
   Object forgetPasswordEmail(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/createUser/email")
   Object createUserEmail(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   /**
    * As for every method here, a null key or value in params makes Retrofit throw
    * IllegalArgumentException before anything is sent.
    */
   @POST("api/login/checkClientSession")
   Object checkClientSession(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/v1.1/createGameSession/zalo")
   Object createGameSessionZalo(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("api/login/createUser/facebook")
   Object createUserFacebook(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);

   @POST("/api/login/secureAccount/secure")
   Object secureAccount(@QueryMap HashMap<String, Object> params, Continuation<? super Response<String>> continuation);
}
