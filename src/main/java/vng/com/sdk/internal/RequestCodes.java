/*
 * Holds one request-code constant, 7002, plus a shared instance.
 */
package vng.com.sdk.internal;

public final class RequestCodes {
    public static final int REQUEST_CODE = 7002;

    public static final RequestCodes INSTANCE = new RequestCodes();

    private RequestCodes(){}
}
