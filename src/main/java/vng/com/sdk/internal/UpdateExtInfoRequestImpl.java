/*
 * Completes the ext-info update request. send hands the body map and continuation to
 * RequestContext.updateExtInfo, parse decodes the returned text into UpdateExtInfoResponse through
 * GsonUtils, and getServerType and getApiType select the login server and RequestContext. Being
 * final, the class cannot be subclassed.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.UpdateExtInfoResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public final class UpdateExtInfoRequestImpl extends UpdateExtInfoRequest {
   @Override
   public Object send(RequestContext api, HashMap<String, Object> headers, HashMap<String, Object> body, Continuation<? super Response<String>> continuation) {
      return api.updateExtInfo(body, continuation);
   }

   @Override
   public UpdateExtInfoResponse parse(String response) {
      return GsonUtils.INSTANCE.fromJson(response, UpdateExtInfoResponse.class);
   }

   @Override
   public ServerType getServerType() {
      return ServerType.LOGIN_SERVER;
   }

   @Override
   public Class<RequestContext> getApiType() {
      return RequestContext.class;
   }
}
