/*
 * Holds one ID-value entry for the signing block and hands out its remaining bytes as a copied
 * array.
 */
package com.fenvevio.gpms.sdk.deps;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ApkSigningPayload {
    private final ByteBuffer buffer;
    private final int id;
    private final int totalSize;

    public ApkSigningPayload(int id, ByteBuffer buffer) {
        this.id = id;
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
        this.buffer = buffer;
        // Remaining bytes plus 4 for the ID and 8 for the length prefix, which is the space this
        // pair takes in the block.
        this.totalSize = buffer.remaining() + 4 + 8;
    }

    public byte[] getByteBuffer() {
        // array() needs a writable buffer with a backing array; the bytes from position to limit
        // are copied, shifted by arrayOffset.
        byte[] srcBuf = buffer.array();
        int offset = buffer.arrayOffset();
        return Arrays.copyOfRange(srcBuf, offset + buffer.position(), offset + buffer.limit());
    }

    public int getId() {
        return id;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
