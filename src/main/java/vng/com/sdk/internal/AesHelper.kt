/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both directions build the cipher the same way, from a 16-byte key and
 * a fixed 16-byte IV of zero bytes, so decrypt can only read back text that encrypt produced with
 * the same key.
 */
package vng.com.sdk.internal

import android.util.Base64
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object AesHelper {
    private const val transformation = "AES/CBC/PKCS5Padding"
    @Throws(GeneralSecurityException::class)
    fun decrypt(key: String, strEncrypted: String): String {
        // Base64.DEFAULT decoding accepts the line breaks that encrypt's Base64.DEFAULT encoding
        // puts into its output.
        val bytes = strEncrypted.toByteArray()
        val plaintext = Base64.decode(bytes, Base64.DEFAULT)
        val keyBytes = key.toByteArray(Charset.forName("UTF-8"))
        // The key length is counted in UTF-8 bytes, not characters: sixteen ASCII letters pass,
        // but fifteen ASCII letters plus one two-byte letter make 17 bytes and are rejected.
        if (keyBytes.size != 16) {
            throw IllegalArgumentException("Invalid key size.")
        }
        val skeySpec = SecretKeySpec(keyBytes, "AES")
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(ByteArray(16)))
        val decrypted = cipher.doFinal(plaintext)
        return String(decrypted, Charset.forName("UTF-8"))
    }

    @Throws(IllegalAccessException::class, GeneralSecurityException::class)
    fun encrypt(key: String, strPlain: String): String {
        var keyBytes = key.toByteArray(Charset.forName("UTF-8"))
        if (keyBytes.size != 16) {
            throw IllegalAccessException("Invalid key size.")
        }
        val skeySpec = SecretKeySpec(keyBytes, "AES")
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(ByteArray(16)))
        keyBytes = strPlain.toByteArray(Charset.forName("UTF-8"))
        return Base64.encodeToString(cipher.doFinal(keyBytes), Base64.DEFAULT)
    }
}
