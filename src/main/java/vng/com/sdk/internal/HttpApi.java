/*
 * Declares a Retrofit GET and a Retrofit POST whose target is the full URL passed at call time
 * through @Url. Both use suspend style: they take a Continuation and yield the raw
 * Response<String>.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HttpApi extends ApiMarker {
    @GET
    Object getFromUrl(@Url String url, Continuation<? super Response<String>> continuation);

    @POST
    Object postToUrl(@Url String url, Continuation<? super Response<String>> continuation);
}
