/*
 * Keeps server-supplied RSA public key bytes and a version number, and encrypts small payloads
 * with them, returning raw or Base64 bytes. The first updateKey call fills the primary slot and
 * later calls overwrite the secondary one. The secondary slot takes precedence for encrypt and the
 * Base64 helpers, while rsaEncrypt and rsaDecrypt always use the primary.
 */
package cn.melbenex.sdk.crypto;

import android.util.Base64;

import com.fenvevio.aclog.log.NGLog;

/**
 * 密钥管理
 */
public class KeyManager {

    /**
     * 单例对象
     */
    private static KeyManager INSTANCE = new KeyManager();

    /**
     * 日志工具
     */
    private static NGLog log = NGLog.createNGLog(
            KeyManager.class.getName()
    );

    /**
     * Stays -1 until updateKey runs; EncryptedRequest sends it as the envelope version.
     */
    private int keyVersion = -1;

    /**
     * 初始的公钥（非对称加密）
     */
    private byte[] primaryKey;

    /**
     * 如果服务器更新了密钥下发给客户端了，那么使用这把密钥
     */
    private byte[] secondaryKey;


    private KeyManager() {

    }

    public static KeyManager getInstance() {
        return INSTANCE;
    }


    public String encryptString(String data) throws Exception {
        byte[] dataBytes = data.getBytes("utf-8");
        return new String(Base64.encode(encrypt(dataBytes), 0));
    }

    /**
     * 当密钥策略有变时，调用此方法使用新密钥加密
     * @param keyVersion 密钥版本号
     * @param key 返回的密钥
     */
    public void updateKey(int keyVersion, byte[] key) {

        // Example: calls with versions 1, 2 and 3 leave the first key as primary, the third as
        // secondary, and the version at 3.
        if(this.primaryKey == null)
            this.primaryKey = key;
        else
            this.secondaryKey = key;

        this.keyVersion = keyVersion;
    }

    /**
     * 返回当前可用的密钥
     * 如果SecondaryKey不为空，返回SecondaryKey，否则PrimaryKey
     */
    private byte[] currentKey() {
        return this.secondaryKey == null ? this.primaryKey : this.secondaryKey;
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return RsaCipher.encrypt(data, currentKey());
    }


    public int getKeyVersion() {
        return keyVersion;
    }


    public String encryptBase64(byte[] data) throws Exception {
        return new String(Base64.encode(encrypt(data), 0));
    }


    /**
     * Unlike encrypt, this ignores any secondary key and reports failure as null instead of
     * throwing.
     */
    public byte[] rsaEncrypt(byte[] data) {

        try {
            return RsaCipher.encrypt(data, this.primaryKey);
        } catch (Exception e) {
            log.w(e);
        }

        return null;
    }


    public byte[] rsaDecrypt(byte[] data) {

        try {
            return RsaCipher.decrypt(data, this.primaryKey);
        } catch (Exception e) {
            log.w(e);
        }

        return null;
    }
}
