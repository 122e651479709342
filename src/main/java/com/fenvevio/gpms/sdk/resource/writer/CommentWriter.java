/*
 * Stores channel pairs in an APK's zip comment. It finds the EOCD record and refuses a zip that
 * already has a comment. It then renders the map plus the channel as Properties text and writes a
 * new comment length, a short header and the text in place of the empty comment. Failures come
 * back as a Result instead of being thrown.
 */
package com.fenvevio.gpms.sdk.resource.writer;

import com.fenvevio.gpms.sdk.ChannelContext;
import com.fenvevio.gpms.sdk.ChannelWriter;
import com.fenvevio.gpms.sdk.Constants;
import com.fenvevio.gpms.sdk.Result;
import com.fenvevio.gpms.sdk.deps.check.ApkSignatureSchemeV2Verifier;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Properties;

/**
 * Writes the channel pairs as the zip comment, in the form that the comment reader takes: the
 * marker 19864 and the length of the properties text (both little-endian shorts), then the text.
 */
public class CommentWriter implements ChannelWriter {
    private static final int PROTO_HEAD = 19864;

    @Override
    public Result doWrite(String apkPath, byte[] channelData, Map<String, String> map, ChannelContext context) {
        context.getTrace().append("-> write comment ->");
        try {
            RandomAccessFile f = new RandomAccessFile(apkPath, "rw");
            try {
                long eocd = ApkSignatureSchemeV2Verifier.findEocd(f);
                if (eocd < 0) {
                    return Result.notFormat(apkPath);
                }
                // Offset 20 of the EOCD is the comment length; an existing comment is left
                // untouched.
                if (ApkSignatureSchemeV2Verifier.readLe(f, eocd + 20, 2) != 0) {
                    return Result.hasComment(apkPath, new IOException("the zip has a comment already"));
                }
                Properties properties = new Properties();
                if (map != null) {
                    properties.putAll(map);
                }
                // The channel is set last, so it overrides a map entry with the same key.
                properties.setProperty(Constants.KEY_CHANNEL, new String(channelData, Constants.CHANNEL_ENCODE));
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                // store always writes a date comment line first, so the text differs between runs
                // even for equal pairs.
                properties.store(text, null);
                // The comment is the 4-byte header plus the text, and its length field is an
                // unsigned short; for example, 65531 bytes of text gives 65535, the most that
                // fits.
                int length = text.size() + 4;
                if (length > 0xffff) {
                    return Result.messageValid(apkPath);
                }
                f.seek(eocd + 20);
                // Six little-endian bytes: the comment length at EOCD offset 20, then the marker
                // and the text length that open the comment itself.
                f.write(new byte[] {(byte) length, (byte) (length >> 8),
                        (byte) PROTO_HEAD, (byte) (PROTO_HEAD >> 8),
                        (byte) text.size(), (byte) (text.size() >> 8)});
                f.write(text.toByteArray());
                f.setLength(f.getFilePointer());
            } finally {
                f.close();
            }
        } catch (FileNotFoundException e) {
            return Result.notFound(apkPath, e);
        } catch (SecurityException e) {
            return Result.notAccess(apkPath, e);
        } catch (Exception e) {
            return Result.unknown(apkPath, e);
        }
        return new Result();
    }
}
