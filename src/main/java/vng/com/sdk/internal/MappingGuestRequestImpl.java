/*
 * Completes the guest-mapping request. send passes the body map and continuation to
 * RequestContext.mapGuestEmail, parse decodes the returned text into MappingGuestResponse through
 * GsonUtils, and getServerType and getApiType select the login server and RequestContext. Unlike
 * the ext-info one, this class is not final.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.MappingGuestResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public class MappingGuestRequestImpl extends MappingGuestRequest {
   @Override
   public MappingGuestResponse parse(String response) {
      return GsonUtils.INSTANCE.fromJson(response, MappingGuestResponse.class);
   }

   @Override
   public ServerType getServerType() {
      return ServerType.LOGIN_SERVER;
   }

   @Override
   public Class<RequestContext> getApiType() {
      return RequestContext.class;
   }

   @Override
   public Object send(RequestContext api, HashMap<String, Object> headers, HashMap<String, Object> body, Continuation<? super Response<String>> continuation) {
      return api.mapGuestEmail(body, continuation);
   }
}
