package vng.com.sdk.internal

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException

/**
 * Seals each config store's bytes with the streaming cipher (ConfigProvider). A store that is
 * empty or cannot be opened with the current key reads as empty, which gives its default value.
 */
internal class CryptoManagerImpl(private val cipherProvider: StreamingAeadSource) : ByteStreamCodec {
    override fun encryptTo(bArr: ByteArray, outputStream: OutputStream) {
        cipherProvider.streamingAead.newEncryptingStream(outputStream, ByteArray(0)).use { it.write(bArr) }
    }

    override fun readAll(inputStream: InputStream): ByteArray = try {
        cipherProvider.streamingAead.newDecryptingStream(inputStream, ByteArray(0)).use { it.readBytes() }
    } catch (e: IOException) {
        ByteArray(0)
    } catch (e: GeneralSecurityException) {
        ByteArray(0)
    }
}
