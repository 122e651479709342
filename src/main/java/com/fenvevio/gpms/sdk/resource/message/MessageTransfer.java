/*
 * Converts between raw bytes and a string key-value map in both directions; either direction may
 * throw.
 */
package com.fenvevio.gpms.sdk.resource.message;

import java.util.Map;

public interface MessageTransfer {

    Map<String, String> parse(byte[] bytes) throws Exception;

    byte[] transfer(Map<String, String> message) throws Exception;
}
