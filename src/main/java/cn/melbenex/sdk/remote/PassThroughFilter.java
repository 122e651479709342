/*
 * Response handler whose onData returns true for any JSON object without reading it.
 */
package cn.melbenex.sdk.remote;

import com.google.gson.JsonObject;

/**
 * 数据处理过滤器
 * 直接通过数据，不做任何处理
 */
public class PassThroughFilter extends BaseResponse {

    @Override
    protected boolean onData(JsonObject data) {
        return true;
    }

}
