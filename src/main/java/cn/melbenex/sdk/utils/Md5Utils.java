/*
 * Hashes a byte array with MD5 and writes the 16-byte digest as 32 hex digits.
 */
package cn.melbenex.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /** Lower-case hex MD5 of the bytes; null for null. */
    public static String md5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking with 0xff turns a byte such as -1 into 255, so it prints as ff rather
                // than as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
