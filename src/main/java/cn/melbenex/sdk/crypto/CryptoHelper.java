/*
 * Wraps the AES singleton for per-request sessions. Each encryption draws a fresh random key and
 * IV, RSA-encrypts both through KeyManager so they can travel with the message, and returns the
 * session with the ciphertext. Decryption reuses a session's raw key and IV.
 */
package cn.melbenex.sdk.crypto;

import android.util.Pair;

import com.fenvevio.aclog.log.NGLog;

/**
 * 加密帮助类
 */
public class CryptoHelper {

    private static NGLog log = NGLog.createNGLog(
            CryptoHelper.class.getName()
    );

    /**
     * 使用新的密匙加密需要加密的数据
     */
    public Pair<CipherSession, byte[]> encryptWithNewSession(String data) {
        // Converts with the platform default charset before delegating to the byte overload.
        return encryptWithNewSession(data.getBytes());
    }

    /**
     * 使用新的密钥加密数据，并返回加密会话和加密后的数据
     * @param data 需要加密的数据
     * @return 加密会话和密文，失败时返回null
     */
    public Pair<CipherSession, byte[]> encryptWithNewSession(byte[] data) {
        try {
            AesCipher.KeyIv keyIv = AesCipher.getInstance().generateKeyIv();

            // Any exception from the RSA step, such as KeyManager having no public key set yet, is
            // caught below and turns the whole result into null.
            String keyBase64 = KeyManager.getInstance().encryptBase64(
                    keyIv.getKey());

            String ivBase64 = KeyManager.getInstance().encryptBase64(
                    keyIv.getIv());


            CipherSession cipherSession = new CipherSession(keyIv.getKey(), keyIv.getIv());

            cipherSession.setEncodedKey(keyBase64);
            cipherSession.setEncodedIv(ivBase64);

            // AesCipher returns null instead of throwing on failure, so the pair can carry a null
            // ciphertext even though the session is set.
            byte[] ciphertext = AesCipher.getInstance().encrypt(data,
                    cipherSession.getKey(), cipherSession.getIv());


            return Pair.create(cipherSession, ciphertext);

        } catch (Exception e) {
            log.w(e);
        }
        return null;
    }


    /**
     * 使用给定的会话中的密钥来解密数据
     *
     * @param ciphertext      待解密的数据
     * @param cipherSession   加密的会话
     * @return 解密后的数据
     */
    public byte[] decryptWithSession(byte[] ciphertext, CipherSession cipherSession) {
        // Empty input is rejected here rather than passed to AES.
        if (ciphertext == null || ciphertext.length == 0 || cipherSession == null)
            return null;

        byte[] decryptedData = AesCipher.getInstance().decrypt(ciphertext, cipherSession.getKey(),
                cipherSession.getIv());

        return decryptedData;
    }

    /**
     * 使用指定的密码和偏移向量来解密数据
     *
     * @param ciphertext 需要解密的数据
     * @param key        密码
     * @param iv         偏移向量
     * @return 解密后的数据
     */
    public byte[] decrypt(byte[] ciphertext, byte[] key, byte[]iv) {
        return AesCipher.getInstance().decrypt(ciphertext, key, iv);
    }

}
