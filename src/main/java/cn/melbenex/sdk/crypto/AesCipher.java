package cn.melbenex.sdk.crypto;

import com.fenvevio.aclog.log.NGLog;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Aes对称算法加解密
 */
public class AesCipher {

    /**
     * 密钥大小
     */
    private static final int KEY_SIZE = 128;

    /**
     * IV大小
     */
    private static final int IV_SIZE = 16;

    /**
     * 加密算法
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String ALGORITHM = "AES";

    /**
     * 日志工具
     */
    private static final NGLog log = NGLog.createNGLog(
            AesCipher.class.getName()
    );

    /**
     * Eagerly created; if the key generator can't be built, class initialization fails with
     * IllegalStateException.
     */
    private static AesCipher INSTANCE = new AesCipher();

    /**
     * 私有化构造函数防止直接构造对象
     */
    private AesCipher() {
        try {
            random = new SecureRandom();
            keyGenerator = KeyGenerator.getInstance(ALGORITHM);
            keyGenerator.init(KEY_SIZE, random);

        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Private random
     * 随机数生成器
     */
    private SecureRandom random;

    /**
     * Key generator
     * 密钥生成器
     */
    private KeyGenerator keyGenerator;

    /**
     * Default key and iv for both encryption and decryption.
     */
    private KeyIv key;

    public static AesCipher getInstance() {
        return INSTANCE;
    }

    /**
     * Encrypt or decrypt bytes.
     * 加密和解密的核心算法
     *
     * @param data 需要加密的数据
     * @param rawKey 密钥
     * @param rawIv 偏移量
     * @param mode Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE.
     * @return Original or encrypted bytes.
     */
    private byte[] crypt(byte[] data, byte[] rawKey, byte[] rawIv,
                         final int mode) {
        if (mode != Cipher.ENCRYPT_MODE && mode != Cipher.DECRYPT_MODE) {
            return null;
        }

        // Only 16-byte keys (KEY_SIZE 128 / 8) are accepted; anything else returns null with no
        // exception.
        if (rawKey == null || rawKey.length != KEY_SIZE / 8) {
            return null;
        }

        try {
            SecretKeySpec key = new SecretKeySpec(rawKey, ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // With a missing IV or one that isn't 16 bytes, init without an IV lets the cipher
            // pick a random one for encryption. Decrypting that way can't restore the first block.
            if (rawIv == null || rawIv.length != IV_SIZE) {
                cipher.init(mode, key);
            } else {
                cipher.init(mode, key, new IvParameterSpec(rawIv));
            }

            // Any cipher error is logged and turned into null, so callers must check for null
            // rather than catch.
            return cipher.doFinal(data);
        } catch (Exception e) {
            log.w(e);
        }

        return null;
    }

    /**
     * 设置默认密钥
     */
    public void setKey(byte[] key, byte[] iv) {
        this.key = new KeyIv(key, iv);
    }

    /**
     * Encrypt the given bytes with default key and iv.
     */
    public byte[] encrypt(byte[] bytes) {
        // Throws NullPointerException if setKey was never called.
        return crypt(bytes, key.key, key.iv, Cipher.ENCRYPT_MODE);
    }

    /**
     * Encrypt the given bytes with the given key and iv
     */
    public byte[] encrypt(byte[] bytes, byte[] key, byte[] iv) {
        return crypt(bytes, key, iv, Cipher.ENCRYPT_MODE);
    }

    /**
     * 随机生成密钥和向量
     */
    public synchronized KeyIv generateKeyIv() {
        byte[] rawIv = new byte[IV_SIZE];
        random.nextBytes(rawIv);

        SecretKey key = keyGenerator.generateKey();
        byte[] rawKey = key.getEncoded();

        return new KeyIv(rawKey, rawIv);
    }



    /**
     * Decrypt given bytes with default key and iv.
     */
    public byte[] decrypt(byte[] bytes) {
        return decrypt(bytes, key.key, key.iv);
    }

    /**
     * 使用指定密钥加密
     *
     * @param data 需要加密的数据
     * @param key  密钥
     * @return 加密后的数据
     */
    public byte[] encryptWithKey(byte[] data, byte[] key) {
        byte[] rawIv = new byte[IV_SIZE];
        random.nextBytes(rawIv);
        byte[] encrypted = crypt(data, key, rawIv, Cipher.ENCRYPT_MODE);
        if (encrypted == null) {
            return null;
        }
        byte[] result = Arrays.copyOf(rawIv, IV_SIZE + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_SIZE, encrypted.length);
        return result;
    }

    /**
     * Decrypt the given bytes with the given key and iv
     */
    public byte[] decrypt(byte[] bytes, byte[] key, byte[] iv) {
        return crypt(bytes, key, iv, Cipher.DECRYPT_MODE);
    }

    /**
     * 使用指定的密钥解密
     * @param data 需要解密的字段
     * @param key 指定的密钥
     * @return 解密后的数据
     */
    public byte[] decryptWithKey(byte[] data, byte[] key) {
        if (data == null || data.length < IV_SIZE) {
            return null;
        }
        return decrypt(Arrays.copyOfRange(data, IV_SIZE, data.length), key,
                Arrays.copyOfRange(data, 0, IV_SIZE));
    }

    /**
     * Key-Iv pair object.
     */
    public static class KeyIv {


        private byte[] key;
        private byte[] iv;

        private KeyIv(byte[] key, byte[] iv) {
            this.key = key;
            this.iv = iv;
        }

        public byte[] getKey() {
            return this.key;
        }

        public byte[] getIv() {
            return this.iv;
        }

        @Override
        public String toString() {
            return "{key:" + Arrays.toString(key) + ",iv:"
                    + Arrays.toString(iv) + "}";
        }
    }

}
