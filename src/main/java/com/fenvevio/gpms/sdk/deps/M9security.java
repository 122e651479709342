package com.fenvevio.gpms.sdk.deps;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The line encoding of the UCGameConfig*.ini asset: Base64 of the UTF-8 text. */
public class M9security {

    /** null when the text is not Base64. */
    public static String decode(String text) {
        try {
            return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
