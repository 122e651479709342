/*
 * Round-trips a channel id through Client.write and Client.read on small zip files built in a
 * temporary folder. The first test inserts an APK Signing Block so the channel lands beside the v2
 * signature. The second adds v1 signature entries so the channel goes into the zip comment. The
 * third expects a plain zip to be refused.
 */
package com.fenvevio.gpms.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvevio.gpms.sdk.deps.ApkSigningBlock;
import com.fenvevio.gpms.sdk.deps.ApkSigningPayload;
import com.fenvevio.gpms.sdk.deps.check.ApkSignatureSchemeV2Verifier;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The channel id written into an APK the test makes, read back as the game reads it. */
public class ClientTest {
    /**
     * Gives each test a fresh folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each entry's content is its own name in UTF-8. The entry names passed in are what make the
     * second test's zip look v1-signed.
     */
    private File zip(String... entries) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return f;
    }

    /** Puts an APK Signing Block with a (dummy) v2 signature before the central directory. */
    private static void addSigningBlock(File apk) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            // Offset 16 of the end-of-central-directory record holds the 4-byte little-endian
            // start of the central directory, as the zip format defines.
            long eocd = ApkSignatureSchemeV2Verifier.findEocd(f);
            long cd = ApkSignatureSchemeV2Verifier.readLe(f, eocd + 16, 4);
            // The tail is the central directory plus the EOCD record, which must move up to make
            // room for the block.
            byte[] tail = new byte[(int) (f.length() - cd)];
            f.seek(cd);
            f.readFully(tail);
            ApkSigningBlock block = new ApkSigningBlock();
            block.addPayload(new ApkSigningPayload(ApkSignatureSchemeV2Verifier.APK_SIGNATURE_SCHEME_V2_BLOCK_ID,
                    ByteBuffer.wrap(new byte[] {1, 2, 3}).order(ByteOrder.LITTLE_ENDIAN)));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            block.writeApkSigningBlock(new DataOutputStream(bytes));
            // Patches the EOCD's central directory offset inside the tail copy, where eocd - cd +
            // 16 is that field's index in tail. With cd 200, eocd 260 and a 64-byte block, index
            // 76 gets the value 264.
            ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN).putInt((int) (eocd - cd + 16), (int) (cd + bytes.size()));
            // The block is written where the central directory began, and the shifted tail follows
            // it.
            f.seek(cd);
            f.write(bytes.toByteArray());
            f.write(tail);
        }
    }

    @Test
    public void channelInTheSigningBlockIsReadBack() throws Exception {
        File apk = zip("classes.dex", "assets/a.txt");
        addSigningBlock(apk);

        // The extra map entry is expected back under KEY_ENCRYPT.
        Result written = Client.write(apk.getPath(), "1001".getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("encryptType", "2"));
        assertTrue(written.getTrace(), written.isSuccess());

        Result read = Client.read(apk.getPath());
        assertEquals("1001", read.getResult().getVal().get(Constants.KEY_CHANNEL));
        assertEquals("2", read.getResult().getVal().get(Constants.KEY_ENCRYPT));
        // the v2 signature pair is kept beside the channel pair
        assertEquals(2, ApkSignatureSchemeV2Verifier.checkSignature(apk.getPath()).getApkSignatureSchemeV2Block().size());
    }

    @Test
    public void channelInTheZipCommentOfAV1SignedApkIsReadBack() throws Exception {
        File apk = zip("classes.dex", "META-INF/CERT.SF", "META-INF/CERT.RSA");

        assertTrue(Client.write(apk.getPath(), "2002".getBytes(StandardCharsets.UTF_8)).isSuccess());

        assertEquals("2002", Client.read(apk.getPath()).getResult().getVal().get(Constants.KEY_CHANNEL));
        // a second write finds the comment taken
        assertEquals(Result.ERROR_HAS_COMMENT, Client.write(apk.getPath(), "3003".getBytes(StandardCharsets.UTF_8)).getCode());
    }

    @Test
    public void unsignedZipHasNoChannel() throws Exception {
        File apk = zip("classes.dex");

        // Without a signing block or v1 signature files there is nowhere to put the channel, so
        // write must fail and read must find nothing.
        assertEquals(Result.ERROR_MESSAGE_INVALID, Client.write(apk.getPath(), "1".getBytes(StandardCharsets.UTF_8)).getCode());
        Result read = Client.read(apk.getPath());
        assertTrue(read.getResult().getVal() == null || read.getResult().getVal().isEmpty());
    }
}
