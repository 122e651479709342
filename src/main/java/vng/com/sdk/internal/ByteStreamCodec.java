/*
 * Contract for writing a byte array to a stream, which may fail with I/O or security errors, and
 * for reading a stream into bytes.
 */
package vng.com.sdk.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public interface ByteStreamCodec {
    void encryptTo(byte[] bArr, OutputStream outputStream) throws IOException, GeneralSecurityException;

    byte[] readAll(InputStream inputStream);
}
