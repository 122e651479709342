/*
 * Stand-in for the vng SDK's native library (the bodies of core.helper.lib352's AI, NativeCodec
 * and NativeSecrets), which this project does not hold. Its signing members sign with an own
 * SHA-256 of their parts, joined (no server here checks a signature); each signature is kept with
 * the parts that it signs, for a test that must see them (signed). The members that hand out the
 * library's own keys or strings (getString, decode) are not answered: Robolectric's no-op gives
 * null. Registered in src/test/resources/robolectric.properties, for the start and every test.
 */
package org.cocos2dx.lib.robolectric;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vng.com.sdk.internal.core.helper.lib352.AI;
import vng.com.sdk.internal.core.helper.lib352.NativeCodec;
import vng.com.sdk.internal.core.helper.lib352.NativeSecrets;

public final class NativeLibrary {
    private static final Map<String, List<String>> SIGNED = new ConcurrentHashMap<>();

    private NativeLibrary() {
    }

    /** The parts that this signature was made of, or null if the stand-in made no such signature. */
    public static List<String> signed(String signature) {
        return SIGNED.get(signature);
    }

    static String sign(String... parts) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8));
            String signature = String.format("%064x", new BigInteger(1, digest));
            SIGNED.put(signature, Arrays.asList(parts));
            return signature;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The login, email and secure-account requests' signing. */
    @Implements(AI.class)
    public static class ShadowAI {
        @Implementation
        protected String sign(String[] parts) {
            return NativeLibrary.sign(parts);
        }

        @Implementation
        protected String createSignature(String[] parts) {
            return NativeLibrary.sign(parts);
        }

        @Implementation
        protected String buildSignature(String[] parts) {
            return NativeLibrary.sign(parts);
        }

        @Implementation
        protected String getStringB(String[] parts) {
            return NativeLibrary.sign(parts);
        }

        @Implementation
        protected String prt(String text) {
            return NativeLibrary.sign(text);
        }
    }

    /** The signatures of receipts, purchases, reward deliveries, share links and support pages. */
    @Implements(NativeCodec.class)
    public static class ShadowNativeCodec {
        @Implementation
        protected String formatString(String key, String value) {
            return NativeLibrary.sign(key, value);
        }

        @Implementation
        protected String joinStrings(String[] parts) {
            return NativeLibrary.sign(parts);
        }

        @Implementation
        protected String getLocalized(String text) {
            return NativeLibrary.sign(text);
        }

        @Implementation
        protected String signSubPack(String key, String value) {
            return NativeLibrary.sign(key, value);
        }

        @Implementation
        protected String mapV2(String[] parts) {
            return NativeLibrary.sign(parts);
        }
    }

    /** The translation and AIHelp profile signatures. */
    @Implements(NativeSecrets.class)
    public static class ShadowNativeSecrets {
        @Implementation
        protected String sign(String[] parts) {
            return NativeLibrary.sign(parts);
        }

        @Implementation
        protected String getStringD(String[] parts) {
            return NativeLibrary.sign(parts);
        }
    }
}
