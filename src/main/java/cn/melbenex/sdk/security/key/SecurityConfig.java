/*
 * Response model that reads the securityKey string from a response's data object; onData reports
 * success only when that string is present and non-empty.
 */
package cn.melbenex.sdk.security.key;

import cn.melbenex.sdk.remote.BaseResponse;
import cn.melbenex.sdk.utils.JsonUtils;

import com.google.gson.JsonObject;

public class SecurityConfig extends BaseResponse {
    private String securityKey;

    public String getSecurityKey(){
        return securityKey;
    }

    @Override
    protected boolean onData(JsonObject data) {
        securityKey = JsonUtils.getGson().fromJson(data.get("securityKey"), String.class);
        if (securityKey == null || securityKey.isEmpty()) {
        	return false;
        }
        return true;
    }
}
