/*
 * Builds an encrypted HTTP request body. The request id, encoding tag, shared client parameters
 * and business data are serialized to JSON, gzipped when large, and AES-encrypted under a new
 * session key. The result is wrapped in an envelope with the RSA-encrypted key, the IV and the key
 * version. toRequestBody drives buildEnvelope, which calls encryptPayload and then reads the
 * cipherSession field that call stores, so the session kept afterwards is the one for the latest
 * body.
 */
package cn.melbenex.sdk.remote;

import android.util.Base64;
import android.util.Pair;

import cn.melbenex.sdk.crypto.CipherSession;
import cn.melbenex.sdk.crypto.CryptoHelper;
import cn.melbenex.sdk.crypto.KeyManager;
import cn.melbenex.sdk.crypto.PayloadEncoding;
import cn.melbenex.sdk.deviceinfo.CommonParams;
import cn.melbenex.library.util.GZIP;
import cn.melbenex.sdk.utils.JsonUtils;

import com.fenvevio.aclog.log.NGLog;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.UUID;

/**
 * 加密请求
 */
public class EncryptedRequest {

    private static NGLog log = NGLog.createNGLog(
            EncryptedRequest.class.getName()
    );

    /**
     * 压缩临界值， 如果大于此值，则使用GZIP压缩
     */
    private static long compressThreshold = 4096L;

    /**
     * 请求的ID，随机生成
     */
    @Expose
    @SerializedName("id")
    private String requestId = UUID.randomUUID().toString().replace("-", "");

    /**
     * 数据编码方式
     * ra：对原始数据的AES加密
     * gz_ra: 对gzip压缩后数据AES加密。
     */
    @Expose
    @SerializedName("df")
    private String encoding = PayloadEncoding.RA.toString();

    /**
     * 除了业务参数data外， 另外携带的系统参数。
     */
    @Expose
    @SerializedName("client")
    private Object client = CommonParams.getInstance();

    /**
     * 业务数据
     */
    @Expose
    @SerializedName("data")
    private Object data;

    /**
     * AES加密会话
     */
    private CipherSession cipherSession;

    /**
     * Wire form of the request: the short JSON names v, i, k and d carry the key version, encoded
     * IV, encoded key and Base64 ciphertext.
     */
    public static class Envelope {
        /**
         * 密钥版本
         */
        @Expose
        @SerializedName("v")
        private int version;

        /**
         * AES IV向量的编码
         */
        @Expose
        @SerializedName("i")
        private String iv;

        /**
         * AES密钥的编码
         */
        @Expose
        @SerializedName("k")
        private String key;

        /**
         * 加密的业务数据
         */
        @Expose
        @SerializedName("d")
        private String data;
    }

    protected Envelope buildEnvelope(CryptoHelper cryptoHelper) throws IOException {

        byte[] dataBytes = JsonUtils.getInstance().toJson(this).getBytes();

        // 编码类型，默认是直接加密
        PayloadEncoding payloadEncoding = PayloadEncoding.RA;

        // The comparison is strict: a 4096-byte JSON stays as RA, while a 5000-byte one is gzipped
        // and tagged GZ_RA.
        if (dataBytes.length > compressThreshold) {

            // 如果超过临界值，使用gzip压缩
            byte[] compressedData = GZIP.compressToByte(dataBytes);
            dataBytes = compressedData;
            payloadEncoding = PayloadEncoding.GZ_RA;
        }

        String payload = encryptPayload(cryptoHelper, dataBytes,
                payloadEncoding);

        Envelope envelope = new Envelope();

        // 密钥版本
        envelope.version = KeyManager.getInstance().getKeyVersion();

        // Relies on encryptPayload having just set cipherSession; if no session was ever created,
        // this dereference throws, which toRequestBody turns into a null body.
        envelope.iv = cipherSession.getEncodedIv();
        envelope.key = cipherSession.getEncodedKey();
        envelope.data = payload;

        return envelope;
    }

    public EncryptedRequest setData(Object data) {
        // A null argument becomes an empty Object, so the data field is never null after this
        // call.
        this.data = (data != null) ? data : new Object();
        return this;
    }

    public CipherSession getCipherSession() {
        return cipherSession;
    }

    /**
     * 使用AES加密请求数据
     *
     * @param cryptoHelper  加密帮助类
     * @param dataBytes     需要加密的数据
     * @param payloadEncode 加密数据的编码
     * @return 加密数据的Base64编码，加密失败时返回空字符串
     */
    protected String encryptPayload(CryptoHelper cryptoHelper,
                                    byte[] dataBytes, PayloadEncoding payloadEncode) {

        Pair<CipherSession, byte[]> sessionEncrypt = cryptoHelper.
                encryptWithNewSession(dataBytes);

        // A null pair means encryption failed; the empty string is returned without touching
        // cipherSession.
        if (sessionEncrypt == null) {
            return "";
        }

        // Stored on the instance so buildEnvelope can copy the encoded key and IV into the
        // envelope.
        cipherSession = sessionEncrypt.first;
        // 贴上标签，这个数据是使用什么编码来加密的
        cipherSession.setEncodingType(payloadEncode);

        byte[] encryptData = sessionEncrypt.second;

        // 对加密后的数据进行Base64编码，方便传输
        String payloadBase64 = new String(Base64.encode(encryptData, 0));
        return payloadBase64;
    }

    /**
     * @param cryptoHelper 加密帮助类
     * @return 请求体，失败时返回null
     */
    public RequestBody toRequestBody(CryptoHelper cryptoHelper) {
        // Any Throwable from serialization, compression or encryption is logged, and the method
        // returns null instead of a body.
        try {
            Envelope data = buildEnvelope(cryptoHelper);

            MediaType MEDIA_TYPE_JSON = MediaType.parse(
                    "application/x-www-form-urlencoded"
            );

            return RequestBody.create(MEDIA_TYPE_JSON,
                    JsonUtils.getInstance().toJson(data).getBytes());
        } catch (Throwable t) {
            log.w(t);
        }
        return null;
    }

}
