/*
 * Retrofit service that declares three POST calls as Kotlin suspend functions. Each call takes an
 * option map and a Continuation and completes with a Response<String>.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Purchase - Retrofit interface
 */
public interface PurchaseApi extends ApiMarker {

  /**
   * The options go into the URL query string here, not into the request body.
   */
  @POST("fe/api/billingiap/createOrder")
  Object createOrder(
      @QueryMap HashMap<String, Object> option,
      Continuation<? super Response<String>> continuation);

  @POST("fe/api/billingiap/verifyPurchase")
  Object verifyPurchase(
      @QueryMap HashMap<String, Object> option,
      Continuation<? super Response<String>> continuation);

  /**
   * FieldMap needs this annotation, and here the options form the url-encoded request body.
   */
  @FormUrlEncoded
  @POST("pre-registration-reward/deliveryPackage")
  Object deliverPackage(
      @FieldMap HashMap<String, Object> option,
      Continuation<? super Response<String>> continuation);
}
