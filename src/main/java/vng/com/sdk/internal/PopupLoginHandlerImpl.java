/*
 * Carries out the popup-login request. callApi passes the request body to
 * PopupLoginApi.requestPopupLogin, and parseResponse maps the returned JSON string to a
 * PopupLoginResponse through Gson.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.PopupLoginResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public final class PopupLoginHandlerImpl extends PopupLoginRepositoryBase {
   @Override
   public Class<PopupLoginApi> getResponseType() {
      return PopupLoginApi.class;
   }

   @Override
   public Object callApi(PopupLoginApi networkObject, HashMap<String, Object> requestHeaders,
         HashMap<String, Object> requestBody, Continuation<? super Response<String>> async) {
      return networkObject.requestPopupLogin(requestBody, async);
   }

   @Override
   public PopupLoginResponse parseResponse(String jsonString) {
      return GsonUtils.INSTANCE.fromJson(jsonString, PopupLoginResponse.class);
   }
}
