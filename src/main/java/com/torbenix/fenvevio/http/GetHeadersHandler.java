/*
 * Callback contract that delivers response headers with a status code, or the failure.
 */
package com.torbenix.fenvevio.http;

import java.util.List;
import java.util.Map;

public interface GetHeadersHandler {
    void onSuccess(int statusCode, Map<String, List<String>> headerMap);
    void onFail(Throwable e);
}
