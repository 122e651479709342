/*
 * Replaces the channel pair of an APK's signing block. It parses the existing pairs with the v2
 * verifier and copies every pair except an old channel pair. It then appends a fresh channel pair
 * built by message() and serialises the new block. Finally it writes the block, the central
 * directory and the EOCD back from the old block's start, patching the EOCD's central directory
 * offset. The entries before the block are never touched, and failures come back as a Result.
 */
package com.fenvevio.gpms.sdk.resource.writer;

import com.fenvevio.gpms.sdk.ApkSignerV2;
import com.fenvevio.gpms.sdk.ChannelContext;
import com.fenvevio.gpms.sdk.ChannelWriter;
import com.fenvevio.gpms.sdk.Constants;
import com.fenvevio.gpms.sdk.Result;
import com.fenvevio.gpms.sdk.deps.ApkSigningBlock;
import com.fenvevio.gpms.sdk.deps.ApkSigningPayload;
import com.fenvevio.gpms.sdk.deps.check.ApkSignatureSchemeV2Verifier;
import com.fenvevio.gpms.sdk.resource.message.KVMessageTransfer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes the channel pairs as the channel pair (id 0x71777777) of the APK Signing Block, which the
 * signatures leave unsigned; the other pairs stay, and the central directory offset follows.
 */
public class SigBlockWriter implements ChannelWriter {

    @Override
    public Result doWrite(String apkPath, byte[] channelData, Map<String, String> map, ChannelContext context) {
        context.getTrace().append("-> write sig block ->");
        try {
            ApkSignatureSchemeV2Verifier.SignatureInfo info = ApkSignatureSchemeV2Verifier.checkSignature(apkPath);
            // Without a signing block there is no place for the pair, so the file is left
            // unchanged.
            if (info == null) {
                return Result.notCheck(apkPath);
            }
            ApkSigningBlock block = new ApkSigningBlock();
            for (Map.Entry<Integer, ByteBuffer> pair : info.getApkSignatureSchemeV2Block().entrySet()) {
                // Skipping an old channel pair makes a rewrite replace the channel instead of
                // adding a second pair with the same id.
                if (pair.getKey() != ApkSignerV2.APK_CHANNEL_BLOCK_ID) {
                    block.addPayload(new ApkSigningPayload(pair.getKey(), pair.getValue()));
                }
            }
            // The channel pair is placed after every copied pair.
            block.addPayload(new ApkSigningPayload(ApkSignerV2.APK_CHANNEL_BLOCK_ID,
                    ByteBuffer.wrap(message(channelData, map)).order(ByteOrder.LITTLE_ENDIAN)));
            ByteArrayOutputStream newBlock = new ByteArrayOutputStream();
            block.writeApkSigningBlock(new DataOutputStream(newBlock));

            RandomAccessFile f = new RandomAccessFile(apkPath, "rw");
            try {
                // Both tails are read before anything is written, because the new block may be
                // longer or shorter than the old one and would otherwise overwrite bytes not yet
                // read.
                byte[] centralDir = new byte[(int) (info.getEocdOffset() - info.getCentralDirOffset())];
                // The EOCD runs to the file end, so any zip comment moves along with it.
                byte[] eocd = new byte[(int) (f.length() - info.getEocdOffset())];
                f.seek(info.getCentralDirOffset());
                f.readFully(centralDir);
                // The EOCD directly follows the central directory, so it is read without a seek.
                f.readFully(eocd);
                // For example, a block at 95896 that is rewritten to 5000 bytes puts the central
                // directory at 100896.
                long newCdOffset = info.getSigningBlockOffset() + newBlock.size();
                // Offset 16 of the EOCD holds the central directory offset; left unpatched, zip
                // readers would look for the directory at its old place.
                ByteBuffer.wrap(eocd).order(ByteOrder.LITTLE_ENDIAN).putInt(16, (int) newCdOffset);
                f.seek(info.getSigningBlockOffset());
                f.write(newBlock.toByteArray());
                f.write(centralDir);
                f.write(eocd);
                // Truncating drops the stale tail when the new block is shorter than the old one.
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

    /** The given pairs plus the channel under "c". */
    static byte[] message(byte[] channelData, Map<String, String> map) throws Exception {
        Map<String, String> message = new LinkedHashMap<>();
        if (map != null) {
            message.putAll(map);
        }
        // The channel is added after the given pairs, so it overrides a map entry with the same
        // key.
        message.put(Constants.KEY_CHANNEL, new String(channelData, Constants.CHANNEL_ENCODE));
        return new KVMessageTransfer().transfer(message);
    }
}
