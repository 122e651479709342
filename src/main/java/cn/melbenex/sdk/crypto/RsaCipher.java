/*
 * Stateless RSA helpers that build a public key from X.509-encoded bytes on each call. Each runs a
 * single RSA/ECB/PKCS1Padding doFinal in the requested mode and lets any failure propagate as an
 * exception.
 */
package cn.melbenex.sdk.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Rsa非对称加密
 */
public class RsaCipher {


    public static byte[] decrypt(byte[] data, byte[] key) throws Exception{

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);

        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        return cipher.doFinal(data);
    }

    /**
     * 公钥加密
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);

        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // PKCS#1 padding caps the input at the key size in bytes minus 11, for example 245 bytes
        // with a 2048-bit key, which a 16-byte AES key or IV fits.
        return cipher.doFinal(data);
    }

    public static final String ALGORITHM = "RSA";
}
