/*
 * Writes a list of ID-value payloads in the APK Signing Block layout. The layout is a leading
 * little-endian size, then each payload as a length-prefixed ID-value pair, then the size again
 * and a fixed 16-byte magic. Callers add every ApkSigningPayload with addPayload before calling
 * writeApkSigningBlock, because the size is computed from the list at write time.
 */
package com.fenvevio.gpms.sdk.deps;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ApkSigningBlock {
    private final List<ApkSigningPayload> payloads;

    public ApkSigningBlock() {
        this.payloads = new ArrayList();
    }

    public void addPayload(ApkSigningPayload payload) {
        this.payloads.add(payload);
    }

    /**
     * Returns the live list, so changes made through it alter what writeApkSigningBlock writes.
     */
    public final List<ApkSigningPayload> getPayloads() {
        return this.payloads;
    }

    public long writeApkSigningBlock(DataOutput out) throws IOException {
        // The base of 24 covers the trailing 8-byte size and the 16-byte magic, and each payload
        // adds its value length plus an 8-byte length and a 4-byte ID. The leading size field is
        // not counted: one 100-byte payload gives 24 + 112 = 136, while 144 bytes are written.
        long size = 24;
        for (int i = 0; i < this.payloads.size(); i++) {
            size += (long) (this.payloads.get(i).getByteBuffer().length + 8 + 4);
        }

        final ByteBuffer sizeBuffer = ByteBuffer.allocate(8);
        sizeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        sizeBuffer.putLong(size);
        ((Buffer) sizeBuffer).flip();
        out.write(sizeBuffer.array());
        for (int i = 0; i < this.payloads.size(); i++) {
            ApkSigningPayload signingPayload = this.payloads.get(i);
            // getByteBuffer returns a new copy on each call, so the value is fetched once here for
            // both the length and the write.
            byte[] payload = signingPayload.getByteBuffer();
            ByteBuffer lengthBuffer = ByteBuffer.allocate(8);
            lengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // The pair length counts the 4-byte ID plus the value, but not this 8-byte length
            // field.
            lengthBuffer.putLong((long) (payload.length + 4));
            ((Buffer) lengthBuffer).flip();
            out.write(lengthBuffer.array());
            ByteBuffer idBuffer = ByteBuffer.allocate(4);
            idBuffer.order(ByteOrder.LITTLE_ENDIAN);
            idBuffer.putInt(signingPayload.getId());
            ((Buffer) idBuffer).flip();
            out.write(idBuffer.array());
            out.write(payload);
        }

        ByteBuffer footerBuffer = ByteBuffer.allocate(8);
        footerBuffer.order(ByteOrder.LITTLE_ENDIAN);
        footerBuffer.putLong(size);
        ((Buffer) footerBuffer).flip();
        out.write(footerBuffer.array());
        // The two longs below form the block magic "APK Sig Block 42"
        footerBuffer = ByteBuffer.allocate(8);
        footerBuffer.order(ByteOrder.LITTLE_ENDIAN);
        footerBuffer.putLong(2334950737559900225L);
        ((Buffer) footerBuffer).flip();
        out.write(footerBuffer.array());
        footerBuffer = ByteBuffer.allocate(8);
        footerBuffer.order(ByteOrder.LITTLE_ENDIAN);
        footerBuffer.putLong(3617552046287187010L);
        ((Buffer) footerBuffer).flip();
        out.write(footerBuffer.array());
        // The returned value is the size field, which is 8 less than the number of bytes written.
        return size;
    }

}
