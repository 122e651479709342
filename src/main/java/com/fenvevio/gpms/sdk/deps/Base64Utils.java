/*
 * Passes strings or byte arrays to one shared BASE64Encoder and returns its text.
 */
package com.fenvevio.gpms.sdk.deps;

import com.fenvevio.gpms.sdk.deps.decode.sun.misc.BASE64Encoder;

public class Base64Utils {
    private static BASE64Encoder encoder = new BASE64Encoder();

    public static String encode(String str){
        // getBytes uses the platform default charset, so output for non-ASCII text depends on the
        // platform.
        return encoder.encode(str.getBytes());
    }

    public static String encode(byte[] bytes){
        return encoder.encode(bytes);
    }
}
