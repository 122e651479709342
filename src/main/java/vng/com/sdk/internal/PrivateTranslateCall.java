/*
 * Fetches a translation with a GET to the URL held in the config map and parses the reply with
 * Gson into a PrivateTranslateResponse.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.PrivateTranslateResponse;
import vng.com.sdk.internal.core.helper.gson.GsonUtils;

public class PrivateTranslateCall extends PrivateTranslateRequest {

    @Override
    public Object sendRequest(HttpApi service, HashMap<String, Object> param, HashMap<String, Object> config, Continuation<? super Response<String>> continuation) {
        Object obj = config.get("url");
        // An absent or non-String "url" yields null, which is passed on to getFromUrl; param is
        // not used.
        String url = obj instanceof String ? (String) obj : null;
        return service.getFromUrl(url, continuation);
    }

    @Override
    public PrivateTranslateResponse parseResponse(String response) {
        return GsonUtils.INSTANCE.fromJson(response, PrivateTranslateResponse.class);
    }

    @Override
    public Class<HttpApi> getServiceType() {
        return HttpApi.class;
    }
}
