/*
 * Passed into vendor init to report events and async call results, each with optional raw bytes.
 */
package com.torbenix.unisdk;

public interface SDKDelegate {
    void onEvent(String type, String category, String message, byte[] extra);
	void onAsyncCallResult(String type, int errorCode, String message, byte[] extra);
}
