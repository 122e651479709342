/*
 * Callback pair reporting whether adding a certificate succeeded or failed.
 */
package com.torbenix.fenvevio.http;

public interface AddCAHandler {
    void onSuccess();
    void onFailure();
}
