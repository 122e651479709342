/*
 * Carries out the init-secure request. callApi forwards to a static helper, which reads the login
 * type from the post fields and calls RequestContext.initSecureAccount with it and the fields.
 * parseResponse turns the returned JSON into an InitSecureResponse through Gson.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.InitSecureResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public class InitSecureTaskImpl extends InitSecureTask {
   @Override
   public Object callApi(RequestContext streamingAeadFetcher, HashMap<String, Object> authHeaders,
         HashMap<String, Object> postFields, Continuation<? super Response<String>> async) {
      return callApiImpl(this, streamingAeadFetcher, authHeaders, postFields, async);
   }

   @Override
   public InitSecureResponse parseResponse(String jsonString) {
      return GsonUtils.INSTANCE.fromJson(jsonString, InitSecureResponse.class);
   }

   /**
    * Returns RequestContext.class, which matches the type of callApi's first parameter.
    */
   @Override
   public Class<RequestContext> getResponseType() {
      return RequestContext.class;
   }

   public static Object callApiImpl(InitSecureTaskImpl task, RequestContext streamingAeadFetcher,
         HashMap<String, Object> authHeaders, HashMap<String, Object> postFields,
         Continuation<? super Response<String>> async) {
      // A missing key, a null value and a value that is not a String all end up as null below. A
      // null postFields map would throw a NullPointerException here.
      Object loginTypeValue = postFields.get("loginTypeName");
      String loginTypeName;
      if (loginTypeValue instanceof String) {
         loginTypeName = (String) loginTypeValue;
      } else {
         loginTypeName = null;
      }
      // Null turns into the empty string. For example, postFields {loginTypeName=42} sends "" as
      // the first argument, while {loginTypeName="email"} sends "email". The whole postFields map
      // is passed along unchanged.
      return streamingAeadFetcher.initSecureAccount(loginTypeName == null ? "" : loginTypeName, postFields, async);
   }
}
