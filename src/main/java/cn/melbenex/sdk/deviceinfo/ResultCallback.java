/*
 * Single-method callback that hands a string result back to the caller.
 */
package cn.melbenex.sdk.deviceinfo;

public interface ResultCallback {
    void onResult(String result);
}
