/*
 * AES-CBC with PKCS5 padding over byte arrays, plus wrappers that go through Base64. encrypt and
 * decrypt build a fresh Cipher on each call from a 16-character key and the class's fixed IV, so
 * data encrypted here with a key decrypts here with the same key. Cipher failures come back as
 * null rather than as exceptions.
 */
package com.fenvevio.aclog.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    public static final String KEY = "YOUR_AES_KEY_16B";

    private static final String IV = "qws871bz73msl9x8";

    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * Returns null for a null key, for a key that is not 16 characters long, or for any cipher
     * failure such as a wrong key or bad padding.
     */
    public static byte[] decrypt(byte[] data, String key) {
        if (key == null || key.length() != 16) {
            return null;
        } else {
            try {
                byte[] raw = key.getBytes();
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(IV.getBytes()));
                // The input must be a multiple of 16 bytes, and the padding is stripped, so 32
                // ciphertext bytes give 16 to 31 plaintext bytes.
                return cipher.doFinal(data);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    public static byte[] decryptBase64Str(String base64Str, String key) {
        return decryptBase64Str(base64Str, key, Base64.DEFAULT);
    }

    public static byte[] decryptBase64Str(String base64Str, String key, int flags) {
        // This runs outside any try block, so malformed Base64 surfaces as Android's
        // IllegalArgumentException instead of a null result.
        byte[] data = Base64.decode(base64Str, flags);
        if (data == null) {
            return null;
        }
        return decrypt(data, key);
    }

    public static byte[] encrypt(byte[] originData, String key) {
        if (key == null || key.length() != 16) {
            return null;
        } else {
            try {
                byte[] raw = key.getBytes();
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV.getBytes()));
                // PKCS5 padding always adds 1 to 16 bytes: 5 input bytes encrypt to 16, and
                // exactly 16 bytes encrypt to 32.
                return cipher.doFinal(originData);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    public static String encryptToBase64Str(byte[] originData, String key) {
        return encryptToBase64Str(originData, key, Base64.DEFAULT);
    }

    public static String encryptToBase64Str(byte[] originData, String key, int flags) {
        byte[] data = encrypt(originData, key);
        if (data == null) {
            return null;
        } else {
            return Base64.encodeToString(data, flags);
        }
    }
}
