/*
 * Encodes bytes as standard padded Base64 on one line.
 */
package com.fenvevio.gpms.sdk.deps.decode.sun.misc;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
