/*
 * Wraps the JCA Cipher for one-shot AES encryption and decryption of byte arrays. getAESEncode and
 * getAESDecode use the provider's default mode and padding for the bare "AES" name, while
 * getAESDecodeIV asks getCipher for CBC with PKCS5 padding. Every call builds a fresh Cipher, so
 * calls share no state.
 */
package com.torbenix.fenvevio.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Des:AES加密
 */
public class AESUtil {
	public static final String ENCODING = "UTF-8";

	/**
	 * AES解密
	 * 
	 * @param key
	 *            key
	 * @param cleartext
	 *            密文
	 * @return 解密后byte数组
	 * @throws Exception
	 */
	public static byte[] getAESDecode(byte[] key, byte[] cleartext)
			throws Exception {
		// The key must be 16, 24 or 32 bytes long, or init throws an InvalidKeyException that
		// propagates to the caller.
		SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
		return cipher.doFinal(cleartext);

	}
	public static byte[] getAESDecodeIV(byte[] key,byte[] iv, byte[] cleartext)
			throws Exception {
		return getCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(cleartext);
	}
	
	/**
	 * AES 加密
	 * 
	 * @param key
	 *            key
	 * @param cleartext
	 *            明文
	 * @return 加密后byte数组
	 * @throws Exception
	 */
	public static byte[] getAESEncode(byte[] key, byte[] cleartext)
			throws Exception {
		SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
		return cipher.doFinal(cleartext);

	}
	private static Cipher getCipher(int opMode, byte[] key, byte[] iv) throws Exception {
		// CBC needs the IV to be exactly 16 bytes, and init rejects any other length.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec ivSpec=new IvParameterSpec(iv);
		cipher.init(opMode, sKeySpec,ivSpec);
		return cipher;
	}
}
