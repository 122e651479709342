/*
 * Locates and splits the APK Signing Block without checking any signature. findEocd scans back
 * from the file end for the End of Central Directory record. findSignature reads the central
 * directory offset from that record, checks the 24-byte footer that must sit just before it, then
 * cuts the block into id/value pairs in file order. checkSignature opens the file for
 * findSignature and closes it again. verify hands the real cryptographic check to apksig's
 * ApkVerifier. readLe is the shared little-endian reader, which the channel writers also use.
 */
package com.fenvevio.gpms.sdk.deps.check;

import com.android.apksig.ApkVerifier;
import com.fenvevio.gpms.sdk.ApkSignerV2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the APK Signing Block (the id/value pairs between the entries and the central directory)
 * and verifies the v2 signature.
 */
public class ApkSignatureSchemeV2Verifier {
    /** Id of the v2 signature in the signing block. */
    public static final int APK_SIGNATURE_SCHEME_V2_BLOCK_ID = 0x7109871a;

    /**
     * An EOCD record with an empty comment is 22 bytes long, so the latest it can start is at
     * length minus 22.
     */
    private static final int ZIP_EOCD_REC_MIN_SIZE = 22;
    private static final int ZIP_EOCD_REC_SIG = 0x06054b50;
    /**
     * Field positions inside the EOCD record: the 4-byte central directory offset is at 16, and
     * the 2-byte comment length is at 20.
     */
    private static final int ZIP_EOCD_CENTRAL_DIR_OFFSET_FIELD_OFFSET = 16;
    private static final int ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET = 20;

    /** The signing block of an APK and where it sits. */
    public static class SignatureInfo {
        private final Map<Integer, ByteBuffer> pairs;
        /**
         * The offsets are kept so that a writer can rebuild the file from the block's start
         * onward.
         */
        final long signingBlockOffset;
        final long centralDirOffset;
        final long eocdOffset;

        SignatureInfo(Map<Integer, ByteBuffer> pairs, long signingBlockOffset, long centralDirOffset, long eocdOffset) {
            this.pairs = pairs;
            this.signingBlockOffset = signingBlockOffset;
            this.centralDirOffset = centralDirOffset;
            this.eocdOffset = eocdOffset;
        }

        /** Every id/value pair of the signing block, in file order. */
        public Map<Integer, ByteBuffer> getApkSignatureSchemeV2Block() {
            return pairs;
        }

        /** The v2 signature pair; null when the block has none. */
        public ByteBuffer getSignatureBlock() {
            return pairs.get(APK_SIGNATURE_SCHEME_V2_BLOCK_ID);
        }

        public long getSigningBlockOffset() {
            return signingBlockOffset;
        }

        public long getCentralDirOffset() {
            return centralDirOffset;
        }

        public long getEocdOffset() {
            return eocdOffset;
        }
    }

    public static SignatureInfo checkSignature(String apkPath) throws IOException {
        RandomAccessFile f = new RandomAccessFile(apkPath, "r");
        try {
            return findSignature(f);
        } finally {
            f.close();
        }
    }

    /** null when the file has no signing block. */
    public static SignatureInfo findSignature(RandomAccessFile apk) throws IOException {
        long eocd = findEocd(apk);
        if (eocd < 0) {
            throw new IOException("not a zip file");
        }
        // The field is an unsigned 32-bit value, and readLe returns it in a long, so it stays
        // positive.
        long cdOffset = readLe(apk, eocd + ZIP_EOCD_CENTRAL_DIR_OFFSET_FIELD_OFFSET, 4);
        // If there is too little room before the central directory for even a minimal block, the
        // APK is treated as having none.
        if (cdOffset < ApkSignerV2.APK_SIG_BLOCK_MIN_SIZE) {
            return null;
        }
        // The footer is an 8-byte size followed by a 16-byte magic, read here as two little-endian
        // longs.
        long footerSize = readLe(apk, cdOffset - 24, 8);
        if (readLe(apk, cdOffset - 16, 8) != ApkSignerV2.APK_SIG_BLOCK_MAGIC_LO
                || readLe(apk, cdOffset - 8, 8) != ApkSignerV2.APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        // The leading size field does not count itself, so the block starts 8 bytes before
        // cdOffset minus size; for example, size 4096 at cdOffset 100000 gives 95896.
        long blockOffset = cdOffset - footerSize - 8;
        // The copy of the size at the start must match the footer's, and a size under 24 could not
        // even hold the footer.
        if (footerSize < 24 || blockOffset < 0 || readLe(apk, blockOffset, 8) != footerSize) {
            throw new IOException("broken APK Signing Block");
        }
        // The size covers the pairs plus the 24-byte footer, so the pairs alone take footerSize
        // minus 24 bytes.
        byte[] block = new byte[(int) (footerSize - 24)];
        apk.seek(blockOffset + 8);
        apk.readFully(block);
        ByteBuffer pairs = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        // Each pair is an 8-byte length, a 4-byte id and length minus 4 value bytes; fewer than 12
        // remaining bytes cannot start a pair and are ignored.
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            // A length under 4 cannot hold the id, and a length beyond the remaining bytes would
            // run into the footer.
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("broken pair in APK Signing Block");
            }
            int id = pairs.getInt();
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            // A repeated id replaces the earlier value but keeps the first one's place in the
            // map's order.
            result.put(id, ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN));
        }
        return new SignatureInfo(result, blockOffset, cdOffset, eocd);
    }

    /** The certificates of each v2 signer; none when the v2 signature does not verify. */
    public static X509Certificate[][] verify(String apkPath) throws Exception {
        ApkVerifier.Result result = new ApkVerifier.Builder(new File(apkPath)).build().verify();
        if (!result.isVerifiedUsingV2Scheme()) {
            // An empty outer array, not null, marks a v2 failure.
            return new X509Certificate[0][];
        }
        List<ApkVerifier.Result.V2SchemeSignerInfo> signers = result.getV2SchemeSigners();
        X509Certificate[][] certs = new X509Certificate[signers.size()][];
        for (int i = 0; i < certs.length; i++) {
            certs[i] = signers.get(i).getCertificates().toArray(new X509Certificate[0]);
        }
        return certs;
    }

    /** Offset of the End of Central Directory record, found from the end; -1 when there is none. */
    public static long findEocd(RandomAccessFile f) throws IOException {
        long last = f.length() - ZIP_EOCD_REC_MIN_SIZE;
        // A zip comment holds at most 0xffff bytes, so the search goes back at most that far and
        // stops at the file start.
        for (long pos = last; pos >= 0 && pos >= last - 0xffff; pos--) {
            // A candidate counts only if its comment length reaches exactly to the file end; for
            // example, in a 1000-byte file a record at 970 needs length 8.
            if (readLe(f, pos, 4) == ZIP_EOCD_REC_SIG
                    && readLe(f, pos + ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET, 2) == last - pos) {
                return pos;
            }
        }
        return -1;
    }

    public static long readLe(RandomAccessFile f, long pos, int size) throws IOException {
        byte[] b = new byte[size];
        f.seek(pos);
        f.readFully(b);
        long v = 0;
        // Bytes are folded from last to first, so 50 4b 05 06 yields 0x06054b50.
        for (int i = size - 1; i >= 0; i--) {
            v = (v << 8) | (b[i] & 0xff);
        }
        return v;
    }
}
