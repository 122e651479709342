/*
 * Reads the raw archive comment of a ZIP file by finding the end-of-central-directory record near
 * the end of the file. The public readComment(String) opens the file read-only, hands it to the
 * private scan, and closes it afterwards. ZipShort and ZipLong convert between little-endian byte
 * arrays and the 16-bit and 32-bit unsigned values used for the record signature and the comment
 * length.
 */
package com.torbenix.fenvevio.utils.zipcomment;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

public class ZipCommentHelper {
    /**
     * Size of an end-of-central-directory record with an empty comment, so the record can start no
     * later than 22 bytes before end of file.
     */
    private static final long   MIN_EOCD_SIZE    = 22;
    /**
     * Offset inside the record of the two-byte comment length, which the comment bytes follow
     * directly.
     */
    private static final long   LOCATOR_OFFSET   = 20;
    protected static final ZipLong   EOCD_SIG = new ZipLong(0x06054B50L);
    /**
     * Steps backward one byte at a time from the last possible record start until the four
     * signature bytes match in order, then reads the comment length and that many bytes; a zero
     * length returns null, and a scan that stops without a match throws ZipException.
     */
    private static byte[] readComment(RandomAccessFile file) throws IOException {
        long commentScanOffset = file.length() - MIN_EOCD_SIZE;
        file.seek(commentScanOffset);
        boolean found = false;
        final byte[] sig = EOCD_SIG.getBytes();
        int curr;
        while ((curr = file.read()) != -1) {
            // The next three bytes are read only after the first byte matches; every miss reseeks
            // to the decremented offset, so these extra reads skip no candidate start.
            if (curr == sig[0]) {
                if (file.read() == sig[1]
                    && file.read() == sig[2]
                    && file.read() == sig[3]) {
                    found = true;
                    break;
                }
            }
            commentScanOffset--;
            file.seek(commentScanOffset);
        }

        if (!found){
            throw new ZipException("archive is not a ZIP archive");
        }

        // The break leaves commentScanOffset at the start of the matched record, because it is
        // decremented only after a miss.
        file.seek(commentScanOffset + LOCATOR_OFFSET);
        byte[] b = new byte[2];
        file.readFully(b);
        // For example, the length bytes {0x10, 0x00} read little-endian give 16.
        int commentLen = new ZipShort(b).getValue();
        if (commentLen == 0) {
            return null;
        } else {
            byte[] commentBuff = new byte[commentLen];
            file.read(commentBuff);
            return commentBuff;
        }
    }
    /**
     * The finally block closes the handle whether the scan returns or throws, and the catch
     * rethrows the exception unchanged.
     */
    public static byte[] readComment(String filename) throws IOException {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(filename,"r");
            return readComment(randomAccessFile);
        } catch (IOException e1) {
            throw e1;
        }finally{
            if (randomAccessFile != null){
                randomAccessFile.close();
            }
        }
    }
    public static final class ZipShort implements Cloneable {

        private int value;

        public ZipShort(int value) {
            this.value = value;
        }

        public ZipShort(byte[] bytes) {
            this(bytes,0);
        }

        public ZipShort(byte[] bytes, int offset) {
            // The masks stop sign extension of Java's signed bytes, so bytes {0xFF, 0x01} give
            // 0x01FF = 511 rather than a negative value.
            value = (bytes[offset+1] << 8) & 0xFF00;
            value += bytes[offset] & 0xFF;
        }

        @Override
        public boolean equals(Object o) { // NOSONAR
            if (o == null || !(o instanceof ZipShort)){
                return false;
            }
            return value == ((ZipShort) o).getValue();
        }

        /**
         * Inverse of the byte-array constructor, low byte first.
         */
        public byte[] getBytes() {
            byte[] result = new byte[2];
            result[0] = (byte) (value & 0xFF);
            result[1] = (byte) ((value & 0xFF00) >> 8);
            return result;
        }

        public int getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return value;
        }
    }

    public static final class ZipLong implements Cloneable {

        private long value;

        public ZipLong(long value) {
            this.value = value;
        }

        public ZipLong(byte[] bytes) {
            this(bytes,0);
        }

        public ZipLong(byte[] bytes, int offset) {
            // The long mask keeps the result in 0..0xFFFFFFFF even when the top byte is 0x80 or
            // more, where the int shift alone would go negative.
            value  = (bytes[offset + 3] << 24) & 0xFF000000L;
            value += (bytes[offset + 2] << 16) & 0xFF0000;
            value += (bytes[offset + 1] << 8) & 0xFF00;
            value += (bytes[offset] & 0xFF);
        }

        @Override
        public boolean equals(Object o) { // NOSONAR
            if (o == null || !(o instanceof ZipLong)){
                return false;
            }
            return value == ((ZipLong) o).getValue();
        }

        /**
         * Low byte first, so EOCD_SIG becomes 0x50, 0x4B, 0x05, 0x06, the order in which the scan
         * compares them.
         */
        public byte[] getBytes() {
            byte[] result = new byte[4];
            result[0] = (byte) ((value & 0xFF));
            result[1] = (byte) ((value & 0xFF00) >> 8);
            result[2] = (byte) ((value & 0xFF0000) >> 16);
            result[3] = (byte) ((value & 0xFF000000L) >> 24);
            return result;
        }

        public long getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            // The hash is the value truncated to int.
            return (int)value;
        }

    }
}
