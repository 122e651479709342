/*
 * Holds one request's AES key and IV as raw bytes, together with their RSA-encrypted Base64 forms
 * and the payload encoding they were used with. CryptoHelper fills the encoded fields after
 * construction, and EncryptedRequest sets the encoding type.
 */
package cn.melbenex.sdk.crypto;

/**
 * 加密会话，用于保存密钥，偏移量
 * 以及标签（数据使用什么编码加密的）
 */
public class CipherSession {

    /**
     * 数据编码
     */
    private PayloadEncoding encodingType;

    /**
     * 密钥Key经RSA加密后的BASE64编码
     */
    private String encodedKey;


    /**
     * 加密向量IV经RSA加密后的BASE64编码
     */
    private String encodedIv;


    /**
     * 密钥
     */
    private byte[] key;

    /**
     * 向量
     */
    private byte[] iv;

    /**
     * Keeps the given arrays by reference; the encoded key, encoded IV and encoding type stay null
     * until their setters run.
     */
    public CipherSession(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }


    public PayloadEncoding getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(PayloadEncoding encodingType) {
        this.encodingType = encodingType;
    }

    public void setEncodedKey(String encodedKey) {
        this.encodedKey = encodedKey;
    }

    public void setEncodedIv(String encodedIv) {
        this.encodedIv = encodedIv;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIv() {
        return iv;
    }

    public String getEncodedKey() {
        return encodedKey;
    }

    public String getEncodedIv() {
        return encodedIv;
    }

}
