/*
 * Posts a translation request to a URL read from the service config and wraps the reply together
 * with two config paths. sendRequest stores the paths in fields that parseResponse later reads, so
 * parseResponse must follow the sendRequest of the same instance.
 */
package vng.com.sdk.internal;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import vng.com.sdk.internal.core.domain.remote.responses.FreeTranslateResponse;

public class FreeTranslateRequestImpl extends FreeTranslateRequest {
    private String objectPath ="";
    private String resultPath = "";

    public FreeTranslateRequestImpl() {
    }

    @Override
    public Object sendRequest(HttpApi serviceFromConfig, HashMap<String, Object> serviceParam, HashMap<String, Object> serviceConfig, Continuation<? super Response<String>> continuation) {
        // A missing or non-String "url" leaves url null, and that null is passed on to postToUrl.
        Object obj = serviceConfig.get("url");

        String url = null;
        if (obj instanceof String) {
            url = (String) obj;
        }
        // String.valueOf turns an absent key into the text "null" rather than a null reference.
        objectPath = (String.valueOf(serviceConfig.get("object_path")));
        resultPath = (String.valueOf(serviceConfig.get("result_path")));

        return serviceFromConfig.postToUrl(url,continuation);
    }

    @Override
    public FreeTranslateResponse parseResponse(String response) {
        return new FreeTranslateResponse(response, objectPath, resultPath);
    }

    @Override
    public Class<HttpApi> getServiceType() {
        return HttpApi.class;
    }
}
