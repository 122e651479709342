/*
 * Declares the callback that Java uses to send a string to JavaScript.
 */
package com.torbenix.fenvevio;

/**
 * java调用javascript的回调
 */
public interface JSHandler {
    void sendToJS(String msg);
}
